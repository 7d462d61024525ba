/*
 * Builds and shows the real-name verification dialog, choosing between a reward-style fragment and
 * a plain one from the game's option config. showRealNameWindow wraps createRealNameFragment in an
 * OperationBuilder, so windows opened this way are always closable. fetchDeviceRealName only
 * forwards to RealNameApi.
 */
package com.ss.union.game.sdk.core.realName;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig.GameOption;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.AwardRealNameFragment;
import com.ss.union.game.sdk.core.realName.fragment.NormalRealNameFragment;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;
import com.ss.union.game.sdk.core.realName.net.RealNameApi;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

public class RealNameManager {

    public static void fetchDeviceRealName(final CheckDeviceRealNameCallback callback) {
        RealNameApi.checkDeviceRealName(callback);
    }

    /**
     * entrance and callback pass through unchanged; closable is fixed to true.
     */
    public static void showRealNameWindow(int entrance, final LGRealNameCallback callback) {
        // 弹窗展示
        new OperationBuilder(RealNameManager.createRealNameFragment(entrance, true, callback)).show();
    }

    /**
     * With the award option on, the banner value decides the layout. A non-empty banner such as
     * "b.png" gives STYLE_BANNER, with the banner as picture and awardNameForBanner as title; an
     * empty or null banner gives STYLE_SINGLE_PIC with awardIcon and awardName. With the award
     * off, only an identify style equal to "default1" yields STYLE_DEFAULT_1, and any other value,
     * null included, yields STYLE_DEFAULT_2.
     */
    public static RealNameFragment createRealNameFragment(int entrance, boolean closable, final LGRealNameCallback callback) {
        RealNameFragment realNameFragment;
        if (GameOption.IdentifyAward.awardEnable()) {
            String awardName = GameOption.IdentifyAward.awardName();
            String awardIcon = GameOption.IdentifyAward.awardIcon();
            String awardBanner = GameOption.IdentifyAward.awardBanner();
            String awardNameForBanner = GameOption.IdentifyAward.awardNameForBanner();
            String awardCustomInfo = GameOption.IdentifyAward.awardCustomInfo();
            // 有 banner 时用样式 2 和 banner 图，否则用样式 1 和图标
            int styleType = !TextUtils.isEmpty(awardBanner) ? AwardRealNameFragment.STYLE_BANNER : AwardRealNameFragment.STYLE_SINGLE_PIC;
            // The same emptiness test drives style, picture and name, so the three stay consistent
            // with each other.
            String icon = !TextUtils.isEmpty(awardBanner) ? awardBanner : awardIcon;
            String name = !TextUtils.isEmpty(awardBanner) ? awardNameForBanner : awardName;
            realNameFragment = AwardRealNameFragment.createAwardFragment(entrance, closable, styleType, name, icon, awardCustomInfo, callback);
            LogDevKitUtils.log("award_enable 为true ,开启banner实名奖励弹窗");
        } else {
            boolean isNotBanner = TextUtils.equals("default1", GameOption.AntiAddiction.IdentifyConfig.getIdentifyStyle());
            int styleType = isNotBanner ? NormalRealNameFragment.STYLE_DEFAULT_1 : NormalRealNameFragment.STYLE_DEFAULT_2;
            if (isNotBanner) {
                LogDevKitUtils.log("award_enable 为false  且 identify_style参数为 default1 普通样式实名奖励弹窗");
            } else {
                LogDevKitUtils.log("award_enable 为false  且 identify_style参数为  default2 带国家认证的实名奖励弹窗");
            }
            realNameFragment = NormalRealNameFragment.createNormalFragment(entrance, closable, styleType, callback);
        }
        return realNameFragment;
    }

}
