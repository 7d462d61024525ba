package com.ss.union.game.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example game under its host (Robolectric): the process starts, the game's Activity
 * initialises the SDK, and the result the SDK computes is printed.
 * Run: mvn -q test -Dtest=ExampleGame -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void run() throws Exception {
        // The backend comes first, so lgsdk.server is already set when the SDK's provider and the
        // Activity start.
        ExampleHost.startBackend(ExampleHost.exampleSettings());
        ExampleHost.startProcess();
        Robolectric.buildActivity(ExampleGameActivity.class).setup();
        // Waits at most 30 s of wall time. If the SDK never answers, the wait gives up and "null"
        // is printed.
        ExampleHost.idleUntil(() -> ExampleGameActivity.initResult != null, 30000);
        System.out.println("[example] SDK init: " + ExampleGameActivity.initResult);
    }
}
