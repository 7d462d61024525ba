/*
 * Runs a full-screen video ad inside the host activity. init inflates the layout, fills in the
 * texts and icon, and binds both download buttons to the shared download manager. It registers the
 * player listeners before setting the video URI, so preparation always finds them in place. Two
 * flags order everything: the first prepare reports the show once, and the first completion
 * reveals the end card and verifies the reward once. The close control and the lifecycle hooks
 * then branch on these flags, and onDestroyView stops playback and unbinds both download
 * listeners.
 */
package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ss.union.game.sdk.ad.diy.download.DiyDownloadButtonListener;
import com.ss.union.game.sdk.ad.diy.download.DiyDownloadManager;
import com.ss.union.game.sdk.ad.diy.log.AdLog;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.report.AdEventReporter;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsRewardAdShower;
import com.ss.union.game.sdk.ad.diy.widget.LGProgressButton;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.glide.Glide;

import java.util.List;

/**
 * Plays the ad video full screen with the app's name, intro and download button below it. The
 * reward is verified when the video completes, and an end card (icon, name, download button) then
 * covers the video. The top-right control skips before that (a reward ad first asks in a retain
 * popup) and closes the end card after it, and is the only way out (back is blocked).
 */
class RewardVideoPresenter extends AbsRewardVideoPresenter {

    private VideoView videoView;
    private TextView closeView;
    private View endCard;
    /**
     * Both listeners are kept so that onDestroyView can unbind exactly the ones bound in init.
     */
    private DiyDownloadButtonListener downloadListener;
    private DiyDownloadButtonListener endCardDownloadListener;
    /**
     * Key for both buttons' bind and unbind and for each download call. It is the download URL's
     * hash, so the same URL always yields the same id.
     */
    private long downloadId;
    /**
     * Set on the first prepare. It limits the show notification and report to once, and it decides
     * whether a play error fails the show.
     */
    private boolean shown;
    /**
     * Set on the first completion. Afterwards the close control closes the end card instead of
     * skipping, and resume no longer restarts the video.
     */
    private boolean completed;

    RewardVideoPresenter(Activity activity, DiyAd ad, AbsRewardAdShower.ShowListener listener) {
        super(activity, ad, listener);
    }

