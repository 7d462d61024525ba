/*
 * Checks the permission tips the SDK shows. After start, the permission router has the phone-state
 * and storage tip texts the test expects. A location request first lays a reminder with the
 * location tip over the Activity's content. Only when the permission result reaches the request
 * fragment does the reminder go away and the game's callback run. A second request soon after
 * skips both the tip and the fragment and calls back at once.
 */
package com.ss.union.game.sdk.core.base.router.service;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.permission.AdPermissionRequester;
import com.ss.union.game.sdk.common.permission.ui.PermissionRemindLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PermissionTipTest extends SdkTestBase {
    /**
     * Counts how many times the location request's callback has run.
     */
    private int callbacks;

    @Test
    public void locationRequestShowsTheServersTipUntilThePlayerAnswers() throws Exception {
        startSdk();
        assertEquals("用于保障账号安全", ServiceRouterManager.getPermissionRouter().getPermissionPhoneStateTipText());
        assertEquals("用于保存游戏资源", ServiceRouterManager.getPermissionRouter().getPermissionExternalStorageTipText());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The location switch is turned on so the requester goes ahead with the request.
        LGAdManager.getMediationAdService().setLocationPermissionSwitch(true);
        AdPermissionRequester.requestLocationPermission(activity, () -> callbacks++);
        await(() -> content.getChildCount() == 1);
        PermissionRemindLayout reminder = (PermissionRemindLayout) content.getChildAt(0);
        assertEquals("用于推荐附近的玩家和活动", ((TextView) reminder.getChildAt(0)).getText().toString());
        // The callback has not run while the tip is on screen.
        assertEquals(0, callbacks);

        Fragment request = activity.getFragmentManager().findFragmentByTag("LGPermissionService");
        // Hands the result straight to the request fragment, found by its tag, as the system would
        // after the permission dialog.
        request.onRequestPermissionsResult(0x4c47, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> callbacks == 1);
        // Once the player answers, the reminder layout is removed from the content.
        assertEquals(0, content.getChildCount());

        // asked less than 48 h ago: no tip, the game goes on at once
        AdPermissionRequester.requestLocationPermission(activity, () -> callbacks++);
        // Here the callback runs synchronously, so the count is 2 right after the call, without
        // any await.
        assertEquals(2, callbacks);
        assertNull(activity.getFragmentManager().findFragmentByTag("LGPermissionService"));
    }
}
