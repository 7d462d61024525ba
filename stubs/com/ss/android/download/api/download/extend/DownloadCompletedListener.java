// Stand-in for the ByteDance download library's DownloadCompletedListener (not the real SDK): start and end of every download.
package com.ss.android.download.api.download.extend;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface DownloadCompletedListener {
    void onDownloadStart(DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig);

    void onDownloadFinished(DownloadInfo info, String path);

    void onInstalled(DownloadInfo info, String path);

    void onDownloadFailed(DownloadInfo info, BaseException e, String url);

    void onCanceled(DownloadInfo info);
}
