/*
 * Tracks app package downloads through one shared instance. bind ties a status listener to a
 * download id and records the package name for a url. download records a DownloadInfo and the id
 * for the url, then queues fetch on a single background thread. fetch streams the body to disk and
 * posts finish or failure to the main thread. The per-url maps (package name, info, id, finished
 * file) let a package-added broadcast be traced back to its download. That broadcast path to
 * onInstalled only starts once install has registered the receiver.
 */
package com.ss.union.game.sdk.common.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads app packages over HTTP into the app's files folder. Progress goes to the status
 * listener bound to the download id; start, finish and failure also go to every completed
 * listener. A finished package goes to the system installer when auto-install is on or when it is
 * downloaded again; once the system reports the bound package added, the status listener and every
 * completed listener get onInstalled. Callbacks run on the main thread.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    /**
     * Error codes handed to BaseException: 1 for a non-2xx HTTP status, 2 for any exception during
     * the transfer.
     */
    private static final int ERROR_HTTP = 1;
    private static final int ERROR_IO = 2;
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Copy-on-write, so listeners can be added while a callback loop is iterating.
     */
    private final List<DownloadCompletedListener> completedListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by download id. bind replaces any earlier listener for the same id, and unBind removes
     * it.
     */
    private final Map<Long, DownloadStatusChangeListener> statusListeners = new ConcurrentHashMap<>();
    /**
     * Package name for each url, filled by bind. download falls back to "" when bind gave none for
     * that url.
     */
    private final Map<String, String> packageNames = new ConcurrentHashMap<>();
    /**
     * Info, id and finished file are all keyed by url. A second download of the same url
     * overwrites the first one's entries.
     */
    private final Map<String, DownloadInfo> downloadInfos = new ConcurrentHashMap<>();
    private final Map<String, Long> downloadIds = new ConcurrentHashMap<>();
    /**
     * Filled on the main thread only after a complete transfer. An entry makes a repeat download
     * of that url go straight to install.
     */
    private final Map<String, File> finishedFiles = new ConcurrentHashMap<>();
    /**
     * A single worker thread, so fetches run one at a time in the order download was called.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Read when a finished download is posted, so changing it also affects downloads already in
     * progress.
     */
    private boolean autoInstall;
    /**
     * The application context the receiver is registered on. It is null until the first install.
     */
    private Context watchedContext;
    private final BroadcastReceiver packageAddedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast data is a package: uri, so its scheme-specific part is the package
            // name.
            String packageName = intent.getData() != null ? intent.getData().getSchemeSpecificPart() : null;
            LogUtils.log(TAG, "package added " + packageName);
            // Only finished downloads whose recorded package name matches get onInstalled. Two
            // urls with the same package both notify.
            for (Map.Entry<String, File> finished : finishedFiles.entrySet()) {
                DownloadInfo info = downloadInfos.get(finished.getKey());
                // A download started without a bound package name recorded "", so no real package
                // matches it.
                if (info == null || !info.getPackageName().equals(packageName)) {
                    continue;
                }
                // The id is always present here, because download records it together with the
                // info.
                DownloadStatusChangeListener statusListener = statusListeners.get(downloadIds.get(finished.getKey()));
                if (statusListener != null) {
                    // The status listener gets an empty DownloadShortInfo. Only the completed
                    // listeners receive the info and the file path.
                    statusListener.onInstalled(new DownloadShortInfo());
                }
                for (DownloadCompletedListener listener : completedListeners) {
                    listener.onInstalled(info, finished.getValue().getPath());
                }
            }
        }
    };

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void registerDownloadCompletedListener(DownloadCompletedListener listener) {
        // Null listeners are ignored. The same listener added twice is called twice.
        if (listener != null) {
            completedListeners.add(listener);
        }
    }

    public void bind(Context context, long downloadId, String url, String packageName, String appName, String iconUrl,
                     DownloadStatusChangeListener listener) {
        LogUtils.log(TAG, "bind " + downloadId + " " + appName + " " + url);
        // Both values are needed to remember the package. Without them, download uses an empty
        // package name for that url.
        if (url != null && packageName != null) {
            packageNames.put(url, packageName);
        }
        if (listener != null) {
            // Without a listener, bind only records the package name and reports neither idle nor
            // installed.
            statusListeners.put(downloadId, listener);
            // A package already on the device reports installed, posted, instead of idle. A null
            // or empty package name counts as not installed.
            if (isInstalled(context, packageName)) {
                notifyBoundInstalled(downloadId);
            } else {
                listener.onIdle();
            }
        }
    }

    public void unBind(long downloadId) {
        // This only stops status callbacks. A running fetch continues, and completed listeners
        // still hear about it.
        statusListeners.remove(downloadId);
    }

    public void download(Activity activity, final long downloadId, long fileSize, long extra, long extra2, final String url,
                         String name) {
        LogUtils.log(TAG, "download " + downloadId + " " + name + " " + url);
        // Falls back to internal storage when the external files folder is unavailable.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // The file is named by download id, so id 42 writes 42.apk. Another url with the same id
        // writes the same file.
        final File file = new File(dir, downloadId + ".apk");
        // When this url already finished into this same file and the file still exists, the
        // network is skipped. The installer opens instead, and no listener is called.
        if (file.equals(finishedFiles.get(url)) && file.exists()) {
            install(activity, file);
            return;
        }
        // Package name from bind, or "" if bind never supplied one for this url.
        final String packageName = packageNames.containsKey(url) ? packageNames.get(url) : "";
        final DownloadModel model = new DownloadModel(url, packageName, false, new JSONObject());
        // Empty anonymous controller and event config, passed to the start callbacks.
        final DownloadController controller = new DownloadController() {
        };
        final DownloadEventConfig eventConfig = new DownloadEventConfig() {
        };
        final DownloadInfo info = new DownloadInfo(url, packageName);
        // Entries are stored before any listener runs, so getDownloadInfo returns this info from
        // the start callbacks onward.
        downloadInfos.put(url, info);
        downloadIds.put(url, downloadId);
        DownloadStatusChangeListener statusListener = statusListeners.get(downloadId);
        if (statusListener != null) {
            // The start callbacks run on the caller's thread. Every later callback is posted to
            // the main thread.
            statusListener.onDownloadStart(model, controller);
        }
        for (DownloadCompletedListener listener : completedListeners) {
            listener.onDownloadStart(model, controller, eventConfig);
        }

        // An application context, so the queued fetch holds no reference to the activity.
        final Context context = activity.getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(context, downloadId, url, file, info);
            }
        });
    }

    public DownloadInfo getDownloadInfo(String url) {
        // A null url returns null, since ConcurrentHashMap rejects null keys.
        return url == null ? null : downloadInfos.get(url);
    }

    public void setAutoInstall(Context context, boolean enable) {
        // The flag applies to every download whose finish is posted after this call.
        autoInstall = enable;
    }

    private void fetch(final Context context, final long downloadId, final String url, final File file, final DownloadInfo info) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 seconds for the connect and for each read. A timeout lands in the catch as
            // ERROR_IO.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int httpCode = connection.getResponseCode();
            // Integer division keeps only 2xx codes: 200 and 206 pass, while 304 and 404 fail with
            // ERROR_HTTP.
            if (httpCode / 100 != 2) {
                notifyFailed(downloadId, url, info, new BaseException(ERROR_HTTP, "http code " + httpCode));
                return;
            }
            // This is -1 when the server sends no length, which makes every progress value 0.
            long total = connection.getContentLength();
            long current = 0;
            int lastPercent = -1;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    // Progress is posted only when the whole percent changes. For example,
                    // 4,096,000 of 8,192,000 bytes gives 50.
                    int percent = total > 0 ? (int) (current * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        notifyActive(downloadId, percent);
                    }
                }
            } finally {
                // Closed in finally, so a failed read still releases the file and the stream
                // before the outer catch reports it.
                out.close();
                in.close();
            }
            LogUtils.log(TAG, "download finished " + url + " -> " + file + ", autoInstall = " + autoInstall);
            MainThreadExecutor.post(new Runnable() {
                @Override
                public void run() {
                    // Recorded before the callbacks run, so a listener that downloads the same url
                    // again goes straight to install.
                    finishedFiles.put(url, file);
                    DownloadStatusChangeListener statusListener = statusListeners.get(downloadId);
                    if (statusListener != null) {
                        statusListener.onDownloadFinished(new DownloadShortInfo());
                    }
                    for (DownloadCompletedListener listener : completedListeners) {
                        listener.onDownloadFinished(info, file.getPath());
                    }
                    if (autoInstall) {
                        install(context, file);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception, including a failed file open, reports ERROR_IO with the message text.
            // That text is "null" when the exception has no message.
            notifyFailed(downloadId, url, info, new BaseException(ERROR_IO, String.valueOf(e.getMessage())));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Hands the package file to the system installer, and from then on watches for packages being
     * added (one watch per application).
     */
    private void install(Context context, File file) {
        LogUtils.log(TAG, "install " + file);
        Context appContext = context.getApplicationContext();
        // Registered once per application context. The receiver stays registered, so each later
        // package-added broadcast is checked.
        if (watchedContext != appContext) {
            watchedContext = appContext;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            appContext.registerReceiver(packageAddedReceiver, filter);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        appContext.startActivity(intent);
    }

    private static boolean isInstalled(Context context, String packageName) {
        // Null or empty names count as not installed without asking the package manager.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0, because only existence matters. NameNotFoundException means the package is
            // not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Posted, so that listeners that join right after bind (as DiyDownloadManager's do) see it.
     */
    private void notifyBoundInstalled(final long downloadId) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // The listener is looked up when the post runs, so one unbound in between gets
                // nothing.
                DownloadStatusChangeListener statusListener = statusListeners.get(downloadId);
                if (statusListener != null) {
                    statusListener.onInstalled(new DownloadShortInfo());
                }
            }
        });
    }

    private void notifyActive(final long downloadId, final int percent) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Also looked up at run time, so unBind stops progress reports in the middle of a
                // download.
                DownloadStatusChangeListener statusListener = statusListeners.get(downloadId);
                if (statusListener != null) {
                    statusListener.onDownloadActive(new DownloadShortInfo(), percent);
                }
            }
        });
    }

    private void notifyFailed(final long downloadId, final String url, final DownloadInfo info, final BaseException e) {
        // Logged on the calling thread. The callbacks are posted to the main thread.
        LogUtils.log(TAG, "download failed " + url + ": " + e.getErrorMessage());
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                DownloadStatusChangeListener statusListener = statusListeners.get(downloadId);
                if (statusListener != null) {
                    statusListener.onDownloadFailed(new DownloadShortInfo());
                }
                // Completed listeners get the info, the exception and the url. The status listener
                // gets only an empty short info.
                for (DownloadCompletedListener listener : completedListeners) {
                    listener.onDownloadFailed(info, e, url);
                }
            }
        });
    }
}
