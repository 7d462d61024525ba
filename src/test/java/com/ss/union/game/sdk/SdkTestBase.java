package com.ss.union.game.sdk;

import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Starts the backend stand-in and the SDK as the host does (provider, then the game's initSdk),
 * once per Robolectric sandbox; tests then call the SDK's public calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = ExampleHost.startBackend(ExampleHost.exampleSettings());
    }

    /** The host's start: the provider, then the example game's Activity calling initSdk. */
    protected void startSdk() throws Exception {
        if (SDKInitController.isInitSucceeded()) {
            return;
        }
        ExampleGameActivity.initResult = null;
        ExampleHost.startProcess();
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        await(() -> ExampleGameActivity.initResult != null);
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    protected static void await(Callable<Boolean> done) throws Exception {
        if (!ExampleHost.idleUntil(done, 20000)) {
            throw new AssertionError("timed out");
        }
    }
}
