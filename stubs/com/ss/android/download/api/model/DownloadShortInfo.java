// Stand-in for the ByteDance download library's DownloadShortInfo (not the real SDK): a download's progress record, read by no caller.
package com.ss.android.download.api.model;

public class DownloadShortInfo {
}
