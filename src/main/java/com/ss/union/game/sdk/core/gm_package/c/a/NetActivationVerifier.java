/*
 * Checks an activation code by posting it to the verify-code path, together with the package name
 * and the pack record id. It then maps the network result onto the given callback. A network or
 * server error goes to onFail with its code and message. Any success goes to onSuccess without the
 * returned data being read.
 */
package com.ss.union.game.sdk.core.gm_package.c.a;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetApi2Callback;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.gm_package.GmPackageManager;
import com.ss.union.game.sdk.core.gm_package.a.ActivationCodeVerifyCallback;
import com.ss.union.game.sdk.core.gm_package.b.GmPackageUris;
import com.ss.union.game.sdk.core.gm_package.c.b.ActivationVerifier;

import org.json.JSONObject;

public class NetActivationVerifier implements ActivationVerifier {

    @Override
    public void verify(String code, ActivationCodeVerifyCallback callback) {
        CoreNetClient.post(GmPackageUris.VERIFY_CODE_PATH)
                .param("package", ConfigManager.PackageConfig.getPackageName())
                .param("active_code", code)
                .param("pack_record_id", GmPackageManager.getPackRecordId())
                .api2(new ICoreNetApi2Callback() {
                    // Here the parameter named code is the error code and hides the enclosing
                    // method's activation code.
                    @Override
                    public void onNetError(int code, String message) {
                        // A null callback is allowed; the result is then dropped.
                        if (callback != null) {
                            callback.onFail(code, message);
                        }
                    }

                    @Override
                    public void onNetSuccess(JSONObject data) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }
}
