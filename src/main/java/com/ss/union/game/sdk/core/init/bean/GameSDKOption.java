/*
 * Turns the SDK init response into a tree of typed config objects. parse accepts only status 0
 * with a data object. It hands the data first to the AB, cross-diversion and opt-ad config
 * singletons, then lets each nested config read its own key from that same data object. Each
 * nested parser ignores a null input or a missing sub-object and keeps its field defaults, so an
 * absent section yields defaults instead of an error. Any thrown error makes parse return null,
 * though the singletons may already have been updated by then.
 */
package com.ss.union.game.sdk.core.init.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;
import com.ss.union.game.sdk.core.base.config.ab_config.SDKAbConfigManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameSDKOption {
    /**
     * Stays -1 when the response has no status field, which parse treats as failure.
     */
    private int status = -1;
    /**
     * Server time from the response, or the device clock in milliseconds at parse time when the
     * field is missing.
     */
    private long serverTimestamp;
    public RecordScreenSwitch recordScreenSwitch = new RecordScreenSwitch();
    public MvSwitch mvSwitch = new MvSwitch();
    public VideoConfig videoConfig = new VideoConfig();
    public ShareVideosConfig shareVideos = new ShareVideosConfig();
    public SplashAdConfig splashAd = new SplashAdConfig();
    public AntiAddictionConfig antiAddiction = new AntiAddictionConfig();
    public VappConfig vappConfig = new VappConfig();
    public UpgradeConfig upgradeConfig = new UpgradeConfig();
    public AgeTipsConfig ageTips = new AgeTipsConfig();
    public AwardConfig awardConfig = new AwardConfig();
    public AnnouncementConfig announcement = new AnnouncementConfig();
    public PrivacyConfig privacyConfig = new PrivacyConfig();
    public OtherConfig otherConfig = new OtherConfig();

    /**
     * Private so that instances come only from parse.
     */
    private GameSDKOption() {
    }

    public static GameSDKOption parse(JSONObject jsonObject) {
        try {
            GameSDKOption option = new GameSDKOption();
            // Only 0 counts as success, and the -1 default makes a missing field fail too; for
            // example {"status":1} returns null.
            option.status = jsonObject.optInt("status", -1);
            if (option.status != 0) {
                // This return comes before data is read, so the singleton managers are not touched
                // for a failed status.
                return null;
            }
            option.serverTimestamp = jsonObject.optLong("server_timestamp", System.currentTimeMillis());
            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject == null) {
                return null;
            }
            // The shared singleton managers are fed before the local configs, so a later error in
            // a local parser still leaves them holding this response.
            SDKAbConfigManager.getInstance().parse(dataObject);
            // CAUTION SDK跨端配置解析
            CrossDiversionConfigManager.getInstance().parse(dataObject);
            // CAUTION 通投广告配置信息解析
            LGOptAdConfigManager.getInstance().parse(dataObject);
            // Each nested config reads only its own sub-key of dataObject and sets only its own
            // fields, so their order here does not change the result.
            option.recordScreenSwitch.parse(dataObject);
            option.mvSwitch.parse(dataObject);
            option.videoConfig.parse(dataObject);
            option.shareVideos.parse(dataObject);
            option.splashAd.parse(dataObject);
            option.antiAddiction.parse(dataObject);
            option.vappConfig.parse(dataObject);
            option.upgradeConfig.parse(dataObject);
            option.ageTips.parse(dataObject);
            option.awardConfig.parse(dataObject);
            option.announcement.parse(dataObject);
            option.privacyConfig.parse(dataObject);
            option.otherConfig.parse(dataObject);
            return option;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Reward settings for identity verification, read from identify_award_config. Without that
     * object, each field keeps its Java default, false or null, instead of the empty strings used
     * when the object exists but a key is missing.
     */
    public static class AwardConfig {
        public static final String AWARD_ENABLE_KEY = "award_enable";
        public static final String AWARD_NAME_KEY = "award_name";
        public static final String AWARD_ICON_KEY = "award_icon";
        public static final String AWARD_BANNER_KEY = "award_banner";
        public static final String AWARD_NAME_FOR_BANNER_KEY = "award_name_for_banner";
        public static final String AWARD_CUSTOM_INFO_KEY = "award_custom_info";

        public boolean enabled;
        public String name;
        public String icon;
        public String banner;
        public String nameForBanner;
        public String customInfo;

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject rewardObj = jsonObject.optJSONObject("identify_award_config");
                if (rewardObj != null) {
                    // optBoolean yields false for a missing or non-boolean value.
                    enabled = rewardObj.optBoolean(AWARD_ENABLE_KEY);
                    name = rewardObj.optString(AWARD_NAME_KEY, "");
                    icon = rewardObj.optString(AWARD_ICON_KEY, "");
                    banner = rewardObj.optString(AWARD_BANNER_KEY, "");
                    nameForBanner = rewardObj.optString(AWARD_NAME_FOR_BANNER_KEY, "");
                    customInfo = rewardObj.optString(AWARD_CUSTOM_INFO_KEY, "");
                }
            }
        }
    }

    /**
     * Reads age_tips straight from the data object rather than from a sub-object; a missing key
     * gives an empty string.
     */
    public static class AgeTipsConfig {
        public String ageTips;

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                ageTips = jsonObject.optString("age_tips", "");
            }
        }
    }

    /**
     * Splash-ad settings from the splash_ad object; the raw object is kept so that toJsonString
     * can return it unchanged.
     */
    public static class SplashAdConfig {
        private static final String SPLASH_AD_KEY = "splash_ad";
        private static final String GROUP_KEY = "group";
        private static final String ENABLE_KEY = "enable";
        private static final String FREQUENCY_KEY = "frequency";
        public String group;
        public int enable;
        public int frequency;
        /**
         * Only ever set to true by the group check in parse, never back to false.
         */
        private boolean special;
        private JSONObject json;

        void parse(JSONObject jsonObject) {
            try {
                if (jsonObject != null) {
                    JSONObject splashObj = jsonObject.optJSONObject(SPLASH_AD_KEY);
                    if (splashObj != null) {
                        json = splashObj;
                        group = splashObj.optString(GROUP_KEY);
                        // optInt gives 0 for a missing key, so isEnabled is false unless enable is
                        // exactly 1.
                        enable = splashObj.optInt(ENABLE_KEY);
                        frequency = splashObj.optInt(FREQUENCY_KEY);
                        if ("".equals(group) || "".equals(group)
                                || "".equals(group)
                                || "".equals(group)) {
                            special = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

        String toJsonString() {
            // Returns an empty string when parse never found a splash_ad object.
            return json != null ? json.toString() : "";
        }

        public boolean isEnabled() {
            return enable == 1;
        }

        public boolean isSpecial() {
            return special;
        }

        /**
         * Falls back to A when group is null, empty or fails the name check. valueOf throws
         * IllegalArgumentException for a name that matches no constant.
         */
        public SplashAdGroup getSplashAdGroup() {
            if (!TextUtils.isEmpty(group) &&
                    ("".equals(group) || "".equals(group)
                            || "".equals(group) || "".equals(group))) {
                // constants are looked up by the group name
                return SplashAdGroup.valueOf(group);
            } else {
                return SplashAdGroup.A;
            }
        }

        /**
         * Each constant carries a string value, exposed through getValue.
         */
        public enum SplashAdGroup {
            A(""), B1(""), B2(""), B3("");

            String value;

            SplashAdGroup(String value) {
                this.value = value;
            }

            public String getValue() {
                return value;
            }
        }
    }

    /**
     * Groups four anti-addiction sections read from anti_addiction_config. Each child receives its
     * own sub-object, which may be null, in which case the child keeps its defaults.
     */
    public static class AntiAddictionConfig {
        private static final String ANTI_ADDICTION_KEY = "anti_addiction_config";
        public IdentifyPopupConfig accountConfig = new IdentifyPopupConfig();
        public IdentifyPopupConfig deviceConfig = new IdentifyPopupConfig();
        public TradeConfig tradeConfig = new TradeConfig();
        public IdentifyStyleConfig identifyConfig = new IdentifyStyleConfig();

        public void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject antiAddictionObj = jsonObject.optJSONObject(ANTI_ADDICTION_KEY);
                if (antiAddictionObj != null) {
                    accountConfig.parse(antiAddictionObj.optJSONObject("account_config"));
                    deviceConfig.parse(antiAddictionObj.optJSONObject("device_config"));
                    tradeConfig.parse(antiAddictionObj.optJSONObject("trade_config"));
                    identifyConfig.parse(antiAddictionObj.optJSONObject("identify_config"));
                }
            }
        }
    }

    public static class IdentifyStyleConfig {
        public String style = "default2";
        public String awemeDialogText = "";

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                // The current values serve as fallbacks, so a missing key keeps the previous
                // value, initially default2 and an empty text.
                style = jsonObject.optString("identify_style", style);
                awemeDialogText = jsonObject.optString("aweme_identify_dialog_text", awemeDialogText);
            }
        }
    }

    public static class TradeConfig {
        public boolean antiAddictionEnable = false;

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                // A missing key keeps the current value, which is false on a fresh instance.
                antiAddictionEnable = jsonObject.optBoolean("anti_addiction_enable", antiAddictionEnable);
            }
        }
    }

    /**
     * Popup rules for identity checks; show starts true and closable starts false.
     */
    public static class IdentifyPopupConfig {
        public boolean show = true;
        public boolean closable = false;
        public int linkExpire;

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject popupObject = jsonObject.optJSONObject("identify_validate_popup_config");
                if (popupObject != null) {
                    // Unlike most fields here, these fall back to fixed true and false rather than
                    // their current values. A popup object lacking them therefore resets any
                    // earlier setting.
                    show = popupObject.optBoolean("show", true);
                    closable = popupObject.optBoolean("closable", false);
                }
                // Read from the outer object, not the popup object, so it is set even without
                // identify_validate_popup_config; it keeps its current value, 0 at first, when
                // absent.
                linkExpire = jsonObject.optInt("device_identify_link_expire", linkExpire);
            }
        }
    }

    public static class VappConfig {
        private static final String VAPP_CONFIG_KEY = "vapp_config";
        public String icon;
        public boolean show;
        public String clickUrl;

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject vappObj = jsonObject.optJSONObject(VAPP_CONFIG_KEY);
                if (vappObj != null) {
                    // Missing keys give false and empty strings; without vapp_config the fields
                    // stay false and null.
                    show = vappObj.optBoolean("show");
                    clickUrl = vappObj.optString("click_url");
                    icon = vappObj.optString("icon");
                }
            }
        }
    }

    /**
     * Reads upgrade_config; each string falls back to empty and forced to false when its key is
     * missing.
     */
    public static class UpgradeConfig {
        private static final String UPGRADE_CONFIG_KEY = "upgrade_config";
        public static final String LANDING_PAGE_KEY = "LandingPage";
        public static final String APK_URL_KEY = "ApkUrl";
        public String info;
        public String version;
        public String upgradeType;
        public String url;
        public boolean forced;

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject upgradeObject = jsonObject.optJSONObject(UPGRADE_CONFIG_KEY);
                if (upgradeObject != null) {
                    info = upgradeObject.optString("info", "");
                    version = upgradeObject.optString("version", "");
                    upgradeType = upgradeObject.optString("upgrade_type", "");
                    url = upgradeObject.optString("url", "");
                    forced = upgradeObject.optBoolean("is_forced", false);
                }
            }
        }
    }

    /**
     * One shareable video, read from a JSON array entry and passable between components as a
     * Parcelable.
     */
    public static class VideoShareConfig implements Parcelable {
        public static final int SHARE_TYPE_ONE = 1;

        public static final int SHARE_TYPE_TWO = 2;

        static final String VIDEO_ID_KEY = "video_id";
        static final String VIDEO_URL_KEY = "video_url";
        static final String COVER_IMAGE_KEY = "cover_image";
        public int videoId;
        public String videoUrl;
        public String coverImage;
        /**
         * parseList never assigns shareType, so parsed items hold 0 unless a caller sets it; it is
         * still written to and read from the parcel.
         */
        public int shareType;

        /**
         * Returns an immutable empty list for a null array; otherwise it returns a list with one
         * item per array entry that is a JSON object. A non-object entry makes getJSONObject throw
         * JSONException and is skipped, so [{...}, 5, {...}] yields two items.
         */
        static List<VideoShareConfig> parseList(JSONArray jsonArray) {
            if (jsonArray == null) {
                return Collections.emptyList();
            }

            List<VideoShareConfig> configList = new ArrayList<>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); ++i) {
                try {
                    VideoShareConfig config = new VideoShareConfig();
                    JSONObject videoObject = jsonArray.getJSONObject(i);
                    config.videoId = videoObject.optInt(VIDEO_ID_KEY);
                    config.videoUrl = videoObject.optString(VIDEO_URL_KEY);
                    config.coverImage = videoObject.optString(COVER_IMAGE_KEY);
                    configList.add(config);
                } catch (JSONException e) {
                }
            }

            return configList;
        }

        /**
         * True only for SHARE_TYPE_TWO, that is 2.
         */
        public static boolean isTypeTwo(int type) {
            return type == SHARE_TYPE_TWO;
        }

        /**************** Parcelable ****************/

        public VideoShareConfig() {
        }

        /**
         * Reads fields in the order writeToParcel writes them: id, url, cover, type. Changing one
         * order without the other corrupts the restored object.
         */
        VideoShareConfig(Parcel in) {
            videoId = in.readInt();
            videoUrl = in.readString();
            coverImage = in.readString();
            shareType = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(videoId);
            dest.writeString(videoUrl);
            dest.writeString(coverImage);
            dest.writeInt(shareType);
        }

        /**
         * Creator required by Parcelable; each call builds a new object from the parcel.
         */
        public static final Creator<VideoShareConfig> CREATOR = new Creator<VideoShareConfig>() {
            @Override
            public VideoShareConfig createFromParcel(Parcel in) {
                return new VideoShareConfig(in);
            }

            @Override
            public VideoShareConfig[] newArray(int size) {
                return new VideoShareConfig[size];
            }
        };
    }

    /**
     * Share count and video list from share_videos; videoList stays null, not empty, until that
     * object is present.
     */
    public static class ShareVideosConfig {
        private static final String SHARE_VIDEOS_KEY = "share_videos";
        private int shareCount;
        private List<VideoShareConfig> videoList;

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject shareObject = jsonObject.optJSONObject(SHARE_VIDEOS_KEY);
                if (shareObject != null) {
                    shareCount = shareObject.optInt("share_count");
                    // A missing video_list array gives Collections.emptyList, which cannot be
                    // modified.
                    videoList = VideoShareConfig.parseList(shareObject.optJSONArray("video_list"));
                }
            }
        }

        public int getShareCount() {
            return shareCount;
        }

        public List<VideoShareConfig> getVideoList() {
            return videoList;
        }
    }

    /**
     * Video sharing and editing settings. parse reads video_config and its nested editing_config,
     * and toJson writes the same fields back in that shape.
     */
    public static class VideoConfig {
        private static final String VIDEO_CONFIG_KEY = "video_config";
        private static final String EDITING_CONFIG_KEY = "editing_config";
        private static final String EFFECT_KEY = "effect";
        private static final String EMPTY_KEY = "";
        private static final String USE_HUAWEI_ENCODING_KEY = "use_huawei_encoding";
        private static final String SHARING_TOPIC_KEY = "sharing_topic";
        private static final String DOWNLOAD_URL_KEY = "download_url";
        private static final String CHECKSUM_KEY = "checksum";

        public String sharingTopic;
        /**
         * True by default, and also when editing_config exists but omits the key.
         */
        public boolean useHuaweiEncoding = true;

        public String effectDownloadUrl;
        public String effectChecksum;
        public String emptyKeyDownloadUrl;
        public String emptyKeyChecksum;

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject videoObject = jsonObject.optJSONObject(VIDEO_CONFIG_KEY);
                if (videoObject != null) {
                    // optString gives an empty string for a missing key, so the strings read here
                    // are never null once their enclosing object exists.
                    sharingTopic = videoObject.optString(SHARING_TOPIC_KEY);
                    JSONObject videoEditObject = videoObject.optJSONObject(EDITING_CONFIG_KEY);
                    if (videoEditObject != null) {
                        useHuaweiEncoding = videoEditObject.optBoolean(USE_HUAWEI_ENCODING_KEY, true);
                        JSONObject effectObject = videoEditObject.optJSONObject(EFFECT_KEY);
                        if (effectObject != null) {
                            effectDownloadUrl = effectObject.optString(DOWNLOAD_URL_KEY);
                            effectChecksum = effectObject.optString(CHECKSUM_KEY);
                        }

                        // Looked up under EMPTY_KEY, the same key toJson writes this pair back to.
                        JSONObject initKeyObject = videoEditObject.optJSONObject(EMPTY_KEY);
                        if (initKeyObject != null) {
                            emptyKeyDownloadUrl = initKeyObject.optString(DOWNLOAD_URL_KEY);
                            emptyKeyChecksum = initKeyObject.optString(CHECKSUM_KEY);
                        }
                    }
                }
            }
        }

        /**
         * Builds a new object on each call. With org.json, put with a null value removes the key,
         * so unset strings are absent from the output while the nested objects are always present.
         */
        JSONObject toJson() {
            JSONObject videoObject = new JSONObject();
            try {
                videoObject.put(SHARING_TOPIC_KEY, sharingTopic);

                JSONObject videoEditObject = new JSONObject();
                videoEditObject.put(USE_HUAWEI_ENCODING_KEY, useHuaweiEncoding);

                JSONObject effectObject = new JSONObject();
                effectObject.put(DOWNLOAD_URL_KEY, effectDownloadUrl);
                effectObject.put(CHECKSUM_KEY, effectChecksum);

                JSONObject initKeyObject = new JSONObject();
                initKeyObject.put(DOWNLOAD_URL_KEY, emptyKeyDownloadUrl);
                initKeyObject.put(CHECKSUM_KEY, emptyKeyChecksum);

                videoEditObject.put(EFFECT_KEY, effectObject);
                videoEditObject.put(EMPTY_KEY, initKeyObject);

                videoObject.put(EDITING_CONFIG_KEY, videoEditObject);
            } catch (JSONException e) {
            }
            return videoObject;
        }
    }

    /**
     * Switch holding status, code and message from mv_switch. A key missing from the object keeps
     * the previous value, which starts as false, 0 and empty.
     */
    public static class MvSwitch {
        private static final String MV_SWITCH_KEY = "mv_switch";
        private boolean status = false;
        private int code = 0;
        private String message = "";

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject mvSwitchObj = jsonObject.optJSONObject(MV_SWITCH_KEY);
                if (mvSwitchObj != null) {
                    status = mvSwitchObj.optBoolean("status", status);
                    code = mvSwitchObj.optInt("code", code);
                    message = mvSwitchObj.optString("message", message);
                }
            }
        }

        public boolean isEnabled() {
            return status;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Same shape and fallback rules as MvSwitch, read from record_screen_switch instead.
     */
    public static class RecordScreenSwitch {
        private static final String RECORD_SCREEN_SWITCH_KEY = "record_screen_switch";
        private boolean status = false;
        private int code = 0;
        private String message = "";

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject recordScreenObject = jsonObject.optJSONObject(RECORD_SCREEN_SWITCH_KEY);
                if (recordScreenObject != null) {
                    status = recordScreenObject.optBoolean("status", status);
                    code = recordScreenObject.optInt("code", code);
                    message = recordScreenObject.optString("message", message);
                }
            }
        }

        public boolean isEnabled() {
            return status;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * announcementUrl stays null without announcement_config and becomes empty when only the key
     * is missing.
     */
    public static class AnnouncementConfig {
        public String announcementUrl;
        public static final String ANNOUNCEMENT_URL_KEY = "announcement_url";

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject announcementObject = jsonObject.optJSONObject("announcement_config");
                if (announcementObject != null) {
                    announcementUrl = announcementObject.optString(ANNOUNCEMENT_URL_KEY, "");
                }
            }
        }
    }

    /**
     * privacyH5Url stays null without privacy_config and becomes empty when only the key is
     * missing.
     */
    public static class PrivacyConfig {
        public static final String PRIVACY_H5_URL_KEY = "privacy_h5_url";
        public String privacyH5Url;

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject privacyObj = jsonObject.optJSONObject("privacy_config");
                if (privacyObj != null) {
                    privacyH5Url = privacyObj.optString(PRIVACY_H5_URL_KEY, "");
                }
            }
        }
    }

    /**
     * Feature flags read from the OtherConfig object; missing keys keep the current values, which
     * start as false, true and false.
     */
    public static class OtherConfig {
        public boolean enableCatch = false;
        public boolean enableAdnDetect = true;
        public boolean enableSkipCoupon = false;

        void parse(JSONObject jsonObject) {
            if (jsonObject != null) {
                JSONObject otherObject = jsonObject.optJSONObject("OtherConfig");
                if (otherObject != null) {
                    enableCatch = otherObject.optBoolean("enable_catch", enableCatch);
                    enableAdnDetect = otherObject.optBoolean("enable_adn_detect", enableAdnDetect);
                    enableSkipCoupon = otherObject.optBoolean("enable_skip_coupon", enableSkipCoupon);
                }
            }
        }
    }
}
