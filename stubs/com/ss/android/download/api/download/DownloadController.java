// Stand-in for the ByteDance download library's DownloadController (not the real SDK): how a download behaves, no settings here.
package com.ss.android.download.api.download;

public interface DownloadController {
}
