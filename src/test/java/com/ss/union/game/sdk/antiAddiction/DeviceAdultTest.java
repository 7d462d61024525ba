/*
 * No-account mode with the game's callbacks registered: a wrong number must leave the window open
 * and the device unverified, then an adult's number closes it, marks the device adult, and makes
 * later real-name calls answer from that state.
 */
package com.ss.union.game.sdk.antiAddiction;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.storage.RealNameStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** No-account mode: the device's real-name window at start, an invalid number, then an adult. */
public class DeviceAdultTest extends AntiTestBase {

    @Test
    public void adultDeviceMayPlay() throws Exception {
        // Callbacks go in before startSdk so the window shown at start reports into calls.
        registerGameCallbacks();
        startSdk();

        submitRealName("张三", BAD_ID);
        await(() -> "身份信息校验失败，请检查姓名和身份证号".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(view("lg_real_name_submit"));
        assertFalse(RealNameStore.DeviceFlagStore.isDeviceVerified());

        submitRealName("张三", ADULT_ID);
        awaitCall("anti 1");
        // Exact order: the anti result comes first, and the real-name success ends with the award
        // name because award info is present.
        assertEquals("[anti 1, realName true true 实名礼包]", calls.toString());
        assertTrue(RealNameStore.DeviceFlagStore.isDeviceAdult());
        assertEquals(null, view("lg_real_name_submit"));

        LGRealNameManagerImpl.getInstance().fetchDeviceRealName(realName("fetch"));
        awaitCall("fetch true true");
        LGRealNameManagerImpl.getInstance().realNameAuth(ActivityUtils.getTopActivity());
        // There is no await here, so on an already verified device the -5001 failure must be
        // recorded by the time realNameAuth returns.
        assertTrue(calls.contains("realName fail -5001"));
    }
}
