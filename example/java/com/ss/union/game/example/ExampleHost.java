package com.ss.union.game.example;

import android.os.Looper;

import com.ss.union.game.sdk.core.base.init.provider.SDKInitProvider;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part, as Android and a game would: starts the backend stand-in on loopback and
 * points the SDK at it, then creates the SDK's ContentProvider as at process start.
 */
public final class ExampleHost {

    /**
     * One server for the whole JVM, shared by every caller.
     */
    private static BackendServer server;

    private ExampleHost() {
    }

    /** Starts the backend stand-in with the given settings, once, and sets {@code lgsdk.server}. */
    public static synchronized BackendServer startBackend(JSONObject settings) throws Exception {
        // Only the first call starts a server and sets the property. Later calls ignore their
        // settings and return the running server.
        if (server == null) {
            server = BackendServer.start(settings);
            System.setProperty("lgsdk.server", server.url());
        }
        return server;
    }

    /** The settings the example's backend starts with. */
    public static JSONObject exampleSettings() throws Exception {
        // The path is relative to the working directory, so this must run from the project root.
        byte[] bytes = Files.readAllBytes(new File("stubs/backend/settings.json").toPath());
        return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
    }

    /** Android's step at process start: the SDK's provider is created. */
    public static void startProcess() {
        Robolectric.setupContentProvider(SDKInitProvider.class);
    }

    /** Runs the main looper, its clock moving with the wall clock, until {@code done} answers true or the time is up. */
    public static boolean idleUntil(Callable<Boolean> done, long timeoutMs) throws Exception {
        // Wall-clock deadline. The looper's own clock also moves 20 ms per pass, so work posted
        // with a delay comes due.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) {
                return true;
            }
            // The sleep gives other threads, such as the backend, time between passes. A timeout
            // returns false; callers must check it.
            Thread.sleep(20);
        }
        return false;
    }
}
