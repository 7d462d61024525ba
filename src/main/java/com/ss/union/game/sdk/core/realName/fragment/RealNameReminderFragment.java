/*
 * Shows the reminder as a standard dialog built from resource strings and the given tip text, with
 * an enhance button and a close button; back and weakness buttons are turned off. Both enabled
 * buttons call the callback's close method.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.dialog.callback.StandardDialogListenerAdapter;
import com.ss.union.game.sdk.core.base.dialog.fragment.StandardFragmentDialog;
import com.ss.union.game.sdk.core.base.dialog.model.StandardDialogParams;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameReminderCallback;

/**
 * Tells the player that this device's real name was taken over from a linked account.
 */
public class RealNameReminderFragment {

    public static void show(String linkTips, final LGRealNameReminderCallback callback) {
        StandardDialogParams params = new StandardDialogParams()
                .setTitle(ResourceUtils.getString("lg_real_name_reminder_title"))
                .setDescription(linkTips)
                .setEnhanceBtnText(ResourceUtils.getString("lg_real_name_reminder_btn"))
                .setCloseBtnEnable(true)
                .setBackBtnEnable(false)
                .setWeaknessBtnEnable(false);
        StandardFragmentDialog.show(params, new StandardDialogListenerAdapter() {
            @Override
            public boolean onEnhanceBtnClick(BaseFragment dialog) {
                notifyClose(callback);
                return false;
            }

            @Override
            public boolean onCloseClick(BaseFragment dialog) {
                notifyClose(callback);
                return false;
            }
        });
    }

    /**
     * A null callback is allowed, in which case dismissing the dialog notifies no one.
     */
    private static void notifyClose(LGRealNameReminderCallback callback) {
        if (callback != null) {
            callback.close();
        }
    }
}
