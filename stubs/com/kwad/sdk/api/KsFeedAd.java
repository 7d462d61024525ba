// Stand-in for the Kuaishou SDK's KsFeedAd (not the real SDK): the feed ad a KS loader hands to its express view.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsFeedAd {
    void setAdInteractionListener(AdInteractionListener listener);

    int getMaterialType();

    int getInteractionType();

    int getECPM();

    View getFeedView(Context context);

    void setBidEcpm(int ecpm);

    void reportAdExposureFailed(int lossCode, String reason);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }
}
