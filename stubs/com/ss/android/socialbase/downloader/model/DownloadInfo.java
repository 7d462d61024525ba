// Stand-in for the ByteDance download library's DownloadInfo (not the real SDK): url and package of one download.
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private final String url;
    private final String packageName;

    public DownloadInfo(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public String getPackageName() {
        return packageName;
    }
}
