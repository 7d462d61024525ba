package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.view.ViewGroup;

public interface LGMediationAdBannerAd extends LGMediationAdBaseAd {

    /**
     * 广告展示监听者
     */
    interface InteractionCallback {
        void onAdClicked();

        void onAdOpened();

        void onAdLeftApplication();

        void onAdClosed();

        void onAdShow();

        void onAdShowFail(int code, String message);
    }

    /**
     * 广告是否可用
     */
    boolean isReady();

    /**
     * 设置广告出现、点击的监听者
     */
    void setInteractionCallback(InteractionCallback interactionCallback);

    /**
     * 在给定容器中展示广告
     */
    void show(ViewGroup expressContainer);

    /**
     * Shows the banner in the activity's content view at the pixel position (x, y).
     */
    void show(Activity activity, int x, int y);

    /**
     * 移除广告
     */
    void remove();

}
