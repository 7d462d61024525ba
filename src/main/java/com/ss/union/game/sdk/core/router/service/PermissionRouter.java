/*
 * Serves the tip texts shown for the phone-state, external-storage and location permissions. Each
 * method returns the matching string from LGPrivacyPolicyManager without changing it.
 */
package com.ss.union.game.sdk.core.router.service;

import com.ss.union.game.sdk.core.base.router.service.in.IPermissionRouter;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

public class PermissionRouter implements IPermissionRouter {
    @Override
    public String getPermissionPhoneStateTipText() {
        return LGPrivacyPolicyManager.getPermissionPhoneStateTipText();
    }

    @Override
    public String getPermissionExternalStorageTipText() {
        return LGPrivacyPolicyManager.getPermissionExternalStorageTipText();
    }

    @Override
    public String getPermissionLocationTipText() {
        return LGPrivacyPolicyManager.getPermissionLocationTipText();
    }
}
