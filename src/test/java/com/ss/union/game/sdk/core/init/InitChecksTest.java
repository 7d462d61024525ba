/*
 * Runs initSdk's guard checks and its hold behaviour as one sequence, because controller state
 * carries over between steps. A null context, an empty channel and no network each fail with their
 * own code. A valid call made during the splash flow is held, a repeat is refused as in progress,
 * and the held call later succeeds once. A further call is refused as already done, and a listener
 * is shown to be told only once. PermissionFragment then asks only for the permissions not yet
 * granted.
 */
package com.ss.union.game.sdk.core.init;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.applog.AppLog;
import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.init.provider.SDKInitController;
import com.ss.union.game.sdk.core.init.fragment.PermissionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** initSdk's checks, the init held while the splash flow runs, the one-shot init listeners, and the permission request. */
public class InitChecksTest extends InitTestBase {

    @Test
    public void checksRejectBadCallsAndTheHeldInitSucceedsOnce() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        List<String> results = new ArrayList<>();
        ExampleHost.startProcess();

        // A null context is rejected and reported through the callback with code -4.
        SDKInitController.initSdk(null, recorder(results));
        // a game whose lg_app_channel is empty
        final Resources res = app.getResources();
        final int channel = res.getIdentifier("lg_app_channel", "string", app.getPackageName());
        // The wrapper's Resources returns "" only for the lg_app_channel id, so every other string
        // still resolves normally.
        Context noChannel = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == channel ? "" : super.getString(id);
                    }
                };
            }
        };
        SDKInitController.initSdk(noChannel, recorder(results));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network makes the third call fail with -1, and the saved network
        // info is restored before the valid calls.
        shadowOf(cm).setActiveNetworkInfo(null);
        SDKInitController.initSdk(app, recorder(results));
        // All three failures arrive synchronously and in call order, before any await.
        assertEquals(Arrays.asList("failed -4 初始化参数错误 , context = null",
                "failed -4 初始化参数错误 , lg_app_channel = null",
                "failed -1 当前无网络，请检测联网状态"), results);
        assertFalse(LGSDKCore.isSdkInitSuccess());
        shadowOf(cm).setActiveNetworkInfo(network);

        // accepted while the splash flow still runs: held, and a second call is in progress
        results.clear();
        List<String> listener = new ArrayList<>();
        SDKInitController.addSdkInitCallback(recorder(listener));
        // The first valid call is held while the splash flow runs. The second returns -2 at once,
        // so results holds only that failure until the held call completes.
        SDKInitController.initSdk(app, recorder(results));
        SDKInitController.initSdk(app, recorder(results));
        assertEquals(Arrays.asList("failed -2 正在初始化过程中，请稍后再试"), results);
        assertTrue(SDKInitController.isInitializing());

        // The held success lands as the second entry, and the listener added before it gets the
        // same did.
        await(() -> results.size() == 2);
        assertEquals("success " + AppLog.getDid(), results.get(1));
        assertEquals(Arrays.asList("success " + AppLog.getDid()), listener);
        SDKInitController.initSdk(app, recorder(results));
        assertEquals("failed -3 已经初始化成功，请勿重复调用", results.get(2));
        // a listener is told once: a later report reaches only the game's callbacks added since
        SDKInitController.notifyInitSuccess("d2", "i2", "s2", "u2");
        assertEquals(1, listener.size());

        // the game's required permissions; a granted one is not asked again, the user denies the other
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The callback receives the granted and denied lists, and their string forms are compared
        // below.
        final List<String> asked = new ArrayList<>();
        PermissionFragment.show(false, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                (granted, denied) -> asked.add(granted + " " + denied));
        Activity top = Robolectric.buildActivity(Activity.class).setup().get();
        // The request is started for a result on the top activity, and it names only
        // READ_PHONE_STATE because location was granted above.
        await(() -> shadowOf(top).peekNextStartedActivityForResult() != null);
        Intent request = shadowOf(top).getNextStartedActivityForResult().intent;
        assertEquals("[android.permission.READ_PHONE_STATE]",
                Arrays.toString(request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        // The denial is simulated by returning the platform's request-permission result extras
        // with PERMISSION_DENIED.
        shadowOf(top).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.READ_PHONE_STATE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        await(() -> !asked.isEmpty());
        // The granted list holds the pre-granted location permission, and the denied list holds
        // phone state.
        assertEquals("[android.permission.ACCESS_FINE_LOCATION] [android.permission.READ_PHONE_STATE]", asked.get(0));
    }
}
