package com.ss.union.game.sdk.core.init;

import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.core.LGSDKCore;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class SdkInitTest extends SdkTestBase {

    @Test
    public void initSdkReportsSuccessWithAppLogIds() throws Exception {
        startSdk();
        assertTrue(ExampleGameActivity.initResult, ExampleGameActivity.initResult.startsWith("success did=7"));
        assertTrue(LGSDKCore.isSdkInitSuccess());
    }
}
