// Stand-in for the Kuaishou SDK's KsLoadManager (not the real SDK): loads the asked number of feed ads, each a text view that reports exposure and clicks.
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds feed ads locally, posted to the main thread, unlike the Kuaishou SDK, which fetches them
 * over the network. An empty pos id or an ad count below one gives error 40003. Each ad is one
 * cached grey text view that reports show on attach and clicks; eCPM is fixed at 100 and bid
 * reports are dropped.
 */
public class KsLoadManager {
    KsLoadManager() {
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(scene.posId) || scene.adNum <= 0) {
                    listener.onError(40003, "no ad for pos id " + scene.posId);
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    ads.add(new FeedAd("Ad " + scene.posId + " #" + (i + 1)));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    private class FeedAd implements KsFeedAd {
        private final String text;
        private AdInteractionListener listener;
        private TextView view;

        FeedAd(String text) {
            this.text = text;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        /** 2: large image. */
        @Override
        public int getMaterialType() {
            return 2;
        }

        /** 2: opens an H5 page. */
        @Override
        public int getInteractionType() {
            return 2;
        }

        @Override
        public int getECPM() {
            return 100;
        }

        @Override
        public View getFeedView(Context context) {
            if (view == null) {
                view = new TextView(context);
                view.setText(text);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(Color.LTGRAY);
                view.setTextColor(Color.BLACK);
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                });
            }
            return view;
        }

        @Override
        public void setBidEcpm(int ecpm) {
            // no auction to report the win to
        }

        @Override
        public void reportAdExposureFailed(int lossCode, String reason) {
            // no auction to report the loss to
        }
    }
}
