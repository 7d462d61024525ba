package com.ss.union.game.sdk.core.init;

import com.bytedance.applog.AppLog;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.ss.union.game.example.ExampleGameActivity;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.router.service.ServiceRouterManager;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The example game's start with its resources: init success, the config it loads, then anti-addiction and the diversion float. */
public class SdkInitTest extends InitTestBase {

    @Test
    public void initSdkReportsSuccessThenAntiAddictionThenDiversionFloat() throws Exception {
        // the server's app-id bundle differs from the game's lg_app_id in its ap_appID
        settings(server, "app").getJSONObject("id_bundle").put("ap_appID", "20002");
        startSdk();
        // The callback must pass AppLog's did, iid, ssid and user unique id in this order, or the
        // text does not match.
        assertEquals("success did=" + AppLog.getDid() + " iid=" + AppLog.getIid() + " ssid=" + AppLog.getSsid()
                + " uuid=" + AppLog.getUserUniqueID(), ExampleGameActivity.initResult);
        assertTrue(LGSDKCore.isSdkInitSuccess());
        assertTrue(LGSDKCore.hasCallSdkInit());
        // the game's resources and the ids decoded from lg_app_id
        assertEquals("Demo Game", ConfigManager.AppConfig.appName());
        assertEquals("10001", AppIdManager.lgAppID());
        assertEquals("30001", AppIdManager.adAppID());
        // This is an await, not an assert: the server's id bundle replaces the local one only
        // after init has already reported success.
        await(() -> "20002".equals(AppIdManager.apAppID()));
        // Douyin started with the dy_appID decoded from lg_app_id
        Field dyKey = DouYinOpenApiFactory.class.getDeclaredField("clientKey");
        // clientKey is a private static field read through reflection. If the library renames it,
        // getDeclaredField throws NoSuchFieldException.
        dyKey.setAccessible(true);
        assertEquals("dykey", dyKey.get(null));
        // the server's game config reaches the readers of the other areas
        assertEquals("实名礼包", GameOptionConfig.GameOption.IdentifyAward.awardName());
        assertEquals("default2", GameOptionConfig.GameOption.AntiAddiction.IdentifyConfig.getIdentifyStyle());
        assertEquals("A", LGOptAdConfigManager.getInstance().getABTestGroup());
        // privacy config texts through the registered permission router; crash router
        assertEquals("用于保障账号安全", ServiceRouterManager.getPermissionRouter().getPermissionPhoneStateTipText());
        assertFalse(ServiceRouterManager.getCrashRouter().enableCrashStatistics());

        // the device's real-name window opens after init; an adult passes, then the diversion float shows
        await(() -> find("lg_real_name_submit") != null);
        // The diversion float must not appear while the real-name window is still open.
        assertEquals(null, find("lg_dv_float_layout_root"));
        ((android.widget.TextView) find("lg_real_name_name_input")).setText("张三");
        ((android.widget.TextView) find("lg_real_name_id_input")).setText("110105199003071239");
        ((android.widget.CheckBox) find("lg_real_name_agreement_cb")).setChecked(true);
        // The agreement box is ticked before submitting. The number must pass the backend's check
        // and belong to an adult, or the float never appears.
        click("lg_real_name_submit");
        await(() -> find("lg_dv_float_layout_root") != null);
    }
}
