/*
 * Walks through the debug detection tool screens by tapping views by their id names. It starts the
 * SDK in debug mode, waits for the permission check, then calls a login that fails and loads a
 * reward ad so that records exist. From the float badge it opens the report, then the
 * behaviour-check list. There it deletes the permission warning, opens an error's detail and
 * expands the parameters tab, and finally opens and closes the version screen. The large-screen
 * qualifier gives the screens room to lay out every row.
 */
package com.ss.union.game.sdk.core.debug;

import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.permission.PermissionChecker;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorRecord;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** In a debug build: the float badge, the report, the list, a record's detail, the permission check, the version screen and the events. */
@Config(qualifiers = "w900dp-h1400dp")
public class DetectionToolScreensTest extends DebugTestBase {

    /**
     * Lets 600 ms of main-looper time pass before the click, so work that an earlier tap posted
     * with a delay has run first.
     */
    private static void tap(String idName) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(idName);
    }

    @Test
    public void floatReportListDetailAndVersionScreens() throws Exception {
        startGame(true);
        // Waits for the permission check so its warning record exists before the list is read.
        await(() -> PermissionChecker.checkState != null);
        // a failed login is an account check that did not pass
        AccountServiceImpl.getInstance().normalLogin(ActivityUtils.getTopActivity());
        LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
        dto.codeID = "901";
        // Loads ad code 901 with no listener; the parameters tab later shows this value.
        LGAdManager.getMediationAdService().loadRewardAd(ActivityUtils.getTopActivity(), dto, null);

        // badge on the game's screen: first tap opens it, second opens the report
        tap("lg_automatic_detection_float_layout_root");
        assertEquals("打开详情", text("lg_detection_float_view_tv_right"));
        assertTrue(hasEvent("ohayoo_sdk_detectiontool", "detection_window_show"));
        tap("lg_automatic_detection_float_layout_root");
        String report = text("lg_detection_detail_content");
        // The failed login shows in the report as an account check that did not pass.
        assertTrue(report, report.contains("account：未通过\n  登录接口调用，检测未通过"));

        // the behaviour-check list: one row a record, permission warning with seen/declared
        tap("lg_detection_detail_bc_list");
        assertTrue(hasEvent("ohayoo_sdk_detectiontool", "detection_err_list_show"));
        // The list has one row for each visible record, so the module labels count the rows.
        int rows = BehaviorCheckManager.getInstance().getVisibleRecords().size();
        assertEquals(rows, texts("lg_bg_log_item_module").size());
        assertTrue(texts("lg_bg_log_item_module").contains("业务模块：登录"));
        assertTrue(texts("lg_bc_error_label").contains("报错：登录 - 错误1"));
        assertEquals("0/3", text("lg_bc_warning_number"));

        // the permission warning's detail: delete removes that record and turns the check off
        View warning = null;
        // Looks for the detail text that mentions permissions, then uses rowOf to climb to the
        // clickable row that holds it.
        for (View row : findAll("lg_bg_log_item_error_detail")) {
            if (((android.widget.TextView) row).getText().toString().contains("项权限")) {
                warning = rowOf(row);
            }
        }
        warning.performClick();
        await(() -> find("lg_bc_delete_warning") != null);
        assertEquals("警告详情", text("lg_bc_title"));
        assertTrue(text("lg_bc_doc").contains("android.permission.INTERNET"));
        tap("lg_bc_delete_warning");
        // Deleting the warning leaves one record fewer, and every remaining record is an ERROR.
        assertEquals(rows - 1, BehaviorCheckManager.getInstance().getVisibleRecords().size());
        for (BehaviorRecord r : BehaviorCheckManager.getInstance().getVisibleRecords()) {
            assertEquals(BehaviorRecord.BehaviorType.ERROR, r.type);
        }
        // The stored flag defaults to true, so false here means the permission check was switched
        // off.
        assertFalse(SPUtils.getInstance("CAN_PERMISSION_CHECK_INSTANCE").getBoolean("CAN_PERMISSION_CHECK", true));
        assertEquals(rows - 1, texts("lg_bg_log_item_module").size());

        // an error's detail
        rowOf(findAll("lg_bg_log_item_error_detail").get(0)).performClick();
        await(() -> "错误详情".equals(text("lg_bc_title")));
        assertEquals("SDK初始化完成后未登录", text("lg_bc_err_detail"));
        assertTrue(hasEvent("ohayoo_sdk_detectiontool", "detection_err_detail_show"));
        tap("lg_bc_fragment_close");

        // the parameters tab lists the values the SDK named
        tap("lg_bc_tab_params");
        assertEquals("聚合激励视频广告位id", text("lg_bg_sdk_param_key"));
        ExpandableListView list = (ExpandableListView) find("lg_bc_log_list_view");
        // Tapping group 0 expands it: its two values appear and the arrow turns 180 degrees.
        list.performItemClick(list.getChildAt(0), 0, 0);
        await(() -> findAll("lg_bg_sdk_param_value").size() == 2);
        assertEquals(180f, find("lg_bc_load_more_iv").getRotation(), 0f);
        assertEquals("[901, 901]", texts("lg_bg_sdk_param_value").toString());
        rowOf(findAll("lg_bg_sdk_param_value").get(1)).performClick();
        // Tapping a value's row copies it and logs a copy event.
        assertTrue(hasEvent("ohayoo_sdk_detectiontool", "detection_param_copy"));
        tap("lg_bc_fragment_close");

        // the version screen
        tap("lg_detection_detail_sdk_version");
        assertTrue(text("id_lg_fragment_sdk_version_content").startsWith("LightGameSDK：2.7.4.4"));
        tap("id_lg_fragment_sdk_version_close");
        // Closing the version screen removes its content view, so find returns null.
        assertEquals(null, find("id_lg_fragment_sdk_version_content"));
    }
}
