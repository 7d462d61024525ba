/*
 * Security hook for the account library whose init reports success and does nothing else.
 */
package com.ss.union.game.sdk.account.impl;

import android.content.Context;

import com.ss.android.account.sec.IAccountSec;

public class AccountSecAdapter implements IAccountSec {

    @Override
    public boolean init(Context context) {
        return true;
    }
}
