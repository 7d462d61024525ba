package com.ss.union.game.sdk.core.base.debug.behaviour_check.common;

public enum BehaviourCheckScene {
    FULL_SCREEN_AD("", "fullScreen"),
    REWARD_VIDEO_AD("", "reward"),
    SPLASH_AD("", "splash"),
    BANNER_AD("", "banner"),
    PAY("", "pay"),
    INIT("", "init"),
    APPLOG("", "applog"),
    ACCOUNT("", "login");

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
