/*
 * Checks three things the ad layer takes from outside configuration. The backend settings, started
 * once for the class with the gdt and ks flags on, must shrink the mediation adapter registry. A
 * channel CPS mapping, written into the Cps singleton, must rewrite banner and splash slot ids
 * before they load. Download callbacks from the download manager must turn into ohayoo_sdk_ad
 * events tagged with slot and type, for ad downloads only. Private state is read and written by
 * reflection, and each test calls startSdk before touching the ad services.
 */
package com.ss.union.game.sdk.ad.config;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.extend.DownloadCompletedListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.union.game.example.ExampleHost;
import com.ss.union.game.sdk.ad.AdTestSupport;
import com.ss.union.game.sdk.ad.LGAdManager;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.download.AdDownloadListener;
import com.ss.union.game.sdk.common.download.DownloadManager;
import com.ss.union.game.sdk.core.base.cps.Cps;
import com.ss.union.game.sdk.core.base.cps.CpsParamsParser;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

/** What the backend and the channel configure for ads: disabled networks, CPS slots; ad download reports. */
public class AdConfigTest extends AdTestSupport {

    /**
     * Runs once before any test, so every test in the class sees a backend whose ad section has
     * both disable flags set.
     */
    @BeforeClass
    public static void backendDisablingGdtAndKs() throws Exception {
        JSONObject settings = ExampleHost.exampleSettings();
        settings.getJSONObject("service_config").getJSONObject("ad").put("gdt_disabled", true).put("ks_disabled", true);
        ExampleHost.startBackend(settings);
    }

    /**
     * Reads a declared field, private or not, of the given class; a null owner reads a static
     * field, as the adapter registry check does.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void remotelyDisabledNetworksAreRemovedAtStart() throws Exception {
        startSdk();
        // The registry is a static set, copied into a TreeSet so the names come out in
        // alphabetical order and the string comparison does not depend on hash order.
        String adapters = new TreeSet<>((Set<String>) field(
                Class.forName("com.bytedance.msdk.adapter.config.DefaultAdapterClasses"), null, "adapterConfigurations")).toString();
        // The regex drops the shared package prefix and the trailing ".SomethingConfiguration"
        // class name, leaving one network name per entry; gdt and ks must be absent from what
        // remains.
        assertEquals("[baidu, mintegral, pangle, sigmob, unity]", adapters.replaceAll("com.bytedance.msdk.adapter.|\\.\\w+Configuration", ""));
    }

    /** The channel's lg-cps-sdk-services.json, as Cps reads it from the assets. */
    private static void cpsChannel(String json) throws Exception {
        // Both fields are written on every call so the inject flag and the parser always agree;
        // null turns injection off and puts back an empty parser. The (Object) cast lets the
        // conditional return either a Boolean or a parser.
        for (String name : new String[]{"cpsParamsParser", "mEnableInject"}) {
            Field f = Cps.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(Cps.getInstance(), name.startsWith("m") ? (Object) (json != null)
                    : json == null ? new CpsParamsParser() : new CpsParamsParser(new JSONObject(json)));
        }
    }

