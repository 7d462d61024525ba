package com.ss.union.game.sdk.core.debug;

import com.ss.union.game.sdk.account.impl.AccountServiceImpl;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviorCheckSwitch;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckScene;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorRecord;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** In a debug build: the env tip, the rule table, and records from the login, account, pay and ad paths. */
public class BehaviourCheckStartTest extends DebugTestBase {

    /**
     * Searches only the visible records and returns the first match, or null.
     */
    private static BehaviorRecord find(BehaviourCheckScene scene, String type, String code) {
        for (BehaviorRecord r : BehaviorCheckManager.getInstance().getVisibleRecords()) {
            if (r.scene == scene && r.detail.type.equals(type) && r.detail.code.equals(code)) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void debugStartLoadsRulesAndRecordsErrors() throws Exception {
        startGame(true);
        assertTrue(envTip, envTip.contains("测试环境"));
        // The login checks run after init finishes, so this waits for the second one.
        await(() -> find(BehaviourCheckScene.ACCOUNT, "static", "2") != null);
        assertTrue(BehaviorCheckSwitch.isEnabled());
        // login checks after init, with the texts of the bundled rule table
        assertEquals("SDK初始化完成后未登录", find(BehaviourCheckScene.ACCOUNT, "static", "1").detail.detail);
        assertEquals("重新登录获取有效token", find(BehaviourCheckScene.ACCOUNT, "static", "2").detail.solution);
        // the day's rule table is fetched once and kept for the next launch
        SPUtils sp = SPUtils.getInstance("SP_NAME_BEHAVIOUR_CHECK");
        // Empty until the fetch has been written.
        await(() -> !sp.getString("SP_KEY_BEHAVIOUR_CHECK_REGULAR").isEmpty());
        assertTrue(new JSONObject(sp.getString("SP_KEY_BEHAVIOUR_CHECK_REGULAR")).getJSONObject("behavior").has("广告"));

        // account path: login without an account mode fails with -203, recorded by the default api rule
        AccountServiceImpl.getInstance().normalLogin(ActivityUtils.getTopActivity());
        // No await: the failed login records its error before normalLogin returns.
        BehaviorRecord api = find(BehaviourCheckScene.ACCOUNT, "api", "-203");
        assertEquals("参数错误", api.detail.detail);
        assertEquals("根据错误码检查接口调用", api.detail.solution);
        // -203 has no rule of its own, so the default api rule applies and the not-found event is
        // sent.
        assertTrue(hasEvent("ohayoo_sdk_detectiontool", "detection_err_not_found"));
        // pay path (the pay module's call on a failed pay request)
        BehaviourCheckReporter.handlePayApiError(-5001, "支付失败");
        assertEquals("支付失败", find(BehaviourCheckScene.PAY, "api", "-5001").detail.detail);
        // a cancelled login is no error, and a rule the table lacks gives nothing to record
        int count = BehaviorCheckManager.getInstance().getRecords().size();
        BehaviourCheckReporter.handleAccountApiError(-1004, "登录取消");
        assertEquals(count, BehaviorCheckManager.getInstance().getRecords().size());
        // A rule missing from the table gives null, so nothing can be recorded for it.
        assertNull(BehaviourCheckError.getError("static", "支付", "1", ""));

        // ad path: two loads within 500 ms
        LGMediationAdService ads = LGAdManager.getMediationAdService();
        // Two loads issued back to back fall inside the 500 ms window of behavior rule 1.
        for (String code : new String[]{"901", "902"}) {
            LGMediationAdRewardVideoAdDTO dto = new LGMediationAdRewardVideoAdDTO();
            dto.codeID = code;
            ads.loadRewardAd(ActivityUtils.getTopActivity(), dto, new LGMediationAdService.MediationRewardVideoAdListener() {
                // The load's outcome does not matter here, only the record.
                public void onError(int c, String m) { }
                public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad) { }
                public void onRewardVideoCached(LGMediationAdRewardVideoAd ad) { }
            });
        }
        await(() -> find(BehaviourCheckScene.REWARD_VIDEO_AD, "behavior", "1") != null);
        assertEquals("广告500ms内重复展示", find(BehaviourCheckScene.REWARD_VIDEO_AD, "behavior", "1").detail.detail);
    }
}
