/*
 * Debug dialog that shows the detection report as text. It also offers buttons to close the
 * dialog, open the behaviour-check list, and open the SDK version screen. The report is requested
 * in initData, and the callback fills contentText synchronously. Views are looked up by their
 * resource name strings.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.callback.DetectionCallback;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionItem;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionReport;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCListFragment;
import com.ss.union.game.sdk.core.base.debug.sdkVersion.SdkVersionFragment;

/**
 * Detection report dialog opened from the float badge, with entries to the behaviour-check list
 * and the SDK version screen.
 */
public class LGAutomaticDetectionDetailFragment extends BaseFragment {

    /**
     * Creates a fresh fragment on each call and hands it to OperationBuilder to be displayed.
     */
    public static void show() {
        new OperationBuilder(new LGAutomaticDetectionDetailFragment()).show();
    }

    private View closeButton;
    private TextView contentText;
    private View logButton;
    private View versionButton;

    @Override
    protected String getLayoutId() {
        return "lg_automatic_detection_detail_fragment";
    }

    @Override
    protected boolean initArgument(Bundle args) {
        // Takes no arguments, so it always returns true.
        return true;
    }

    @Override
    protected void initView() {
        closeButton = findViewById("lg_detection_detail_close");
        contentText = findViewById("lg_detection_detail_content");
        logButton = findViewById("lg_detection_detail_bc_list");
        versionButton = findViewById("lg_detection_detail_sdk_version");
    }

    @Override
    protected void initData() {
        LGDetectionManager.getDetectionApi().generateDetectionReport(new DetectionCallback<DetectionReport>() {
            @Override
            public void onReport(DetectionReport report) {
                // Example: an "init" item that passed with no details becomes one line with the
                // pass label. An "ad" item that failed with detail "x" becomes the fail label line
                // followed by "  x".
                StringBuilder sb = new StringBuilder();
                for (DetectionItem item : report.items) {
                    boolean pass = item.getState() == LGDetectionConstant.DetectionState.PASS;
                    sb.append(item.name).append("：").append(pass ? "通过" : "未通过").append("\n");
                    for (String detail : item.getDetails()) {
                        sb.append("  ").append(detail).append("\n");
                    }
                }
                // An empty report falls back to the no-data text. Otherwise trim() removes the
                // trailing newline.
                contentText.setText(sb.length() == 0 ? "暂无检测数据" : sb.toString().trim());
            }

            @Override
            public void onFailure(int code, String message) {
                // Shows the exception message from generateDetectionReport, which can be null.
                contentText.setText(message);
            }
        });
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        logButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BCListFragment.showList();
            }
        });
        versionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkVersionFragment.showVersionDialog();
            }
        });
    }

    @Override
    protected void loadData() {

    }
}
