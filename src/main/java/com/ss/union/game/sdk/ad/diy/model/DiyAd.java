/*
 * Plain holder filled through setters. Getters exist only for package, name, icon, intro, video,
 * download URL, ad type and feedback reasons, and several getters are named differently from their
 * setters.
 */
package com.ss.union.game.sdk.ad.diy.model;

import java.io.Serializable;
import java.util.List;

/**
 * The advertised game of a DIY ad, as sent by the config server or the built-in default. It
 * travels to the video activity as a Serializable extra.
 */
public class DiyAd implements Serializable {
    private String packageName;
    /**
     * Read through getAppName but written through setName.
     */
    private String name;
    /**
     * Read through getIconUrl but written through setIcon.
     */
    private String icon;
    /**
     * Score and star are kept as strings, not numbers.
     */
    private String score;
    private String star;
    private String intro;
    /**
     * Read through getVideoUrl but written through setVideo.
     */
    private String video;
    /**
     * BannerAdImpl hashes this URL into the download id and also passes it to the download call,
     * so it must be set before a banner is shown.
     */
    private String downloadUrl;
    private String adType;
    private String tagline;
    private String permissionUrl;
    private String privacyUrl;
    private String appVersion;
    private String extra;
    private int width;
    private int height;
    private boolean autoPlay;
    /**
     * Serializing a DiyAd also serializes this list, so the list object must itself be
     * serializable, such as an ArrayList.
     */
    private List<String> feedbackReasons;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getVideoUrl() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setPermissionUrl(String permissionUrl) {
        this.permissionUrl = permissionUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public List<String> getFeedbackReasons() {
        return feedbackReasons;
    }

    /**
     * Stores the given list itself, so later changes to it show through getFeedbackReasons.
     */
    public void setFeedbackReasons(List<String> feedbackReasons) {
        this.feedbackReasons = feedbackReasons;
    }
}
