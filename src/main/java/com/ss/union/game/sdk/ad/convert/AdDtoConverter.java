/*
 * Single shared instance that prepares an ad-load DTO before loading: it passes the DTO to
 * CpsAdSlotReplacer and returns what that gives back.
 */
package com.ss.union.game.sdk.ad.convert;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdBaseConfigAdDTO;
import com.ss.union.game.sdk.ad.cps.CpsAdSlotReplacer;

/**
 * 广告加载参数转换：CPS 模式下替换广告位 id
 */
public class AdDtoConverter {
    private static final AdDtoConverter instance = new AdDtoConverter();

    public static AdDtoConverter getInstance() {
        return instance;
    }

    private AdDtoConverter() {
    }

    /**
     * The generic T keeps the caller's concrete DTO type.
     */
    public <T extends LGMediationAdBaseConfigAdDTO> T convert(T dto) {
        return CpsAdSlotReplacer.getInstance().replaceAdDtoCodeId(dto);
    }
}
