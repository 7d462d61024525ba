/*
 * Shows a dialog fragment that asks whether to use Dy quick authorization, with a description
 * supplied by the caller. show puts the description in the arguments bundle, sets the callback
 * through a setter and displays the fragment with OperationBuilder. The hooks read the argument,
 * find the views, fill the text and attach the click handlers; the handlers need the views found
 * first. On rotation the other layout is inflated into containerView and init() is called again.
 */
package com.ss.union.game.sdk.core.base.third.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.third.callback.DyAuthSelectCallback;
import com.ss.union.game.sdk.core.base.third.report.DyRealNameReport;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

public class DyQuickAuthSelectFragment extends BaseFragment {
    private static final String KEY_DESCRIPTION_ARG = "KEY_DESCRIPTION";

    private TextView descriptionView;
    private String description;
    private Button noUseButton;
    private Button useButton;
    /**
     * Set by show through setDyAuthSelectCallback and may stay null, so both click handlers check
     * it before calling it.
     */
    private DyAuthSelectCallback callback;

    public static void show(String description, DyAuthSelectCallback callback) {
        DyQuickAuthSelectFragment fragment = new DyQuickAuthSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DESCRIPTION_ARG, description);
        fragment.setArguments(bundle);
        fragment.setDyAuthSelectCallback(callback);
        new OperationBuilder(fragment).show();
    }

    public void setDyAuthSelectCallback(DyAuthSelectCallback callback) {
        this.callback = callback;
    }

    @Override
    protected View getContentView() {
        return isLandscape() ? loadLandscapeView() : loadPortraitView();
    }

    @Override
    protected void screenChange2Landscape() {
        super.screenChange2Landscape();
        // Clearing first keeps exactly one layout in the container. init() follows because the
        // button and text fields still refer to views in the removed layout.
        containerView.removeAllViews();
        containerView.addView(loadLandscapeView());
        init();
    }

    @Override
    protected void screenChange2Portrait() {
        super.screenChange2Portrait();
        containerView.removeAllViews();
        containerView.addView(loadPortraitView());
        init();
    }

    private View loadLandscapeView() {
        return LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutIdByName("lg_fragment_dy_select_landscape"), null);
    }

    private View loadPortraitView() {
        return LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutIdByName("lg_fragment_dy_select_portrait"), null);
    }

    @Override
    protected boolean initArgument(Bundle bundle) {
        // A missing bundle leaves description null; true is returned in both cases.
        if (bundle != null) {
            description = bundle.getString(KEY_DESCRIPTION_ARG);
        }
        return true;
    }

    @Override
    protected void initView() {
        // Views are looked up by id name, so both orientation layouts need these same names.
        noUseButton = findViewById("lg_quick_auth_select_btn_no_use");
        useButton = findViewById("lg_quick_auth_select_btn_use");
        descriptionView = findViewById("lg_quick_auth_select_description");
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initData() {
        // An empty or null description leaves the layout's own text in place and only writes a log
        // line.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        } else {
            LogCoreUtils.logDyAuthorization("content is null");
        }
    }

    @Override
    protected void initListener() {
        noUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is report, back(), then callback, so the callback runs after the close
                // has been requested. The use button below follows the same order.
                DyRealNameReport.douYinRealNameAuthWindowDenyClick();
                back();
                if (null != callback) {
                    callback.noUseDyAuth();
                }
            }
        });
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DyRealNameReport.douYinRealNameAuthWindowAgreeClick();
                back();
                if (null != callback) {
                    callback.useDyAuth();
                }
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "";
    }
}
