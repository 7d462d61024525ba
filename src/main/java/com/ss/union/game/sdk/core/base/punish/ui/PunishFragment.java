/*
 * Shows a dialog with a tips text and one confirm button. show() puts the tips into the argument
 * Bundle, keeps the click listener on the new instance, and hands the fragment to OperationBuilder
 * to display. The tips read in initArgument are written to the content view in initData. The
 * confirm button closes the dialog and then passes the click on to the caller.
 */
package com.ss.union.game.sdk.core.base.punish.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;

public class PunishFragment extends BaseFragment {
    public static final String KEY_DIALOG_TIPS = "key_dialog_tips";
    private TextView tipsView;
    private TextView confirmButton;
    private String tips;

    /**
     * Neither argument is checked here: a null listener is allowed, and null or empty tips leave
     * the layout's own text in place.
     */
    public static void show(String tips, View.OnClickListener listener) {
        PunishFragment punishFragment = new PunishFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DIALOG_TIPS, tips);
        punishFragment.setArguments(bundle);
        punishFragment.setConfirmListener(listener);
        new OperationBuilder(punishFragment).show();
    }

    /**
     * Kept only on this instance, not in the Bundle, so a new instance built from the same
     * arguments has no listener; the null check in initListener covers that case.
     */
    private View.OnClickListener confirmListener;

    private void setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected boolean initArgument(Bundle arguments) {
        // Tips come from the arguments that show() sets.
        if (arguments != null) {
            tips = arguments.getString(KEY_DIALOG_TIPS);
        }
        return true;
    }

    @Override
    protected void initView() {
        tipsView = findViewById("lg_punish_tv_content");
        confirmButton = findViewById("lg_punish_confirm");
    }

    @Override
    protected void initData() {

        if (!TextUtils.isEmpty(tips)) {
            tipsView.setText(tips);
        }

    }

    @Override
    protected void initListener() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() runs before the caller's listener, which gets the confirm button as its
                // view.
                back();
                if (confirmListener != null)
                    confirmListener.onClick(v);
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "lg_fragment_punish";
    }
}
