package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * One SDK page. Pages are shown by {@link OperationBuilder} inside a {@link FragmentHostDialog};
 * inside a page, navigation opens the next page, back pops one page and close ends the whole host.
 * Views are looked up by resource name, since the SDK has no R class.
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    protected FrameLayout containerView;
    private View loadingView;
    /**
     * Last orientation seen, so onConfigurationChanged reacts only to a real switch.
     */
    private int orientation;

    /**
     * Layout name inflated by the default {@link #getContentView()}; "" when that is overridden.
     */
    protected abstract String getLayoutId();

    /**
     * Receives {@link #getArguments()}, which may be null. Returning false closes the page.
     */
    protected abstract boolean initArgument(Bundle arguments);

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract void loadData();

    /**
     * Content of the page; by default the layout named by {@link #getLayoutId()}.
     */
    protected View getContentView() {
        return inflateLayout();
    }

    /**
     * Runs after the content is in containerView, so findViewById works in every step; loadData
     * comes last.
     */
    protected void init() {
        initView();
        initData();
        initListener();
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made before initArgument so an early close still returns a view.
        containerView = new FrameLayout(getActivity());
        orientation = getResources().getConfiguration().orientation;
        if (!initArgument(getArguments())) {
            LogUtils.log(TAG, getClass().getSimpleName() + " initArgument false, close");
            // Closes the whole host, not just this page; the empty container is still returned.
            close();
            return containerView;
        }
        View contentView = getContentView();
        // An override that returns null falls back to the named layout.
        if (contentView == null) {
            contentView = inflateLayout();
        }
        containerView.addView(contentView);
        init();
        return containerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentHostDialog host = getHostDialog();
        if (host != null) {
            // Applied on every resume, so a page coming back on top restores its own status bar
            // choice.
            host.applyStatusBar(isShowStatusBar(), isStatusBarDarkMode());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page under another one has no view; it is built again when it comes back on top.
        containerView = null;
        loadingView = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A page without a view ignores the change; onCreateView reads the orientation afresh when
        // it is rebuilt.
        if (containerView == null || newConfig.orientation == orientation) {
            return;
        }
        orientation = newConfig.orientation;
        // Any value other than landscape, including undefined, is handled as portrait.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenChange2Landscape();
        } else {
            screenChange2Portrait();
        }
    }

    /**
     * Searches containerView, since init runs before getView() is set.
     */
    protected <T extends View> T findViewById(String idName) {
        // Throws NullPointerException after onDestroyView, when containerView is null.
        return containerView.findViewById(ResourceUtils.getIdByName(idName));
    }

    /**
     * Opens next on top of this page in the same host; without a host it opens a new one.
     */
    public void navigation(BaseFragment next) {
        FragmentHostDialog host = getHostDialog();
        if (host != null) {
            host.navigation(next);
        } else {
            new OperationBuilder(next).show();
        }
    }

    /**
     * Returns to the previous page, or closes the host on its first page.
     */
    protected void back() {
        FragmentHostDialog host = getHostDialog();
        if (host != null) {
            host.back();
        } else {
            LogUtils.log(TAG, getClass().getSimpleName() + " back without host");
        }
    }

    protected void close() {
        FragmentHostDialog host = getHostDialog();
        if (host != null) {
            host.close();
        } else {
            LogUtils.log(TAG, getClass().getSimpleName() + " close without host");
        }
    }

    /**
     * @return true when the page consumed the back key.
     */
    protected boolean onBackPressed() {
        // Asked before the host checks its cancelable flag, so a page can take back even in a host
        // that cannot be cancelled.
        return false;
    }

    protected boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    protected void screenChange2Landscape() {
    }

    protected void screenChange2Portrait() {
    }

    protected boolean isShowStatusBar() {
        return false;
    }

    protected boolean isStatusBarDarkMode() {
        return false;
    }

    /**
     * Keeps the view below the status bar when the page shows it.
     */
    protected void fitStatusBar(View view) {
        if (view == null || !isShowStatusBar()) {
            return;
        }
        // A missing platform dimension gives height 0 and leaves padding unchanged. Each call adds
        // the height again, so two calls on one view double it.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }

    protected void showLoading() {
        // Without a view there is nothing to cover, so the call is dropped.
        if (containerView == null) {
            return;
        }
        if (loadingView == null) {
            FrameLayout overlay = new FrameLayout(getActivity());
            // Clickable so touches on the overlay do not reach the page beneath.
            overlay.setClickable(true);
            ProgressBar progressBar = new ProgressBar(getActivity());
            overlay.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView = overlay;
        }
        // Added only when not attached, so repeated calls show a single overlay.
        if (loadingView.getParent() == null) {
            containerView.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected void hideLoading() {
        // Does nothing when loading was never shown or is already hidden.
        if (loadingView != null && loadingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
        }
    }

    private View inflateLayout() {
        // containerView supplies layout params only; the view is not attached until onCreateView
        // adds it.
        return LayoutInflater.from(getActivity()).inflate(ResourceUtils.getLayoutIdByName(getLayoutId()), containerView, false);
    }

    private FragmentHostDialog getHostDialog() {
        // Only a direct FragmentHostDialog parent counts; a page nested deeper has no host.
        Fragment parent = getParentFragment();
        return parent instanceof FragmentHostDialog ? (FragmentHostDialog) parent : null;
    }
}
