/*
 * Flow step that posts device hardware figures and the app id to the config endpoint, stores the
 * parsed game options from the reply and logs real-name events around the exchange. The step
 * finishes from the network callback on both success and error. The flow therefore waits for the
 * request but is not blocked by a failed one.
 */
package com.ss.union.game.sdk.core.init.step;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.realName.event.RealNameLogEvent;

import org.json.JSONObject;

public class AppConfigInitStep extends FlowItem {
    @Override
    public void doIt() {
        requestAppConfig();
    }


    private void requestAppConfig() {
        //设备CPU频率,单位MHz
        int cpuFreq = DeviceUtils.getCPUMaxFreqKHz() / 1000;
        // As with cpuFreq, where 2,400,000 kHz becomes 2400, integer division truncates here:
        // 8,589,934,592 divided by 1024*1024 gives 8192.
        long totalRamSize = DeviceUtils.getTotalMemory() / (1024 * 1024);
        // Reported before the request is sent, keyed by the package name.
        RealNameLogEvent.reportRealNameAwardRequest(ConfigManager.PackageConfig.getPackageName());
        CoreNetClient.post(CoreUrls.URL_CONFIG)
                .param("sup_record_screen", "1")
                .param("", totalRamSize)
                .param("cpu_freq", cpuFreq)
                .param("appID", AppIdManager.lgAppID())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        handleNetError(request, response);
                    }


                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        handleNetSuccess(request, response);
                    }

                    // The error path still calls finish, so later init steps run without the
                    // server config.
                    public void handleNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        RealNameLogEvent.onWindowCloseOrNotConfig();
                        finish();
                    }

                    public void handleNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        RealNameLogEvent.onWindowCloseOrNotConfig();
                        // parse may yield null, and updateGameOption is called with that result
                        // regardless; only the linkExpire report is skipped for null.
                        GameSDKOption configRsp = GameSDKOption.parse(response.data);
                        GameOptionConfig.GameOption.updateGameOption(configRsp);
                        if (configRsp != null) {
                            // Reads antiAddiction.deviceConfig.linkExpire from the parsed reply,
                            // which requires those nested objects to be present whenever configRsp
                            // is non-null.
                            RealNameLogEvent.reportDeviceRealNameDay(configRsp.antiAddiction.deviceConfig.linkExpire);
                        }
                        // Finishing only after the options are stored means any step run after
                        // this one sees the updated GameOptionConfig.
                        finish();
                    }
                });
    }

    @Override
    public String toString() {
        return "AppConfigInit";
    }
}
