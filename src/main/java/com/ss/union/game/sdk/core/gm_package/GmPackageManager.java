/*
 * Static entry point for the activation-code gate of a package. It reads the package flag from app
 * config and the pack record id from the CPS helper. It opens the code-entry or lock dialog, sends
 * a code to the network verifier, and stores an accepted code in shared preferences. The
 * code-entry dialog calls saveActivationCode itself after a successful check, so a later
 * getSavedActivationCode returns that code.
 */
package com.ss.union.game.sdk.core.gm_package;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.cps.CPSHelper;
import com.ss.union.game.sdk.core.gm_package.a.ActivationCodeUiCallback;
import com.ss.union.game.sdk.core.gm_package.a.ActivationCodeVerifyCallback;
import com.ss.union.game.sdk.core.gm_package.c.a.NetActivationVerifier;
import com.ss.union.game.sdk.core.gm_package.ui.GMPackageActivationCodeFragment;
import com.ss.union.game.sdk.core.gm_package.ui.GmPackageLockFragment;

public class GmPackageManager {
    /**
     * Preference key for the last accepted code; saving and reading must use this same key.
     */
    private static final String ACTIVATION_CODE_KEY = "KEY_GM_PACKAGE_ACTIVATION_CODE";

    public static boolean isGmPackage() {
        return ConfigManager.AppConfig.isGmPackage();
    }

    public static String getPackRecordId() {
        return CPSHelper.getPackageRecordId();
    }

    public static void showActivationCodeDialog(ActivationCodeUiCallback callback) {
        GMPackageActivationCodeFragment.showActivationCodeDialog(callback);
    }

    public static void showLockDialog() {
        GmPackageLockFragment.showLockDialog();
    }

    public static void verifyActivationCode(String code, ActivationCodeVerifyCallback callback) {
        new NetActivationVerifier().verify(code, callback);
    }

    public static void saveActivationCode(String activationCode) {
        SPUtils.getInstance().put(ACTIVATION_CODE_KEY, activationCode);
    }

    public static String getSavedActivationCode() {
        // Returns null when no code has ever been saved, because null is passed as the default.
        return SPUtils.getInstance().getString(ACTIVATION_CODE_KEY, null);
    }
}
