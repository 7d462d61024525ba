/*
 * Builds the banner view and binds its download button to the download manager, under an id taken
 * from the download URL, then adds the view to the container. Show success, click and close each
 * reach the callback; show and close also go to AdEventReporter. The close button undoes both the
 * add and the bind.
 */
package com.ss.union.game.sdk.ad.diy.banner.show;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.download.DiyDownloadButtonListener;
import com.ss.union.game.sdk.ad.diy.download.DiyDownloadManager;
import com.ss.union.game.sdk.ad.diy.log.AdLog;
import com.ss.union.game.sdk.ad.diy.model.BannerAd;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.report.AdEventReporter;
import com.ss.union.game.sdk.ad.diy.widget.LGProgressButton;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * Puts the banner (app name, intro, download button, close) into the request's container, sized
 * widthPx x heightPx. Called on the main thread by the loader.
 */
public class BannerAdImpl implements BannerShowListener {

    private final BannerAd bannerAd;
    private final DiyAd ad;

    public BannerAdImpl(BannerAd bannerAd, DiyAd ad) {
        this.bannerAd = bannerAd;
        this.ad = ad;
    }

    @Override
    public void show(final BannerShowCallback callback) {
        // Both are needed, to inflate the layout and to add the view; without either, the show
        // fails with ERR_CODE_NO_DIY and nothing is bound.
        if (bannerAd.activity == null || bannerAd.adContainer == null) {
            AdLog.log("DIYBannerAd show failure, container is null");
            AdEventReporter.reportShowFailure(ad, AdEventReporter.ERR_CODE_NO_DIY, "container is null");
            if (callback != null) {
                callback.onShowFailed(bannerAd, ad, AdEventReporter.ERR_CODE_NO_DIY, "container is null");
            }
            return;
        }
        // Inflated against the container without attaching it; addView below adds it once, with
        // its own pixel-sized params.
        final View banner = LayoutInflater.from(bannerAd.activity).inflate(ResourceUtils.getLayoutIdByName("lg_diy_banner_ad"), bannerAd.adContainer, false);
        ((TextView) banner.findViewById(ResourceUtils.getIdByName("lg_diy_banner_app_name"))).setText(ad.getAppName());
        ((TextView) banner.findViewById(ResourceUtils.getIdByName("lg_diy_banner_app_intro"))).setText(ad.getIntro());
        LGProgressButton downloadButton = banner.findViewById(ResourceUtils.getIdByName("lg_diy_banner_download"));
        downloadButton.setText(DiyDownloadButtonListener.TEXT_DOWNLOAD);
        // The same URL always yields the same id, so bind, download and the close button's unbind
        // all address one download entry.
        final long downloadId = ad.getDownloadUrl().hashCode();
        final DiyDownloadButtonListener downloadListener = new DiyDownloadButtonListener(downloadButton);
        // Bound at show time, so the button listener gets state changes while the banner is up;
        // the close handler unbinds it.
        DiyDownloadManager.getInstance().bind(bannerAd.activity, downloadId, ad, downloadListener);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.log("DIYBannerAd click download");
                if (callback != null) {
                    callback.onClick(bannerAd, ad);
                }
                // The click reaches the callback before the download starts.
                DiyDownloadManager.getInstance().download(bannerAd.activity, downloadId, 0, 0, 0, ad.getDownloadUrl(), ad.getAppName());
            }
        });
        banner.findViewById(ResourceUtils.getIdByName("lg_diy_banner_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdLog.log("DIYBannerAd close");
                // Close order: remove the view, stop button updates, report the close, then tell
                // the callback.
                bannerAd.adContainer.removeView(banner);
                DiyDownloadManager.getInstance().unbind(downloadId, ad.getDownloadUrl(), downloadListener);
                AdEventReporter.reportClose(ad);
                if (callback != null) {
                    callback.onClose(bannerAd, ad);
                }
            }
        });
        // Sized in pixels from widthPx and heightPx; success is reported only after the view is in
        // the container.
        bannerAd.adContainer.addView(banner, new ViewGroup.LayoutParams(bannerAd.widthPx, bannerAd.heightPx));
        AdEventReporter.reportShowSuccess(ad);
        if (callback != null) {
            callback.onShow(bannerAd, ad);
        }
    }
}
