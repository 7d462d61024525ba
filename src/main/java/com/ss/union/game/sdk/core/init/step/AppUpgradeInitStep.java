/*
 * Flow step that reads the upgrade config from the game options and may show an upgrade dialog
 * before the flow continues. A forced upgrade is shown every time, while an optional one is shown
 * at most once per calendar day, tracked by a timestamp in shared preferences. The step finishes
 * at once when nothing is shown, otherwise when the user upgrades or cancels.
 */
package com.ss.union.game.sdk.core.init.step;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.init.bean.GameSDKOption;
import com.ss.union.game.sdk.core.init.config.GameOptionConfig;
import com.ss.union.game.sdk.core.upgrade.callback.UpgradeActionCallback;
import com.ss.union.game.sdk.core.upgrade.state.UpgradeStateCleaner;
import com.ss.union.game.sdk.core.upgrade.fragment.AppUpgradeFragment;

/**
 * 版本升级提示
 */
public class AppUpgradeInitStep extends FlowItem {
    @Override
    public void doIt() {
        checkAppUpgrade(GameOptionConfig.GameOption.AppUpgrade.mAppUpgradeConfig);
    }

    private void checkAppUpgrade(final GameSDKOption.UpgradeConfig config) {
        if (config == null || TextUtils.isEmpty(config.url)) {
            // 无升级信息 下一步
            finish();
        } else {
            // 非强升，今日已提示，则不提示升级
            long lastShowTime = SPUtils.getInstance().getLong("key_app_upgrade_tip_time", -1L);
            // The default of -1 means never shown. For example, a non-forced config whose stored
            // time is from earlier today finishes here, while one from yesterday is shown again.
            if (!config.forced && (lastShowTime >= 0 && DateUtils.isToday(lastShowTime))) {
                finish();
            } else {
                // The time is saved before the dialog opens, so it counts as shown today even if
                // the app is closed while the dialog is up.
                SPUtils.getInstance().put("key_app_upgrade_tip_time", System.currentTimeMillis());

                UpgradeStateCleaner.clear();

                AppUpgradeFragment.show(
                        config.version,
                        null,
                        config.url,
                        config.info,
                        config.forced,
                        new UpgradeActionCallback() {
                            @Override
                            public void onUpgrade() {
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        });
            }

        }
    }

    @Override
    public String toString() {
        return "AppUpgradeInit";
    }
}
