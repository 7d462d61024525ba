package com.ss.union.game.sdk.core.base.dialog.callback;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * Button clicks of a {@code StandardFragmentDialog}. Returning false leaves the click to the
 * dialog, which then goes back; true means the listener handled it and the dialog stays.
 */
public class StandardDialogListenerAdapter {

    /**
     * Every default returns false, so a subclass overrides only the clicks it handles. The
     * dialog's back control never reaches this listener.
     */
    public boolean onEnhanceBtnClick(BaseFragment dialog) {
        return false;
    }

    public boolean onWeaknessBtnClick(BaseFragment dialog) {
        return false;
    }

    public boolean onCloseClick(BaseFragment dialog) {
        return false;
    }
}
