/*
 * Swaps ad placement ids for their CPS counterparts, in request DTOs and in ad slots. Both methods
 * follow one rule: look the old id up through CPSHelper, and change nothing when CPS mode is off
 * or the lookup is empty. Each method modifies and returns the very object it was given. The class
 * is a lazily created singleton.
 */
package com.ss.union.game.sdk.ad.cps;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.core.base.cps.CPSHelper;
import com.ss.union.game.sdk.core.base.cps.CpsLog;

/**
 * 广告位替换工具
 */
public class CpsAdSlotReplacer {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CpsAdSlotReplacer instance;

    public static CpsAdSlotReplacer getInstance() {
        if (instance == null) {
            synchronized (CpsAdSlotReplacer.class) {
                if (instance == null) {
                    instance = new CpsAdSlotReplacer();
                }
            }
        }
        return instance;
    }

    private CpsAdSlotReplacer() {
    }

    /**
     * 替换 穿山甲 上传的广告位 id
     *
     * @param adDTO 上传的广告 dto
     * @return 修改过广告 PlacementID 的 dto
     */
    public <T extends LGMediationAdBaseConfigAdDTO> T replaceAdDtoCodeId(T adDTO) {
        //是否开启cps模式
        if (!CPSHelper.isEnable()) {
            return adDTO;
        }
        //替换成CPS模式的广告位
        String oldAdCodeId = adDTO.codeID;
        String adCpsCodeId = CPSHelper.getAdCpsCodeId(oldAdCodeId);
        // An unmapped main id returns at once, so the splash fallback id is never replaced on its
        // own.
        if (TextUtils.isEmpty(adCpsCodeId)) {
            CpsLog.e("找不到对应的广告位id:" + oldAdCodeId);
            //如果没找到对应的广告位id,说明该广告位没有配置
            return adDTO;
        }
        CpsLog.d("替换广告位id成功: 旧的广告位id:" + oldAdCodeId + ",新的广告位id:" + adCpsCodeId);
        //替换成新的id
        adDTO.codeID = adCpsCodeId;
        //开屏广告额外需要替换兜底广告位
        if (adDTO instanceof LGMediationAdSplashAdDTO) {
            CpsLog.d("开屏广告，需要替换兜底id");
            LGMediationAdSplashAdDTO splashAdDTO = (LGMediationAdSplashAdDTO) adDTO;
            String oldDefaultAdCodeId = splashAdDTO.defaultAdRitId;
            String adCpsDefaultCodeId = CPSHelper.getAdCpsCodeId(oldDefaultAdCodeId);
            if (!TextUtils.isEmpty(adCpsDefaultCodeId)) {
                CpsLog.d("替换兜底广告位id成功: 旧的广告位id:" + oldDefaultAdCodeId + ",新的广告位id:" + adCpsDefaultCodeId);
                splashAdDTO.defaultAdRitId = adCpsDefaultCodeId;
            } else {
                CpsLog.d("替换兜底广告位id失败: 旧的兜底广告位id:" + oldDefaultAdCodeId);
            }
        }
        return adDTO;
    }

    /**
     * 替换 穿山甲返回的 slot 里的codeId
     *
     * @param adSlot 返回广告对象 slot
     * @return 返回最新的
     */
    public AdSlot replaceSlotCodeId(AdSlot adSlot) {
        if (!CPSHelper.isEnable()) {
            return adSlot;
        }
        String oldCodeId = adSlot.getCodeId();
        String adCpsCodeId = CPSHelper.getAdCpsCodeId(oldCodeId);
        if (TextUtils.isEmpty(adCpsCodeId)) {
            CpsLog.e("找不到对应的广告位id:" + oldCodeId);
            return adSlot;
        }
        CpsLog.d("开始替换广告位id: 旧的广告位id:" + oldCodeId + ",新的广告位id:" + adCpsCodeId);
        // The updater receives both the old and new ids and writes into this slot. The next log
        // reads getCodeId back to show the result.
        CpsAdSlotCodeIdUpdater.replaceCodeId(adSlot, oldCodeId, adCpsCodeId);
        CpsLog.d("新的广告位是: " + adSlot.getCodeId());
        return adSlot;
    }
}
