// Stand-in for the ByteDance download library's DownloadStatusChangeListener (not the real SDK): status of one bound download.
package com.ss.android.download.api.download;

import com.ss.android.download.api.model.DownloadShortInfo;

public interface DownloadStatusChangeListener {
    void onIdle();

    void onDownloadStart(DownloadModel model, DownloadController controller);

    void onDownloadActive(DownloadShortInfo info, int percent);

    void onDownloadPaused(DownloadShortInfo info, int percent);

    void onDownloadFailed(DownloadShortInfo info);

    void onInstalled(DownloadShortInfo info);

    void onDownloadFinished(DownloadShortInfo info);
}
