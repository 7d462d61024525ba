// Stand-in for the ByteDance download library's DownloadEventConfig (not the real SDK): event labels of a download, no settings here.
package com.ss.android.download.api.download;

public interface DownloadEventConfig {
}
