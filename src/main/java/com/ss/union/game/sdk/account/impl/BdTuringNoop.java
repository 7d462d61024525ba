/*
 * Verification hook that does no work: init reports success, showVerifyDialog has an empty body
 * and forceDisable returns false.
 */
package com.ss.union.game.sdk.account.impl;

import android.content.Context;

import com.ss.android.account.dbtring.IBdTruing;

public class BdTuringNoop implements IBdTruing {
    @Override
    public boolean init(Context context) {
        return true;
    }

    @Override
    public void showVerifyDialog(int scene, String token, IAccountBdTuringCallback callback) {

    }

    @Override
    public boolean forceDisable() {
        return false;
    }
}
