package com.ss.union.game.sdk.core.base.constant;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.TestToolsSp;

public final class LGUris {
    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";

    /**
     * Plain substring match anywhere in the URL, including its query text; empty or null returns
     * false.
     */
    public static boolean isGameSdkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("game_sdk");
    }

    public static String path(String path) {
        return HTTPS_PREFIX + getCurrentDomain() + path;
    }

    public static String onlineHost() {
        return HTTPS_PREFIX + CurrentDomainEnv.RELEASE.getDomainStr();
    }

    public enum CurrentDomainEnv {
        /**
         * 线上环境
         */
        RELEASE("gamesdk.example"),
        /**
         * 预览环境
         */
        PREVIEW("preview-gamesdk.corp.example"),

        /**
         * boe测试环境
         */
        BOE("gamesdk-boe.corp.example"),

        /**
         * 沙箱测试环境
         */
        SANDBOX("sandbox-sdk.gamesdk.example"),
        ;


        private final String domain;

        CurrentDomainEnv(String domain) {
            this.domain = domain;
        }

        public String getDomainStr() {
            return domain;
        }

        /**
         * An unrecognized or null mock domain falls back to RELEASE, not SANDBOX, even though the
         * build is debug.
         */
        public static CurrentDomainEnv valueToEnum(String value) {
            if (PREVIEW.getDomainStr().equals(value)) {
                return PREVIEW;
            } else if (BOE.getDomainStr().equals(value)) {
                return BOE;
            } else if (SANDBOX.getDomainStr().equals(value)) {
                return SANDBOX;
            }
            return RELEASE;
        }
    }

    /**
     * The mock domain is honored only when three conditions hold together: debug is on, switching
     * is enabled, and the stored value is non-empty.
     */
    public static CurrentDomainEnv getCurrentDomainEnum() {
        if (ConfigManager.AppConfig.isDebug() && TestToolsSp.domainSwitchEnable()
                && ! TextUtils.isEmpty(TestToolsSp.getMockDomain())) {
            return CurrentDomainEnv.valueToEnum(TestToolsSp.getMockDomain());
        }
        return ConfigManager.AppConfig.isDebug() ? CurrentDomainEnv.SANDBOX : CurrentDomainEnv.RELEASE;
    }

    public static String getCurrentDomain() {
        return getCurrentDomainEnum().getDomainStr();
    }

    /**
     * Depends only on the debug flag, so a debug build pointed at the RELEASE domain through the
     * mock setting still returns false.
     */
    public static boolean isReleaseEnv() {
        return !ConfigManager.AppConfig.isDebug();
    }

    /**
     * Returns the enum constant name, e.g. "SANDBOX", not the domain.
     */
    public static String getServerEnv() {
        return getCurrentDomainEnum().toString();
    }

}
