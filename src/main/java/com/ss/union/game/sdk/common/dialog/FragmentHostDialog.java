/*
 * Runs the page stack that BaseFragment pages move through. newInstance stores the first page and
 * the cancelable flag, and onActivityCreated adds that page once. navigation replaces the top page
 * and pushes a back stack entry. back pops entries until none are left, then dismisses. The back
 * key is caught by the dialog's key listener and routed through onBackKey, so the top page gets
 * first refusal. Each page applies its status bar settings as it resumes.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Full-screen dialog added to the game's top Activity that holds a stack of {@link BaseFragment}
 * pages in its child fragment manager, so no Activity of its own has to be declared.
 */
public class FragmentHostDialog extends DialogFragment {
    /**
     * Argument key for the cancelable flag. It is kept in the arguments Bundle so that it outlives
     * fragment recreation.
     */
    private static final String KEY_CANCELABLE = "key_cancelable";
    /**
     * Fixed, so pages restored after the Activity is recreated find their container again.
     */
    private static final int CONTAINER_ID = 0x00ff1001;

    /**
     * Held only until onActivityCreated adds it. It is not saved in the arguments, so a recreated
     * host has it null.
     */
    private BaseFragment firstPage;

    public FragmentHostDialog() {
    }

    /**
     * The first page goes into a field rather than the bundle, so it is never saved with the
     * arguments.
     */
    static FragmentHostDialog newInstance(BaseFragment firstPage, boolean cancelable) {
        FragmentHostDialog host = new FragmentHostDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_CANCELABLE, cancelable);
        host.setArguments(bundle);
        host.firstPage = firstPage;
        return host;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, untitled, full-screen theme lets pages draw over the game.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The back key is handled by onBackKey, never by the dialog itself.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Keys other than back pass through unhandled.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Back is acted on only at key up, but both down and up are consumed. One press
                // therefore runs onBackKey exactly once, and the dialog never cancels itself.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onBackKey();
                }
                return true;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        // Every page transaction and the top-page lookup target this fixed id.
        root.setId(CONTAINER_ID);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skipped after recreation, when the child fragment manager restores the saved pages
        // itself. firstPage is cleared either way, so it is added at most once.
        if (savedInstanceState == null && firstPage != null) {
            getChildFragmentManager().beginTransaction().add(CONTAINER_ID, firstPage).commitAllowingStateLoss();
        }
        firstPage = null;
    }

    void navigation(BaseFragment next) {
        // replace removes the current page's view, and addToBackStack lets back restore that page.
        // Allowing state loss lets a call after the state is saved still go through.
        getChildFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, next)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    void back() {
        // After two navigations the count is 2. Back pops to the second page, then to the first
        // page, and the next back dismisses the host.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
        } else {
            close();
        }
    }

    void close() {
        // Dismisses even after the state is saved, and every page goes with the host.
        dismissAllowingStateLoss();
    }

    /**
     * The top page may consume the key; otherwise a cancelable host goes back one page.
     */
    private void onBackKey() {
        Fragment top = getChildFragmentManager().findFragmentById(CONTAINER_ID);
        if (top instanceof BaseFragment && ((BaseFragment) top).onBackPressed()) {
            return;
        }
        // A missing bundle is treated the same as not cancelable.
        if (getArguments() == null || !getArguments().getBoolean(KEY_CANCELABLE)) {
            return;
        }
        // Goes through the page's own back. For a page attached here, that leads back to this
        // host's back.
        if (top instanceof BaseFragment) {
            ((BaseFragment) top).back();
        } else {
            // When no BaseFragment is on top, the host closes itself.
            close();
        }
    }

    void applyStatusBar(boolean show, boolean darkMode) {
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        // Nothing is applied before the dialog exists or after it is gone.
        if (window == null) {
            return;
        }
        if (show) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23, dark mode sets the light-status-bar flag. Otherwise the system UI
                // flags are reset to 0.
                window.getDecorView().setSystemUiVisibility(darkMode ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
            }
        } else {
            // When the page hides the status bar, the full-screen flag is set again.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
