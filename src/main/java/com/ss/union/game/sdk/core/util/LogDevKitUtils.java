/*
 * Gives each SDK feature area its own log tag. Every method passes the message unchanged to
 * LogUtils.log under a fixed tag. The tags share the "Devkit" prefix. Most also carry a Chinese
 * label naming the area: anti-addiction, upgrade, diversion download, browser, real-name,
 * permission, splash, privacy, sensitive words, announcements and personal protection. Callers
 * filter output by these tags.
 */
package com.ss.union.game.sdk.core.util;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

public class LogDevKitUtils {

    /**
     * Generic tag for messages that belong to no specific feature area.
     */
    public static void log(String s) {
        LogUtils.log("Devkit", s);
    }

    public static void logAntiAddiction(String s) {
        LogUtils.log("Devkit_addiction 防沉迷", s);
    }

    public static void logDeviceAntiAddiction(String s) {
        LogUtils.log("Devkit_addiction_device 设备防沉迷", s);
    }

    public static void logUpgrade(String s) {
        LogUtils.log("Devkit_upgrade 升级", s);
    }

    public static void logDiversionDownload(String s) {
        LogUtils.log("Devkit_diversion_download 导流下载游戏", s);
    }

    public static void logDiversionV2Download(String s) {
        LogUtils.log("Devkit_diversion_v2_download 导流二期下载游戏", s);
    }

    public static void logBrowser(String s) {
        LogUtils.log("Devkit_browser 浏览器", s);
    }

    public static void logRealName(String s) {
        LogUtils.log("Devkit_real_name 实名认证", s);
    }

    public static void logPermission(String s) {
        LogUtils.log("Devkit_permission 权限", s);
    }

    public static void logSplash(String s) {
        LogUtils.log("Devkit_splash 开屏特效", s);
    }

    public static void logPrivacy(String s) {
        LogUtils.log("Devkit_privacy 隐私政策", s);
    }

    public static void logSensitiveWord(String s) {
        LogUtils.log("Devkit_sensitive_words 敏感词", s);
    }

    public static void logAnnounce(String s) {
        LogUtils.log("Devkit_Announcement 公告", s);
    }

    public static void logPersonalProtection(String s) {
        LogUtils.log("Devkit_PersonalProtection 个保法简化", s);
    }

    /**
     * Unlike most tags here, this one has no Chinese label.
     */
    public static void logGmPackage(String s) {
        LogUtils.log("Devkit_Gm_Package", s);
    }
}
