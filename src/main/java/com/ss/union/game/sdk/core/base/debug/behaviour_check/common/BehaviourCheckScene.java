/*
 * Scenes an error is recorded under. The first constructor argument, stored as sceneKey, is the
 * display label. The second, stored as sceneName, is the short identifier that the ad handler
 * reports as "unit_ad_type".
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

public enum BehaviourCheckScene {
    FULL_SCREEN_AD("全屏视频广告", "fullScreen"),
    REWARD_VIDEO_AD("激励视频广告", "reward"),
    SPLASH_AD("开屏广告", "splash"),
    BANNER_AD("Banner广告", "banner"),
    PAY("支付", "pay"),
    INIT("初始化", "init"),
    APPLOG("深度转化", "applog"),
    ACCOUNT("登录", "login");

    public String sceneKey;
    public String sceneName;

    BehaviourCheckScene(String sceneKey, String sceneName) {
        this.sceneKey = sceneKey;
        this.sceneName = sceneName;
    }

    public String getSceneKey() {
        return sceneKey;
    }

    public String getSceneName() {
        return sceneName;
    }
}