    @Override
    public void init() {
        activity.setContentView(ResourceUtils.getLayoutIdByName("lg_diy_reward_video_ad"));
        videoView = findView("lg_diy_reward_video");
        closeView = findView("lg_diy_reward_close");
        ((TextView) findView("lg_diy_reward_app_name")).setText(ad.getAppName());
        ((TextView) findView("lg_diy_reward_app_intro")).setText(ad.getIntro());
        endCard = findView("lg_diy_reward_end_card");
        ((TextView) findView("lg_diy_reward_end_card_name")).setText(ad.getAppName());
        Glide.with(activity).load(ad.getIconUrl()).into((ImageView) findView("lg_diy_reward_end_card_icon"));

        // The control starts with the skip label, and completion swaps it for the close label.
        closeView.setText("跳过");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before completion, a reward-type ad is held back by the retain popup. Any other
                // ad type, or any ad after completion, leaves at once.
                if (!completed && AdEventReporter.TYPE_REWARD.equals(ad.getAdType())) {
                    showRetainPopup();
                } else {
                    leave();
                }
            }
        });
        findView("lg_diy_reward_feedback").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
            }
        });

        // Must be set before the buttons are bound, because bindDownloadButton passes it to the
        // download manager.
        downloadId = ad.getDownloadUrl().hashCode();
        downloadListener = bindDownloadButton("lg_diy_reward_download", false);
        endCardDownloadListener = bindDownloadButton("lg_diy_reward_end_card_download", true);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                // Playback starts on every prepare, but the show is notified and reported only the
                // first time.
                if (!shown) {
                    shown = true;
                    notifyShown();
                    AdEventReporter.reportBottom(ad, "show");
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The completed flag keeps the end-card report and the reward verification to
                // once.
                if (!completed) {
                    completed = true;
                    closeView.setText("关闭");
                    endCard.setVisibility(View.VISIBLE);
                    AdEventReporter.reportEndcard(ad, "show");
                    notifyRewardVerify();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AdLog.log("DIYRewardVideoPresenter play error what = " + what + " extra = " + extra);
                // Once the video has shown, the user can still leave through the close control.
                if (!shown) {
                    notifyShowFailed(what, "video play error");
                    activity.finish();
                }
                // Returning true tells VideoView the error is handled, so it shows no default
                // error dialog.
                return true;
            }
        });
        // Preparation starts from here, so the listeners above must be registered first.
        videoView.setVideoURI(Uri.parse(ad.getVideoUrl()));
    }

    /**
     * The download button of the bottom bar or of the end card; a click is reported as that part's.
     */
    private DiyDownloadButtonListener bindDownloadButton(String viewName, final boolean onEndCard) {
        LGProgressButton downloadButton = findView(viewName);
        downloadButton.setText(DiyDownloadButtonListener.TEXT_DOWNLOAD);
        DiyDownloadButtonListener buttonListener = new DiyDownloadButtonListener(downloadButton);
        // Both buttons bind under the same downloadId with separate listeners. The returned
        // listener is the one onDestroyView later unbinds.
        DiyDownloadManager.getInstance().bind(activity, downloadId, ad, buttonListener);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEndCard) {
                    AdEventReporter.reportEndcard(ad, "click");
                } else {
                    AdEventReporter.reportBottom(ad, "click");
                }
                notifyClick();
                // Both buttons start the same download, keyed by the shared downloadId.
                DiyDownloadManager.getInstance().download(activity, downloadId, 0, 0, 0, ad.getDownloadUrl(), ad.getAppName());
            }
        });
        return buttonListener;
    }

    /**
     * Skips before the end, or closes the end card after it.
     */
    private void leave() {
        // Before completion, leaving counts as a skip; after it, as an end-card close. notifyClose
        // follows in both cases, before the activity finishes.
        if (!completed) {
            notifySkip();
        } else {
            AdEventReporter.reportEndcard(ad, "close");
        }
        notifyClose();
        activity.finish();
    }

    /**
     * Pauses the video and asks whether to keep watching for the reward or give it up and leave.
     */
    private void showRetainPopup() {
        // The video waits paused while the popup is open. The popup cannot be cancelled, so the
        // user must pick one of its two buttons.
        videoView.pause();
        AdEventReporter.reportRetainPopup(ad, "show");
        new AlertDialog.Builder(activity)
                .setMessage("看完视频即可获得奖励")
                .setCancelable(false)
                .setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdEventReporter.reportRetainPopup(ad, "continue");
                        videoView.start();
                    }
                })
                .setNegativeButton("放弃奖励", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdEventReporter.reportRetainPopup(ad, "give_up");
                        // completed is still false here, so leave reports a skip.
                        leave();
                    }
                })
                .show();
    }

    private void showFeedbackDialog() {
        // The dialog's items are built from this list, and the tapped index reads back from it, so
        // each report names the reason that was tapped.
        final List<String> reasons = ad.getFeedbackReasons();
        new AlertDialog.Builder(activity)
                .setItems(reasons.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdEventReporter.reportFeedback(ad, reasons.get(which));
                        notifyFeedback(reasons.get(which));
                    }
                })
                .show();
    }

    @Override
    public void onStartView() {
    }

    @Override
    public void onResumeView() {
        // Restarts only mid-play. Before the first prepare, the prepare listener starts the video;
        // after completion, the end card covers it.
        if (shown && !completed) {
            videoView.start();
        }
    }

    @Override
    public void onPauseView() {
        videoView.pause();
    }

    @Override
    public void onStopView() {
    }

    @Override
    public void onDestroyView() {
        // Releases the player, then unbinds both listeners that init bound under the same id and
        // URL.
        videoView.stopPlayback();
        DiyDownloadManager.getInstance().unbind(downloadId, ad.getDownloadUrl(), downloadListener);
        DiyDownloadManager.getInstance().unbind(downloadId, ad.getDownloadUrl(), endCardDownloadListener);
    }
}
