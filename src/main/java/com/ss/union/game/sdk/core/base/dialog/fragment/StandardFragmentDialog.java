/*
 * Generic dialog driven by a serializable StandardDialogParams passed in the fragment arguments,
 * plus a listener kept in a field. show() packs the params into the Bundle, and initArgument
 * unpacks them. initData applies the text and visibility, and initListener routes each button
 * click. For the enhance, second and close buttons, the listener decides the outcome: a false
 * result or a missing listener makes the dialog go back, while the back view always goes back
 * directly.
 */
package com.ss.union.game.sdk.core.base.dialog.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;

/**
 * Title, description and up to two buttons (enhance, weakness), with optional close and back
 * controls. A click goes to the listener first; unless it returns true, the dialog goes back.
 */
public class StandardFragmentDialog extends BaseFragment {
    /**
     * Bundle key shared by show() and initArgument; both must use the same string for the params
     * to round-trip.
     */
    private static final String KEY_PARAMS = "key_standard_dialog_params";

    private StandardDialogParams params;
    private StandardDialogListenerAdapter listener;

    private View closeView;
    private View backView;
    private TextView titleView;
    private TextView descriptionView;
    private TextView weaknessButton;
    private TextView enhanceButton;

    /**
     * The listener is held in a field only, so it is not restored if the page is rebuilt.
     */
    public static void show(StandardDialogParams params, StandardDialogListenerAdapter listener) {
        StandardFragmentDialog dialog = new StandardFragmentDialog();
        Bundle bundle = new Bundle();
        // The params go through the Bundle, so they come back in initArgument after the page is
        // rebuilt, unlike the listener.
        bundle.putSerializable(KEY_PARAMS, params);
        dialog.setArguments(bundle);
        dialog.listener = listener;
        new OperationBuilder(dialog).show();
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_standard_dialog";
    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        if (arguments != null) {
            params = (StandardDialogParams) arguments.getSerializable(KEY_PARAMS);
        }
        // Returns false when the arguments or the params are missing; initData relies on params
        // being non-null.
        return params != null;
    }

    @Override
    protected void initView() {
        closeView = findViewById("lg_standard_dialog_close");
        backView = findViewById("lg_standard_dialog_back");
        titleView = findViewById("lg_standard_dialog_title");
        descriptionView = findViewById("lg_standard_dialog_description");
        weaknessButton = findViewById("lg_standard_dialog_weakness_btn");
        enhanceButton = findViewById("lg_standard_dialog_enhance_btn");
    }

    @Override
    protected void initData() {
        titleView.setText(params.title);
        descriptionView.setText(params.description);
        // The enhance button is always visible. Only the second button, the close control and the
        // back control are hidden by their enable flags.
        enhanceButton.setText(params.enhanceBtnText);
        weaknessButton.setText(params.weaknessBtnText);
        weaknessButton.setVisibility(params.weaknessBtnEnable ? View.VISIBLE : View.GONE);
        closeView.setVisibility(params.closeBtnEnable ? View.VISIBLE : View.GONE);
        backView.setVisibility(params.backBtnEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        enhanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, every click simply goes back. A listener that returns true
                // keeps the dialog open and must close it itself.
                if (listener == null || !listener.onEnhanceBtnClick(StandardFragmentDialog.this)) {
                    back();
                }
            }
        });
        weaknessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onWeaknessBtnClick(StandardFragmentDialog.this)) {
                    back();
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onCloseClick(StandardFragmentDialog.this)) {
                    back();
                }
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control skips the listener entirely, so the listener cannot keep the
                // dialog open on this path.
                back();
            }
        });
    }

    @Override
    protected void loadData() {
    }
}
