package com.ss.union.game.sdk;

import android.content.res.AssetManager;

import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendServer;

/**
 * Starts the backend stand-in and the SDK as the host does (provider, then the game's initSdk),
 * once per JVM (one a test class, as one game process); tests then call the SDK's public calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A fresh backend with the example settings before every test; tests may change its live
        // settings.
        server = ExampleHost.startBackend(ExampleHost.exampleSettings());
    }

    /** The host's start: the provider, then the example game's Activity calling initSdk. */
    protected void startSdk() throws Exception {
        startSdk(null);
    }

    /**
     * As {@link #startSdk()}, the game supplying its parameters as the {@code lgThirdParamsConfig}
     * file (read instead of the resources; it must hold every {@code lg_*} value the game gives).
     */
    protected void startSdk(JSONObject gameParams) throws Exception {
        // The SDK starts once per JVM, so later calls do nothing and their gameParams are ignored.
        if (SDKInitController.isInitSucceeded()) {
            return;
        }
        if (gameParams != null) {
            // Written before the process starts so the SDK finds the file when it reads the game's
            // parameters.
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "lgThirdParamsConfig");
            Files.write(file.toPath(), gameParams.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Cleared first, so the wait below sees this start's result and not an earlier one.
        ExampleGameActivity.initResult = null;
        ExampleHost.startProcess();
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        await(() -> ExampleGameActivity.initResult != null);
    }

    /** Adds a package holding one asset to the app's assets, as a channel packer puts it into the game's APK. */
    protected static void addAsset(String name, String text) throws Exception {
        File apk = File.createTempFile("channel", ".apk");
        // Only a temporary package; it is deleted when the JVM exits.
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/" + name));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        }
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        // addAssetPath is hidden from the public API, so it is reached by reflection.
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    protected static void await(Callable<Boolean> done) throws Exception {
        // 20000 ms is the 20 s limit.
        if (!ExampleHost.idleUntil(done, 20000)) {
            throw new AssertionError("timed out");
        }
    }
}
