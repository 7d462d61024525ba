package com.ss.union.game.sdk.ad.cps;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.ss.union.game.sdk.core.base.cps.CpsLog;

import java.lang.reflect.Field;

/**
 * 通过反射改写 AdSlot 中的广告位 id
 */
class CpsAdSlotCodeIdUpdater {

    /**
     * Sets every declared String field of the slot that holds oldCodeId to newCodeId.
     */
    static void replaceCodeId(AdSlot adSlot, String oldCodeId, String newCodeId) {
        try {
            // Only fields declared on AdSlot itself are scanned, not those of superclasses.
            for (Field field : AdSlot.class.getDeclaredFields()) {
                if (field.getType() == String.class) {
                    field.setAccessible(true);
                    // Any String field equal to oldCodeId is replaced, not one particular field; a
                    // null oldCodeId changes nothing.
                    if (oldCodeId != null && oldCodeId.equals(field.get(adSlot))) {
                        field.set(adSlot, newCodeId);
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the scan, but fields already replaced stay replaced.
            CpsLog.e("替换广告位id失败: " + e);
        }
    }
}
