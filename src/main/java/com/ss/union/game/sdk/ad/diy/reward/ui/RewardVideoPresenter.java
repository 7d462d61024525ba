package com.ss.union.game.sdk.ad.diy.reward.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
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

import java.util.List;

/**
 * Plays the ad video full screen with the app's name, intro and download button below it. The
 * reward is verified when the video completes; the top-right control skips before that and closes
 * after it, and is the only way out (back is blocked).
 */
class RewardVideoPresenter extends AbsRewardVideoPresenter {

    private VideoView videoView;
    private TextView closeView;
    private DiyDownloadButtonListener downloadListener;
    private long downloadId;
    private boolean shown;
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

        closeView.setText("跳过");
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!completed) {
                    notifySkip();
                }
                notifyClose();
                activity.finish();
            }
        });
        findView("lg_diy_reward_feedback").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
            }
        });

        LGProgressButton downloadButton = findView("lg_diy_reward_download");
        downloadButton.setText(DiyDownloadButtonListener.TEXT_DOWNLOAD);
        downloadId = ad.getDownloadUrl().hashCode();
        downloadListener = new DiyDownloadButtonListener(downloadButton);
        DiyDownloadManager.getInstance().bind(activity, downloadId, ad, downloadListener);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyClick();
                DiyDownloadManager.getInstance().download(activity, downloadId, 0, 0, 0, ad.getDownloadUrl(), ad.getAppName());
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
                if (!shown) {
                    shown = true;
                    notifyShown();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!completed) {
                    completed = true;
                    closeView.setText("关闭");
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
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(ad.getVideoUrl()));
    }

    private void showFeedbackDialog() {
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
        videoView.stopPlayback();
        DiyDownloadManager.getInstance().unbind(downloadId, ad.getDownloadUrl(), downloadListener);
    }
}
