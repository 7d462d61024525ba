package com.ss.union.game.example;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * The example game's Activity: it initialises the SDK and keeps what comes back.
 */
public class ExampleGameActivity extends Activity {

    /** "success did=... iid=... ssid=... uuid=..." or "failed code=... msg=...", once the SDK answers. */
    public static volatile String initResult;

    /**
     * Init starts on every create, so a recreated Activity runs it again and overwrites
     * initResult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only one of the two callbacks is expected. The field is volatile so a write from another
        // thread is seen by the polling in ExampleHost.idleUntil.
        SDKInitController.initSdk(this, new LGSdkInitCallback() {
            @Override
            public void onInitSuccess(String did, String iid, String ssid, String userUniqueId) {
                initResult = "success did=" + did + " iid=" + iid + " ssid=" + ssid + " uuid=" + userUniqueId;
            }

            @Override
            public void onInitFailed(int code, String msg) {
                initResult = "failed code=" + code + " msg=" + msg;
            }
        });
    }
}