    @Test
    public void cpsChannelSwapsTheSlotIds() throws Exception {
        startSdk();
        // Each entry maps an origin code id to a new one: the banner 900201 to 910201, the splash
        // code 900601 to 910601 and its default rit 900609 to 910609.
        cpsChannel("{\"ad\":{\"adCodeIds\":[{\"originAdCodeId\":\"900201\",\"newAdCodeId\":\"910201\"},"
                + "{\"originAdCodeId\":\"900601\",\"newAdCodeId\":\"910601\"},{\"originAdCodeId\":\"900609\",\"newAdCodeId\":\"910609\"}]}}");
        try {
            Activity activity = activity();
            LGMediationAdNativeBannerAdDTO banner = new LGMediationAdNativeBannerAdDTO();
            banner.codeID = "900201";
            LGAdManager.getMediationAdService().loadBannerAd(activity, banner, game(LGMediationAdService.MediationBannerAdListener.class));
            FrameLayout container = new FrameLayout(activity);
            this.<LGMediationAdBannerAd>awaitAd("onBannerAdLoad").show(container);
            // The shown banner's text carries 910201, so the request went out with the swapped id
            // rather than the 900201 the game set.
            assertEquals("Banner ad 910201", ((TextView) container.getChildAt(0)).getText().toString());

            LGMediationAdSplashAdDTO splash = new LGMediationAdSplashAdDTO();
            splash.codeID = "900601";
            splash.defaultAdRitId = "900609";
            LGAdManager.getMediationAdService().loadSplashAd(activity, splash, game(LGMediationAdService.MediationSplashAdListener.class));
            // The splash DTO's own fields are rewritten within loadSplashAd, since they are
            // checked right after the call without waiting for a callback.
            assertEquals(Arrays.asList("910601", "910609"), Arrays.asList(splash.codeID, splash.defaultAdRitId));
        } finally {
            // Cps is a singleton, so the mapping is cleared even when an assertion fails;
            // otherwise later tests would keep swapped ids.
            cpsChannel(null);
        }
    }

    /** How many of the SDK's ad events have this ad_action and hold all the given parts. */
    private static long adEvents(String action, String... parts) throws Exception {
        // An event line matches only if it has the ohayoo_sdk_ad prefix, the exact ad_action key
        // and value, and every given part as a substring. With no parts, allMatch on an empty
        // stream is true, so only the action is checked.
        return events().stream().filter(e -> e.startsWith("ohayoo_sdk_ad ") && e.contains("\"ad_action\":\"" + action + "\"")
                && Arrays.stream(parts).allMatch(e::contains)).count();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void adAppDownloadsAreReportedWithTheirSlot() throws Exception {
        startSdk();
        DownloadCompletedListener listener = null;
        // Several listeners may be registered; the loop keeps the last AdDownloadListener and
        // passes over the others.
        for (Object l : (List<Object>) field(DownloadManager.class, DownloadManager.getInstance(), "completedListeners")) {
            listener = l instanceof AdDownloadListener ? (AdDownloadListener) l : listener;
        }
        // What the ad network's downloader hands on: the ad's material meta, its ext a JSON string.
        JSONObject extra = new JSONObject().put("open_ad_sdk_download_extra", new JSONObject().put("material_meta",
                new JSONObject().put("ext", "{\"rit\":900001,\"ad_slot_type\":7}")));
        // The two starts differ only in url, package and the boolean flag. The expected single
        // start event shows only the first is reported.
        listener.onDownloadStart(new DownloadModel("http://ad/app.apk", "com.ad.app", true, extra), null, null);
        listener.onDownloadStart(new DownloadModel("http://game/own.apk", "com.own", false, extra), null, null);
        listener.onDownloadFinished(new DownloadInfo("http://ad/app.apk", "com.ad.app"), "/sdcard/app.apk");
        listener.onDownloadFailed(new DownloadInfo("http://ad/app.apk", "com.ad.app"), new BaseException(2, "io"), "");
        // The only install callback is for the non-ad package, so no installed event is expected.
        listener.onInstalled(new DownloadInfo("http://game/own.apk", "com.own"), "com.own");

        // The ext's rit 900001 must come back as the string unit_ad_id, and its ad_slot_type 7 as
        // the reward type.
        String slot = "\"unit_ad_id\":\"900001\"";
        String type = "\"unit_ad_type\":\"reward\"";
        // Expected in order: one start in total, that start with slot and type, one finish, one
        // failure carrying code 2 from the BaseException, and no installed event.
        assertEquals(Arrays.asList(1L, 1L, 1L, 1L, 0L), Arrays.asList(adEvents("ohayoo_csj_ad_download_start"),
                adEvents("ohayoo_csj_ad_download_start", slot, type), adEvents("ohayoo_csj_ad_download_finished", slot, type),
                adEvents("ohayoo_csj_ad_download_failed", slot, type, "\"ad_err_code\":\"2\""), adEvents("ohayoo_csj_ad_installed")));
    }
}
