/*
 * Lets several listeners share one download binding per download URL, and reports download
 * lifecycle events for ads. The first bind for a URL stores the ad, creates that URL's listener
 * list and binds one DiyStatusListener on the common DownloadManager; that listener passes each
 * status callback to every entry in the list. Later binds only add to the list, and unbind removes
 * from it, dropping the binding once the list is empty. A DiyCompletedListener, registered once
 * when the singleton is built, receives completion events, looks up the ad by the event's URL and
 * sends analytics through AdEventReporter only for URLs that are still bound. Both maps are read
 * and written without synchronization.
 */
package com.ss.union.game.sdk.ad.diy.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.log.AdLog;
import com.ss.union.game.sdk.ad.diy.report.AdEventReporter;
import com.ss.union.game.sdk.common.download.DownloadManager;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DiyDownloadManager {

    /**
     * Keyed by download URL. Each list is the same object held by that URL's DiyStatusListener, so
     * adding or removing an entry here changes who gets status callbacks without binding again.
     */
    private Map<String, List<DiyDownloadListener>> listenersByUrl;
    /**
     * Holds the ad from the first bind of each URL; a later bind with a different ad for the same
     * URL does not replace it. Completion events are reported only for URLs present here.
     */
    private Map<String, DiyAd> adsByUrl;


    private DiyDownloadManager() {
        listenersByUrl = new HashMap<String, List<DiyDownloadListener>>();
        adsByUrl = new HashMap<String, DiyAd>();
        // Runs after both maps exist, because completion callbacks read adsByUrl.
        registerCompletedListener();
    }


    /**
     * Holder idiom: INSTANCE is built when getInstance first loads this class, and class
     * initialization makes that happen once.
     */
    private static class DiyDownloadManagerHolder {
        public static final DiyDownloadManager INSTANCE = new DiyDownloadManager();
    }

    public static DiyDownloadManager getInstance() {
        return DiyDownloadManagerHolder.INSTANCE;
    }

    /**
     * Registers a new completion listener on every call, so calling it twice reports each download
     * event twice. The constructor calls it once.
     */
    public void registerCompletedListener() {
        DownloadManager.getInstance().registerDownloadCompletedListener(new DiyCompletedListener());
    }


    /**
     * Binds listener to the ad's download URL and returns nothing. The context and downloadId are
     * used only by the first bind for a URL; later calls just add the listener. For example, two
     * views of one ad: the first creates list [A] and binds, the second makes it [A, B], and
     * binding A again changes nothing. A null ad or an empty URL is logged and ignored.
     */
    public void bind(Context context, long downloadId, DiyAd ad, DiyDownloadListener listener) {
        if (ad == null || TextUtils.isEmpty(ad.getDownloadUrl())) {
            AdLog.log("DIYDownloadManager bind fail, param is error");
            return;
        }

        List<DiyDownloadListener> listeners = listenersByUrl.get(ad.getDownloadUrl());
        if (listeners == null) {
            AdLog.log("DIYDownloadManager bind, register first, url = " + ad.getDownloadUrl());
            listeners = new LinkedList<>();
            listenersByUrl.put(ad.getDownloadUrl(), listeners);
            adsByUrl.put(ad.getDownloadUrl(), ad);
            // The status listener is given the live list, not a copy, so listeners added later in
            // this method and by later binds still receive callbacks.
            DownloadManager.getInstance().bind(context, downloadId, ad.getDownloadUrl(), ad.getPackageName(), ad.getAppName(), ad.getIconUrl(), new DiyStatusListener(listeners));
        } else {
            // Duplicates are found with equals, so one listener is never called twice per event.
            if (listeners.contains(listener)) {
                AdLog.log("DIYDownloadManager bind, has bind return");
                return;
            }
        }
        AdLog.log("DIYDownloadManager bind, add listener");
        listeners.add(listener);
    }

    /**
     * Removes listener from the URL's list. When the list becomes empty, both map entries are
     * removed and downloadId is unbound. For example, with [A, B], unbinding A leaves [B] bound,
     * and unbinding B then tears the binding down.
     */
    public void unbind(long downloadId, String url, DiyDownloadListener listener) {
        List<DiyDownloadListener> listeners = listenersByUrl.get(url);
        if (listeners != null) {
            listeners.remove(listener);
        }
        // An unknown URL also lands here, so downloadId is unbound even if this manager never
        // bound that URL.
        if (listeners == null || listeners.size() <= 0) {
            AdLog.log("DIYDownloadManager unbind, no one listen, unregister");
            listenersByUrl.remove(url);
            adsByUrl.remove(url);
            DownloadManager.getInstance().unBind(downloadId);
        }
    }


    /**
     * Passes straight to DownloadManager; no bind is required first, but status callbacks reach
     * listeners only for a URL bound with bind.
     */
    public void download(Activity activity, long downloadId, long fileSize, long extra, long extra2, String url, String name) {
        AdLog.log("DIYDownloadManager download, start download, downloadId = " + downloadId);
        DownloadManager.getInstance().download(activity, downloadId, fileSize, extra, extra2, url, name);
    }

    public DownloadInfo getDownloadInfo(String url) {
        return DownloadManager.getInstance().getDownloadInfo(url);
    }

    public void setAutoInstall(Context context, boolean enable) {
        AdLog.log("DIYDownloadManager setAutoInstall");
        DownloadManager.getInstance().setAutoInstall(context, enable);
    }


    /**
     * Forwards the status callbacks of one download url to every listener bound to it.
     */
    private class DiyStatusListener implements DownloadStatusChangeListener {
        /**
         * The same list object stored in listenersByUrl.
         */
        private List<DiyDownloadListener> listeners;

        public DiyStatusListener(List<DiyDownloadListener> listeners) {
            this.listeners = listeners;
        }

        @Override
        public void onIdle() {
            AdLog.log("MultiDownloadStatusChangeListener onIdle");
            if (listeners != null && listeners.size() > 0) {
                // Each callback iterates over an array copy, so a listener that binds or unbinds
                // during the callback does not change the LinkedList while it is being iterated.
                // Null entries are skipped.
                DiyDownloadListener[] array = listeners.toArray(new DiyDownloadListener[0]);
                if (array != null) {
                    for (DiyDownloadListener listener : array) {
                        if (listener != null) {
                            listener.onIdle();
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController) {
            AdLog.log("MultiDownloadStatusChangeListener onDownloadStart");
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] array = listeners.toArray(new DiyDownloadListener[0]);
                if (array != null) {
                    for (DiyDownloadListener listener : array) {
                        if (listener != null) {
                            listener.onDownloadStart(downloadModel, downloadController);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadActive(DownloadShortInfo downloadShortInfo, int i) {
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] array = listeners.toArray(new DiyDownloadListener[0]);
                if (array != null) {
                    for (DiyDownloadListener listener : array) {
                        if (listener != null) {
                            listener.onDownloadActive(downloadShortInfo, i);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int i) {
            AdLog.log("MultiDownloadStatusChangeListener onDownloadPaused");
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] array = listeners.toArray(new DiyDownloadListener[0]);
                if (array != null) {
                    for (DiyDownloadListener listener : array) {
                        if (listener != null) {
                            listener.onDownloadPaused(downloadShortInfo, i);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
            AdLog.log("MultiDownloadStatusChangeListener onDownloadFailed");
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] array = listeners.toArray(new DiyDownloadListener[0]);
                if (array != null) {
                    for (DiyDownloadListener listener : array) {
                        if (listener != null) {
                            listener.onDownloadFailed(downloadShortInfo);
                        }
                    }
                }
            }
        }

        @Override
        public void onInstalled(DownloadShortInfo downloadShortInfo) {
            AdLog.log("MultiDownloadStatusChangeListener onInstalled");
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] array = listeners.toArray(new DiyDownloadListener[0]);
                if (array != null) {
                    for (DiyDownloadListener listener : array) {
                        if (listener != null) {
                            listener.onInstalled(downloadShortInfo);
                        }
                    }
                }
            }
        }

        @Override
        public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
            AdLog.log("MultiDownloadStatusChangeListener onDownloadFinished");
            if (listeners != null && listeners.size() > 0) {
                DiyDownloadListener[] array = listeners.toArray(new DiyDownloadListener[0]);
                if (array != null) {
                    for (DiyDownloadListener listener : array) {
                        if (listener != null) {
                            listener.onDownloadFinished(downloadShortInfo);
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives completion events for every download of DownloadManager, then filters them by URL
     * against adsByUrl, so unbound URLs produce no report.
     */
    private class DiyCompletedListener implements DownloadCompletedListener {
        @Override
        public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController, DownloadEventConfig downloadEventConfig) {
            if (downloadModel != null) {
                String url = downloadModel.getDownloadUrl();
                if (!TextUtils.isEmpty(url) && adsByUrl.containsKey(url)) {
                    AdLog.log("MultiDownloadCompletedListener onDownloadStart");
                    AdEventReporter.reportDownloadStart(adsByUrl.get(url));
                }
            }
        }

        @Override
        public void onDownloadFinished(DownloadInfo downloadInfo, String url) {
            if (downloadInfo != null) {
                // The URL is taken from downloadInfo, replacing the url argument.
                url = downloadInfo.getUrl();
                if (!TextUtils.isEmpty(url) && adsByUrl.containsKey(url)) {
                    AdLog.log("MultiDownloadCompletedListener onDownloadFinished");
                    AdEventReporter.reportDownloadFinished(adsByUrl.get(url));
                }
            }
        }

        @Override
        public void onInstalled(DownloadInfo downloadInfo, String url) {
            if (downloadInfo != null) {
                url = downloadInfo.getUrl();
                if (!TextUtils.isEmpty(url) && adsByUrl.containsKey(url)) {
                    AdLog.log("MultiDownloadCompletedListener onInstalled");
                    AdEventReporter.reportInstalled(adsByUrl.get(url));
                }
            }
        }

        @Override
        public void onDownloadFailed(DownloadInfo downloadInfo, BaseException e, String s) {
            if (downloadInfo != null) {
                String downloadUrl = downloadInfo.getUrl();
                if (!TextUtils.isEmpty(downloadUrl) && adsByUrl.containsKey(downloadUrl)) {
                    // With no exception, the code and message are sent as empty strings.
                    String code = "";
                    String msg = "";
                    if (e != null) {
                        code = String.valueOf(e.getErrorCode());
                        // String.valueOf turns a null message into the text "null".
                        msg = String.valueOf(e.getErrorMessage());
                    }
                    AdLog.log("MultiDownloadCompletedListener onDownloadFailed code = " + code + " msg = " + msg);
                    AdEventReporter.reportDownloadFailed(adsByUrl.get(downloadUrl), code, msg);
                }
            }
        }

        @Override
        public void onCanceled(DownloadInfo downloadInfo) {
            // Cancellation is the only event passed to bound listeners from here, through
            // onDownloadCanceled, because DownloadStatusChangeListener has no cancel callback. The
            // report and the listener calls are checked separately, but bind and unbind always
            // update both maps together.
            if (downloadInfo != null) {
                String downloadUrl = downloadInfo.getUrl();
                if (!TextUtils.isEmpty(downloadUrl)) {
                    AdLog.log("MultiDownloadCompletedListener onCanceled");
                    if (adsByUrl.containsKey(downloadUrl)) {
                        AdEventReporter.reportDownloadCanceled(adsByUrl.get(downloadUrl));
                    }
                    if (listenersByUrl.containsKey(downloadUrl)) {
                        List<DiyDownloadListener> statusListeners = listenersByUrl.get(downloadUrl);
                        if (statusListeners != null && statusListeners.size() > 0) {
                            DiyDownloadListener[] array = statusListeners.toArray(new DiyDownloadListener[0]);
                            if (array != null) {
                                for (DiyDownloadListener listener : array) {
                                    if (listener != null) {
                                        listener.onDownloadCanceled();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Status listener that can also be told of cancellation, which is delivered from the
     * completion listener.
     */
    public interface DiyDownloadListener extends DownloadStatusChangeListener {
        /**
         * 下载取消
         */
        void onDownloadCanceled();
    }
}
