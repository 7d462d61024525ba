/*
 * Maps each download-manager state to one button text and fill level. Idle and canceled reset to
 * the start text at 0, active and paused keep the reported percent, and failed drops to 0.
 * Finished and installed fill to the button's maximum.
 */
package com.ss.union.game.sdk.ad.diy.download;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadShortInfo;
import com.ss.union.game.sdk.ad.diy.widget.LGProgressButton;

/**
 * Shows the state of the advertised app's download on its download button: the text names the
 * next action and the fill shows the progress (in percent).
 */
public class DiyDownloadButtonListener implements DiyDownloadManager.DiyDownloadListener {
    /**
     * BannerAdImpl also sets this as the button's text before any state arrives.
     */
    public static final String TEXT_DOWNLOAD = "立即下载";

    private final LGProgressButton button;

    public DiyDownloadButtonListener(LGProgressButton button) {
        this.button = button;
    }

    @Override
    public void onIdle() {
        show(TEXT_DOWNLOAD, 0);
    }

    @Override
    public void onDownloadStart(DownloadModel downloadModel, DownloadController downloadController) {
        show("下载中 0%", 0);
    }

    @Override
    public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
        // For percent 42, the text ends in 42% and the fill is set to 42.
        show("下载中 " + percent + "%", percent);
    }

    @Override
    public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
        show("继续下载", percent);
    }

    @Override
    public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
        show("重新下载", 0);
    }

    @Override
    public void onInstalled(DownloadShortInfo downloadShortInfo) {
        show("已安装", button.getProgressMax());
    }

    @Override
    public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
        show("立即安装", button.getProgressMax());
    }

    @Override
    public void onDownloadCanceled() {
        show(TEXT_DOWNLOAD, 0);
    }

    /**
     * Every state change sets both text and progress, so no earlier fill survives a state change.
     */
    private void show(String text, int progress) {
        button.setText(text);
        button.setProgress(progress);
    }
}
