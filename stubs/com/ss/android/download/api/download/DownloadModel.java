// Stand-in for the ByteDance download library's DownloadModel (not the real SDK): what is downloaded and for whom.
package com.ss.android.download.api.download;

import org.json.JSONObject;

public class DownloadModel {
    private final String downloadUrl;
    private final String packageName;
    private final boolean isAd;
    private final JSONObject extra;

    public DownloadModel(String downloadUrl, String packageName, boolean isAd, JSONObject extra) {
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.isAd = isAd;
        this.extra = extra;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isAd() {
        return isAd;
    }

    public JSONObject getExtra() {
        return extra;
    }
}
