/*
 * Detail page for one check record. showDetail packs the record's fields into a Bundle, and
 * initArgument rebuilds a BehaviourCheckError from them. initView picks a close or back icon, and
 * initData fills the texts and switches labels and colours between a warning layout for type
 * "permission" and an error layout. Only the warning layout shows the delete text. Tapping it
 * closes the page, removes the record at the given position and stores false under
 * CAN_PERMISSION_CHECK. The page reports to DetectionReporter when the detail is shown and when
 * the doc link is tapped.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.BehaviorCheckSwitch;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckError;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.tracking.DetectionReporter;

public class BCLogDetailFragment extends BaseFragment {
    /**
     * These keys pair showDetail with initArgument; renaming one on a single side leaves that
     * field null.
     */
    private static final String ERR_TYPE_KEY = "KEY_ERR_TYPE";
    private static final String ERR_MODULE_KEY = "KEY_ERR_MODULE";
    private static final String ERR_CODE_KEY = "KEY_ERR_CODE";
    private static final String ERR_MESSAGE_KEY = "KEY_ERR_MESSAGE";
    private static final String ERR_SOLUTION_KEY = "KEY_ERR_SOLUTION";
    private static final String ERR_WARNING_DOC_KEY = "KEY_ERR_WARNING_DOC";
    private static final String SHOW_CLOSE_KEY = "KEY_SHOW_CLOSE";
    private static final String POSITION_KEY = "KEY_POSITION";

    private BehaviourCheckError errorInfo;
    private boolean showCloseButton;
    /**
     * Index of the record in BehaviorCheckManager's list, used by the delete text to remove it.
     */
    private int position;

    private ImageView closeButton;
    private View containerLayout;
    private TextView titleText;
    private TextView docTitleText;
    private TextView reasonText;
    private TextView wayText;
    private TextView detailText;
    private TextView solutionText;
    private TextView docText;
    private TextView deleteWarningText;

    public static void showDetail(boolean jumpPointer, BehaviourCheckError behaviourCheckError, int position) {
        // 未初始化HOOK相关组件，点击直接返回
        if (!BehaviorCheckSwitch.isInitialized()) {
            return;
        }
        BCLogDetailFragment fragment = new BCLogDetailFragment();
        Bundle bundle = new Bundle();
        // The fields travel as Bundle strings and are rebuilt in initArgument through create.
        bundle.putString(ERR_TYPE_KEY, behaviourCheckError.type);
        bundle.putString(ERR_MODULE_KEY, behaviourCheckError.module);
        bundle.putString(ERR_CODE_KEY, behaviourCheckError.code);
        bundle.putString(ERR_MESSAGE_KEY, behaviourCheckError.detail);
        bundle.putString(ERR_SOLUTION_KEY, behaviourCheckError.solution);
        bundle.putString(ERR_WARNING_DOC_KEY, behaviourCheckError.doc);
        bundle.putInt(POSITION_KEY, position);
        // A jump shows the back arrow, which returns to the previous page.
        bundle.putBoolean(SHOW_CLOSE_KEY, !jumpPointer);
        fragment.setArguments(bundle);
        new OperationBuilder(fragment)
                .show();
    }

    @Override
    protected boolean initArgument(Bundle arg) {
        // A missing key reads as null, and the null is passed on to create as is.
        String errType = arg.getString(ERR_TYPE_KEY);
        String errModule = arg.getString(ERR_MODULE_KEY);
        String errCode = arg.getString(ERR_CODE_KEY);
        String errMessage = arg.getString(ERR_MESSAGE_KEY);
        String errSolution = arg.getString(ERR_SOLUTION_KEY);
        String errWarningDoc = arg.getString(ERR_WARNING_DOC_KEY);
        // Defaults to 0 when the key is absent, which points delete at the first record.
        position = arg.getInt(POSITION_KEY);

        errorInfo = BehaviourCheckError.create(errType, errModule, errCode, errMessage,
                errSolution, errWarningDoc);
        // Without the key the page gets the close icon and close behaviour.
        showCloseButton = arg.getBoolean(SHOW_CLOSE_KEY, true);
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "lg_bc_log_detail_fragment";
    }

    @Override
    protected void initView() {
        closeButton = findViewById("lg_bc_fragment_close");
        // The icon and the click action both follow showCloseButton: the close icon calls close,
        // the back arrow calls back.
        int iconResId = ResourceUtils.getDrawableIdByName(showCloseButton ? "lg_close_gray_32_32" : "lg_bc_back");
        closeButton.setImageResource(iconResId);

        detailText = findViewById("lg_bc_err_detail");
        solutionText = findViewById("lg_bc_err_solution");

        containerLayout = findViewById("lg_bc_fragment_container_layout");
        docTitleText = findViewById("lg_bc_doc_title");
        docText = findViewById("lg_bc_doc");
        titleText = findViewById("lg_bc_title");
        reasonText = findViewById("lg_bc_reason");
        wayText = findViewById("lg_bc_way");
        deleteWarningText = findViewById("lg_bc_delete_warning");

        // Sizes the container to the same square as the list page, its side the smaller screen
        // dimension.
        containerLayout.post(new Runnable() {
            @Override
            public void run() {
                int size = Math.min(UIUtils.getScreenWidth(), UIUtils.getScreenHeight());
                ViewGroup.LayoutParams params = containerLayout.getLayoutParams();
                params.height = size;
                params.width = size;
                containerLayout.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initData() {
        // With no error info the texts defined in the layout stay as they are.
        if (errorInfo == null) {
            return;
        }
        // An empty detail keeps the layout's default text rather than clearing it.
        if (!TextUtils.isEmpty(errorInfo.detail)) {
            detailText.setText(errorInfo.detail);
        }

        // reasonText is shown and hidden together with solutionText.
        if (!TextUtils.isEmpty(errorInfo.solution)) {
            solutionText.setText(errorInfo.solution);
            solutionText.setVisibility(View.VISIBLE);
            reasonText.setVisibility(View.VISIBLE);
        } else {
            solutionText.setVisibility(View.GONE);
            reasonText.setVisibility(View.GONE);
        }

        // Doc is clickable only when present and not a permission list, and its text is passed to
        // the system browser as it is.
        if (TextUtils.isEmpty(errorInfo.doc)) {
            docTitleText.setVisibility(View.GONE);
            docText.setVisibility(View.GONE);
        } else {
            docText.setText(errorInfo.doc);
            docText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("permission".equals(errorInfo.type)) {
                        return;
                    }
                    AppUtils.openSystemBrowser(errorInfo.doc);
                    if (errorInfo != null) {
                        DetectionReporter.showGuideUrlClick(errorInfo.type, errorInfo.module, errorInfo.code);
                    }
                }
            });
        }

        // Type "permission" selects the warning layout: warning labels, the delete text visible
        // and the doc text left without underline.
        if ("permission".equals(errorInfo.type)) {
            titleText.setText("警告详情");
            reasonText.setTextColor(0xFFFFFF00);
            reasonText.setText("警告原因");

            wayText.setTextColor(0xFF00FF00);
            wayText.setText("已检测到的权限");

            deleteWarningText.setVisibility(View.VISIBLE);

            docTitleText.setText("未检测到的权限");
            docTitleText.setTextColor(0xFFFF0000);
            docText.setTextColor(0xFFFF0000);
            solutionText.setTextColor(0xFF00FF00);
        } else {
            // Every other type uses the error labels, hides the delete text and underlines the doc
            // text as a link.
            titleText.setText("错误详情");
            reasonText.setTextColor(Color.parseColor("#EA3333"));
            reasonText.setText("错误原因");
            wayText.setTextColor(Color.parseColor("#EA3333"));
            wayText.setText("修正方案");
            deleteWarningText.setVisibility(View.GONE);

            docTitleText.setText("参考文档");
            docTitleText.setTextColor(0xFFFFFFFF);
            docText.setTextColor(Color.parseColor("#FF8A00"));
            solutionText.setTextColor(Color.parseColor("#eeeeee"));
            docText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        // 展示错误详情弹窗时上报
        DetectionReporter.showErrorDetail(errorInfo.type, errorInfo.module, errorInfo.code);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and back follow the same flag that chose the icon in initView.
                if (showCloseButton) {
                    close();
                } else {
                    back();
                }
            }
        });

        deleteWarningText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only in the permission layout, because the delete text is GONE
                // otherwise. The page closes first, then the record at the stored position is
                // removed.
                close();
                BehaviorCheckManager.getInstance().removeAt(position);
                SPUtils.getInstance("CAN_PERMISSION_CHECK_INSTANCE", Context.MODE_PRIVATE)
                        .put("CAN_PERMISSION_CHECK", false);
            }
        });
    }
}
