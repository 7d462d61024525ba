/*
 * Drives the SDK's own ad formats end to end under Robolectric. Each test starts the SDK and has
 * DiyAdLauncher show a reward, interstitial or banner ad from a plain activity. It then plays the
 * shadowed VideoView, clicks views found by resource name and answers dialogs. Callbacks land in a
 * Calls recorder, while reported analytics are read back from AppLog's static EVENTS list and
 * parsed into JSON. The assertions therefore cover both the game-facing callbacks and the order of
 * ad_action values. Full-screen ads run in their own activity, which awaitAdScreen builds from the
 * intent the game activity tried to start.
 */
package com.ss.union.game.sdk.ad.diy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bytedance.applog.AppLog;
import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.ad.diy.banner.show.BannerShowListener;
import com.ss.union.game.sdk.ad.diy.config.AdRequester;
import com.ss.union.game.sdk.ad.diy.download.DiyDownloadButtonListener;
import com.ss.union.game.sdk.ad.diy.download.DiyDownloadManager;
import com.ss.union.game.sdk.ad.diy.interstitial.show.InterstitialShowListener;
import com.ss.union.game.sdk.ad.diy.model.AdSlot;
import com.ss.union.game.sdk.ad.diy.model.BannerAd;
import com.ss.union.game.sdk.ad.diy.model.DiyAd;
import com.ss.union.game.sdk.ad.diy.model.InterstitialAd;
import com.ss.union.game.sdk.ad.diy.reward.show.AbsRewardAdShower;
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdLandscapeActivity;
import com.ss.union.game.sdk.ad.diy.reward.ui.DIYRewardVideoAdPortraitActivity;
import com.ss.union.game.sdk.ad.diy.widget.LGProgressButton;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.diversion.fragment.DiversionActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** DIY (the SDK's own) ads, as the game shows them through DiyAdLauncher, against the backend stand-in. */
public class DiyAdTest extends SdkTestBase {

    /** Records the callbacks of every DIY ad kind, as "name" or "failed:code". */
    static class Calls implements AbsRewardAdShower.ShowListener, InterstitialShowListener.InterstitialShowCallback,
            BannerShowListener.BannerShowCallback {
        /**
         * Callback names in arrival order; tests compare its toString with an expected list.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The last non-null ad any callback carried.
         */
        DiyAd ad;

        /**
         * A callback with a null ad leaves the earlier ad in place, so the ad from the first
         * callback survives later ones.
         */
        void add(String call, DiyAd ad) {
            calls.add(call);
            if (ad != null) {
                this.ad = ad;
            }
        }

        /**
         * The three listener interfaces are told apart by the first parameter type (AdSlot,
         * InterstitialAd or BannerAd). All of them map to the same shared names, so one expected
         * list works for every format.
         */
        public void onShown(AdSlot s, DiyAd ad) { add("shown", ad); }
        public void onShowFailed(AdSlot s, DiyAd ad, int code, String msg) { add("failed:" + code, ad); }
        public void onClick(AdSlot s, DiyAd ad) { add("click", ad); }
        public void onClose(AdSlot s, DiyAd ad) { add("close", ad); }
        public void onRewardVerify(AdSlot s, DiyAd ad) { add("reward", ad); }
        public void onSkip(AdSlot s, DiyAd ad) { add("skip", ad); }
        public void onFeedback(AdSlot s, DiyAd ad, String msg) { add("feedback:" + msg, ad); }
        public void onShow(InterstitialAd a, DiyAd ad) { add("shown", ad); }
        public void onShowFailed(InterstitialAd a, DiyAd ad, int code, String msg) { add("failed:" + code, ad); }
        public void onClick(InterstitialAd a, DiyAd ad) { add("click", ad); }
        public void onClose(InterstitialAd a, DiyAd ad) { add("close", ad); }
        public void onShow(BannerAd b, DiyAd ad) { add("shown", ad); }
        public void onShowFailed(BannerAd b, DiyAd ad, int code, String msg) { add("failed:" + code, ad); }
        public void onClick(BannerAd b, DiyAd ad) { add("click", ad); }
        public void onClose(BannerAd b, DiyAd ad) { add("close", ad); }
    }

    /**
     * The generic return lets callers assign to whatever view type they need without a cast; ids
     * are looked up by resource name, not by R constants.
     */
    private static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(ResourceUtils.getIdByName(name));
    }

    /** The ad screen the game's activity started, created as Android would. */
    private Activity awaitAdScreen(Activity game, Class<? extends Activity> expected) throws Exception {
        // peekNextStartedActivity leaves the intent queued, and getNextStartedActivity then
        // removes it, so a later call on the same game activity sees the next ad screen.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents, so the expected activity is built with that
        // intent and taken through setup as Android would.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The "ohayoo_sdk_ad" events the SDK handed to AppLog, each as its JSON params. */
    static List<JSONObject> adEvents() throws Exception {
        return events("ohayoo_sdk_ad");
    }

    /** The events of this name the SDK handed to AppLog, each as its JSON params. */
    @SuppressWarnings("unchecked")
    static List<JSONObject> events(String name) throws Exception {
        // EVENTS is a static field on AppLog holding one line per event in the form "name {json}".
        Field field = AppLog.class.getDeclaredField("EVENTS");
        field.setAccessible(true);
        List<JSONObject> events = new ArrayList<>();
        List<String> lines = (List<String>) field.get(null);
        // Iterates while holding the list's own lock, so the copy does not interleave with code
        // that locks the same list while adding.
        synchronized (lines) {
            for (String line : lines) {
                // The trailing space in the prefix keeps a name from matching longer names that
                // start with it; substring skips the name and that space.
                if (line.startsWith(name + " ")) {
                    events.add(new JSONObject(line.substring(name.length() + 1)));
                }
            }
        }
        return events;
    }

    /**
     * The ad_action of each ad event in order; an event without one gives an empty string from
     * optString.
     */
    static List<String> actions() throws Exception {
        List<String> actions = new ArrayList<>();
        for (JSONObject event : adEvents()) {
            actions.add(event.optString("ad_action"));
        }
        return actions;
    }

    /**
     * Keeps overwriting found so the newest match wins; returns null when no event has this
     * action.
     */
    static JSONObject lastEvent(String action) throws Exception {
        JSONObject found = null;
        for (JSONObject event : adEvents()) {
            if (action.equals(event.optString("ad_action"))) {
                found = event;
            }
        }
        return found;
    }

    @Test
    public void rewardAdPlaysGrantsRewardAndCloses() throws Exception {
        startSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        DiyAdLauncher.showRewardAd(game, calls);
        Activity screen = awaitAdScreen(game, DIYRewardVideoAdPortraitActivity.class);

        assertEquals("自研小游戏", ((TextView) view(screen, "lg_diy_reward_app_name")).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) view(screen, "lg_diy_reward_video"));
        assertEquals(server.url() + "/static/diy_rewarded.mp4", video.getVideoURIString());
        // Preparing the video starts playback and brings the shown callback; completing it reaches
        // the reward point before the close.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        view(screen, "lg_diy_reward_close").performClick();
        await(() -> calls.calls.contains("close"));

        assertEquals("[shown, reward, close]", calls.calls.toString());
        // Closing finishes the ad activity, not only the callback.
        assertTrue(screen.isFinishing());
        assertEquals("com.example.diygame", calls.ad.getPackageName());
        JSONObject rewarded = lastEvent("ohayoo_ad_rewarded_diy");
        assertEquals("reward", rewarded.getString("unit_ad_type"));
        assertEquals("com.example.diygame", rewarded.getString("ad_destination_package"));
    }

    @Test
    public void rewardAdInLandscapeIsSkippedBeforeTheEnd() throws Exception {
        startSdk();
        // Qualifiers are set before the game activity is built, so the launcher picks the
        // landscape screen class.
        RuntimeEnvironment.setQualifiers("land");
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        DiyAdLauncher.showRewardAd(game, calls);
        Activity screen = awaitAdScreen(game, DIYRewardVideoAdLandscapeActivity.class);
        shadowOf((VideoView) view(screen, "lg_diy_reward_video")).getOnPreparedListener().onPrepared(null);
        view(screen, "lg_diy_reward_close").performClick();
        // The close before the end opens a retention dialog; its negative button gives up, giving
        // skip then close with no reward, and a retain popup event of type give_up.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        await(() -> calls.calls.contains("close"));
        assertEquals("[shown, skip, close]", calls.calls.toString());
        assertEquals("give_up", lastEvent("ohayoo_ad_retain_popup_diy").getString("ad_action_type"));

        // no activity: refused at once, nothing requested
        Calls refused = new Calls();
        // A null activity fails at once with code -99989, so the list is checked without waiting.
        DiyAdLauncher.showRewardAd(null, refused);
        assertEquals("[failed:-99989]", refused.calls.toString());
    }

    @Test
    public void rewardScreenRetainsTheSkipAndEndsOnTheEndCard() throws Exception {
        startSdk();
        // EVENTS keeps growing across the run, so the count taken here limits the later checks to
        // this test's events.
        int before = adEvents().size();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        DiyAdLauncher.showRewardAd(game, calls);
        Activity screen = awaitAdScreen(game, DIYRewardVideoAdPortraitActivity.class);
        ShadowVideoView video = shadowOf((VideoView) view(screen, "lg_diy_reward_video"));
        video.getOnPreparedListener().onPrepared(null);
        // skipping before the reward asks first; the player keeps watching
        view(screen, "lg_diy_reward_close").performClick();
        // The retention dialog pauses the video while it asks.
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        // The positive button continues; playback resumes, shown by the state going back to START.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> video.getCurrentVideoState() == ShadowVideoView.START);
        // the end card covers the finished video: its download button, then its close
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, view(screen, "lg_diy_reward_end_card").getVisibility());
        assertEquals("自研小游戏", ((TextView) view(screen, "lg_diy_reward_end_card_name")).getText().toString());
        view(screen, "lg_diy_reward_end_card_download").performClick();
        view(screen, "lg_diy_reward_close").performClick();
        await(() -> calls.calls.contains("close"));

        assertEquals("[shown, reward, click, close]", calls.calls.toString());
        List<String> types = new ArrayList<>();
        for (JSONObject event : adEvents().subList(before, adEvents().size())) {
            // Only bottom bar, retention popup and end card actions are kept, shortened to
            // "bottom:show" and the like, so their order can be compared in one string.
            if (event.optString("ad_action").matches("ohayoo_ad_(bottom|retain_popup|endcard)_diy")) {
                types.add(event.getString("ad_action").replaceAll("ohayoo_ad_|_diy", "") + ":" + event.getString("ad_action_type"));
            }
        }
        assertEquals("[bottom:show, retain_popup:show, retain_popup:continue, endcard:show, endcard:click, endcard:close]",
                types.toString());
    }

    @Test
    public void interstitialAdShowsAndCloses() throws Exception {
        startSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        DiyAdLauncher.showInterstitialAd(game, calls);
        // Interstitials reuse the portrait reward activity, but play their own video url.
        Activity screen = awaitAdScreen(game, DIYRewardVideoAdPortraitActivity.class);
        ShadowVideoView video = shadowOf((VideoView) view(screen, "lg_diy_reward_video"));
        assertEquals(server.url() + "/static/diy_interstitial.mp4", video.getVideoURIString());
        video.getOnPreparedListener().onPrepared(null);
        view(screen, "lg_diy_reward_download").performClick();
        view(screen, "lg_diy_reward_close").performClick();
        await(() -> calls.calls.contains("close"));
        assertEquals("[shown, click, close]", calls.calls.toString());
        // Interstitial events report the unit type interstitialfull.
        assertEquals("interstitialfull", lastEvent("ohayoo_ad_close_diy").getString("unit_ad_type"));

        // a video that cannot play fails the show and leaves the screen
        Calls failed = new Calls();
        DiyAdLauncher.showInterstitialAd(game, failed);
        Activity second = awaitAdScreen(game, DIYRewardVideoAdPortraitActivity.class);
        // The error's first code argument, 1, comes back as the failure code, and the screen
        // finishes on its own.
        shadowOf((VideoView) view(second, "lg_diy_reward_video")).getOnErrorListener().onError(null, 1, 0);
        await(() -> !failed.calls.isEmpty());
        assertEquals("[failed:1]", failed.calls.toString());
        assertTrue(second.isFinishing());
        assertEquals("video play error", lastEvent("ohayoo_ad_show_failure_diy").getString("ad_err_msg"));
    }

    @Test
    public void bannerAdFillsTheContainerAndCloses() throws Exception {
        startSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);
        Calls calls = new Calls();
        // The banner child's layout height must equal the 100 passed here.
        DiyAdLauncher.showBannerAd(game, container, 320, 50, 640, 100, 0, calls);
        await(() -> !calls.calls.isEmpty());
        assertEquals("[shown]", calls.calls.toString());
        assertEquals(1, container.getChildCount());
        assertEquals(100, container.getChildAt(0).getLayoutParams().height);
        assertEquals("一款轻松休闲的小游戏", ((TextView) view(game, "lg_diy_banner_app_intro")).getText().toString());
        view(game, "lg_diy_banner_close").performClick();
        // Closing removes the banner from the container and reports close.
        assertEquals(0, container.getChildCount());
        assertEquals("[shown, close]", calls.calls.toString());
        assertEquals("banner", lastEvent("ohayoo_ad_show_success_diy").getString("unit_ad_type"));

        // no container to put the banner in
        Calls refused = new Calls();
        // Unlike the null activity case, the missing container is reported through the callback
        // after a wait.
        DiyAdLauncher.showBannerAd(game, null, 320, 50, 640, 100, 0, refused);
        await(() -> !refused.calls.isEmpty());
        assertEquals("[failed:-99989]", refused.calls.toString());
    }

    @Test
    public void downloadButtonDownloadsTheAdvertisedApp() throws Exception {
        startSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(game);
        game.setContentView(container);
        Calls calls = new Calls();
        DiyAdLauncher.showBannerAd(game, container, 320, 50, 640, 100, 0, calls);
        await(() -> !calls.calls.isEmpty());
        LGProgressButton button = view(game, "lg_diy_banner_download");
        // The button starts on its download text and switches to the install text once the file is
        // fully fetched, with progress at its maximum.
        assertEquals(DiyDownloadButtonListener.TEXT_DOWNLOAD, button.getText().toString());
        button.performClick();
        await(() -> "立即安装".equals(button.getText().toString()));
        assertEquals(button.getProgressMax(), button.getProgress());
        assertTrue(actions().contains("ohayoo_diy_ad_download_start"));
        assertEquals("com.example.diygame", lastEvent("ohayoo_diy_ad_download_finished").getString("ad_destination_package"));
        // A download click counts as an ad click, but the banner stays open, so no close follows.
        assertEquals("[shown, click]", calls.calls.toString());

        // an app the server does not have: the button offers a retry and the failure is reported
        DiyAd missing = new DiyAd();
        missing.setAdType("banner");
        missing.setPackageName("com.example.missing");
        missing.setDownloadUrl(server.url() + "/static/missing.bin");
        LGProgressButton other = new LGProgressButton(game);
        DiyDownloadManager.getInstance().bind(game, 2, missing, new DiyDownloadButtonListener(other));
        DiyDownloadManager.getInstance().download(game, 2, 0, 0, 0, missing.getDownloadUrl(), "missing");
        // A failed fetch leaves the button offering a new download and reports a failure event
        // with the ad's package.
        await(() -> "重新下载".equals(other.getText().toString()));
        assertEquals("com.example.missing", lastEvent("ohayoo_diy_ad_download_failed").getString("ad_destination_package"));
    }

    @Test
    public void downloadedAppGoesToTheInstallerAndShowsInstalled() throws Exception {
        startSdk();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DiyAdLauncher.showRewardAd(game, new Calls());
        Activity screen = awaitAdScreen(game, DIYRewardVideoAdPortraitActivity.class);
        LGProgressButton button = view(screen, "lg_diy_reward_download");
        button.performClick();
        await(() -> "立即安装".equals(button.getText().toString()));
        // The download button on the reward screen is reported as a bottom bar click.
        assertEquals("click", lastEvent("ohayoo_ad_bottom_diy").getString("ad_action_type"));

        // the promo page offers the same game: the file already fetched goes to the system installer
        Intent page = new Intent(game, DiversionActivity.class).putExtra(DiversionActivity.KEY_URL, server.url() + "/static/diversion_popup.html");
        WebView web = (WebView) ((ViewGroup) Robolectric.buildActivity(DiversionActivity.class, page).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(web).getDownloadListener().onDownloadStart(server.url() + "/static/diy_game.apk", "", "", "", 0);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent points at a local file with content, the one the ad's download wrote.
        assertTrue(new File(install.getData().getPath()).length() > 0);

        // the user installs it, and the system announces the package
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.diygame")));
        await(() -> "已安装".equals(button.getText().toString()));
        assertEquals("com.example.diygame", lastEvent("ohayoo_diy_ad_installed").getString("ad_destination_package"));
        List<String> installed = new ArrayList<>();
        // Exactly one central_resource_bit event may carry download_installed, naming the ad's
        // package.
        for (JSONObject event : events("central_resource_bit")) {
            if (event.has("download_installed")) {
                installed.add(event.getString("download_installed"));
            }
        }
        assertEquals("[com.example.diygame]", installed.toString());
    }

    @Test
    public void eventsReportEachStepAndTheServersRefusal() throws Exception {
        startSdk();
        int before = adEvents().size();
        // an ad type the server has no ad for: the failure is reported and the built-in ad served
        List<DiyAd> got = new ArrayList<>();
        // The server has no splash ad: a load failure with code "1" is reported, yet onSuccess
        // still gets the built-in ad, so onFailure is left empty.
        AdRequester.loadConfig("splash", new AdRequester.RequestCallback() {
            public void onSuccess(DiyAd ad) { got.add(ad); }
            public void onFailure(int code, String message) { }
        });
        await(() -> !got.isEmpty());
        JSONObject failure = lastEvent("ohayoo_ad_load_failure_diy");
        assertEquals("splash", failure.getString("unit_ad_type"));
        assertEquals("1", failure.getString("ad_err_code"));
        assertEquals("com.example.demogame", got.get(0).getPackageName());

        // a reward ad: load, show and the feedback the player picks
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Calls calls = new Calls();
        DiyAdLauncher.showRewardAd(game, calls);
        Activity screen = awaitAdScreen(game, DIYRewardVideoAdPortraitActivity.class);
        shadowOf((VideoView) view(screen, "lg_diy_reward_video")).getOnPreparedListener().onPrepared(null);
        await(() -> calls.calls.contains("shown"));
        view(screen, "lg_diy_reward_feedback").performClick();
        // Picks the third entry of the feedback dialog; its text reaches the callback and its
        // reason reaches the event.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // Waits for the feedback callback as well as the earlier shown callback before comparing
        // the list.
        await(() -> calls.calls.size() == 2);
        assertEquals("[shown, feedback:不感兴趣]", calls.calls.toString());
        assertEquals("reason_disinterested", lastEvent("ohayoo_ad_feedback_diy").getString("ad_action_type"));
        // Two load rounds in order: the splash load that failed, then the reward load that
        // succeeded, followed by the reward screen's bottom bar, show success and feedback.
        assertEquals("[ohayoo_ad_load_diy, ohayoo_ad_load_failure_diy, ohayoo_ad_load_diy, ohayoo_ad_load_success_diy, "
                + "ohayoo_ad_bottom_diy, ohayoo_ad_show_success_diy, ohayoo_ad_feedback_diy]", actions().subList(before, actions().size()).toString());
    }
}
