/*
 * Forwards download lifecycle callbacks to CrossDiversionToolsEventReporter and to a dev log, but
 * only for downloads whose URL was registered beforehand through addDownloadUrl. The set of
 * registered URLs is the only state. Each callback reads the URL from its model or info and drops
 * events for any other download handled by the same downloader. A URL must be registered before
 * its download starts, or the start event is not reported.
 */
package com.ss.union.game.sdk.core.diversion.download;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionToolsEventReporter;
import com.ss.union.game.sdk.core.util.LogDevKitUtils;

import java.util.HashSet;
import java.util.Set;

public class DiversionDownloadListener implements DownloadCompletedListener {
    /**
     * Holds the URLs of downloads started by the diversion flow. Because it is a HashSet,
     * registering the same URL twice keeps one entry, and entries are never removed.
     */
    private final Set<String> downloadUrls = new HashSet<>();

    public void addDownloadUrl(String downloadUrl) {
        downloadUrls.add(downloadUrl);
    }

    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig downloadEventConfig) {
        // Start events come with a DownloadModel rather than a DownloadInfo, so here both the URL
        // lookup and the reported package name use the model.
        if (downloadUrls.contains(downloadModel.getDownloadUrl())) {
            CrossDiversionToolsEventReporter.reportDownloadStart(downloadModel.getPackageName());
            LogDevKitUtils.logDiversionDownload("DiversionDownloadListener onDownloadStart " + downloadModel.getPackageName());
        }
    }

    @Override
    public void onDownloadFinished(DownloadInfo downloadInfo, String s) {
        if (downloadUrls.contains(downloadInfo.getUrl())) {
            CrossDiversionToolsEventReporter.reportDownloadFinished(downloadInfo.getPackageName());
            LogDevKitUtils.logDiversionDownload("DiversionDownloadListener onDownloadFinished " + downloadInfo.getPackageName());
        }
    }

    @Override
    public void onInstalled(DownloadInfo downloadInfo, String s) {
        // Unlike the other callbacks, install events check for a null info or an empty URL before
        // the lookup, so such events are skipped without reporting.
        if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getUrl()) && downloadUrls.contains(downloadInfo.getUrl())) {
            CrossDiversionToolsEventReporter.reportDownloadInstalled(downloadInfo.getPackageName());
            LogDevKitUtils.logDiversionDownload("DiversionDownloadListener onInstalled " + downloadInfo.getPackageName());
        }
    }


    @Override
    public void onDownloadFailed(DownloadInfo downloadInfo, BaseException e, String s) {
        if (downloadUrls.contains(downloadInfo.getUrl())) {
            CrossDiversionToolsEventReporter.reportDownloadFailed(downloadInfo.getPackageName());
            LogDevKitUtils.logDiversionDownload("DiversionDownloadListener onDownloadFailed " + downloadInfo.getPackageName());
        }
    }

    @Override
    public void onCanceled(DownloadInfo downloadInfo) {
        if (downloadUrls.contains(downloadInfo.getUrl())) {
            CrossDiversionToolsEventReporter.reportDownloadCanceled(downloadInfo.getPackageName());
            LogDevKitUtils.logDiversionDownload("DiversionDownloadListener onCanceled ");
        }
    }
}
