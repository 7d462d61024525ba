/*
 * Lists every detection parameter from the detection manager as an expandable list. Each group row
 * shows a parameter's key and trimmed value, and its single child row repeats the value and copies
 * it on tap. The list is filled once in the constructor, so parameters added later appear only in
 * a new adapter. Inflation and holder reuse come from GroupChildAdapter, which calls the create
 * and bind methods here.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ClipboardUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.model.DetectionParam;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.tracking.DetectionReporter;

import java.util.ArrayList;
import java.util.List;

public class BCSdkParamsAdapter extends GroupChildAdapter<BCSdkParamsAdapter.GroupHolder, BCSdkParamsAdapter.ChildHolder> {

    /**
     * Snapshot of the parameters taken at construction; group positions index straight into it.
     */
    private List<DetectionParam> entityList = new ArrayList<>();

    public BCSdkParamsAdapter() {
        entityList.addAll(LGDetectionManager.getDetectionParamsApi().getAllParams());
    }


    @Override
    public int getGroupCount() {
        return entityList.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Every parameter has exactly one child, the row that offers copying.
        return 1;
    }

    @Override
    protected String getGroupLayoutId() {
        return "lg_bc_sdk_params_list_item";
    }

    @Override
    protected String getChildLayoutId() {
        return "lg_bc_sdk_params_sub_item";
    }

    class GroupHolder {
        TextView keyText;
        TextView valueText;

        GroupHolder(View groupView) {
            keyText = findViewById(groupView, "lg_bg_sdk_param_key");
            valueText = findViewById(groupView, "lg_bg_sdk_param_value");
        }
    }

    @Override
    protected GroupHolder createGroupViewHolder(View groupView) {
        return new GroupHolder(groupView);
    }

    @Override
    protected void bindGroupView(GroupHolder groupHolder, View view, int groupPosition) {
        DetectionParam param = entityList.get(groupPosition);
        groupHolder.keyText.setText(param.key);
        groupHolder.valueText.setText(param.getValue().trim());
    }

    class ChildHolder {
        TextView valueText;

        ChildHolder(View childView) {
            // Same id name as the group's value view, but looked up inside the child layout, so it
            // resolves to the child's own TextView.
            this.valueText = findViewById(childView, "lg_bg_sdk_param_value");
        }
    }

    @Override
    protected ChildHolder createChildViewHolder(View childView) {
        return new ChildHolder(childView);
    }

    @Override
    protected void bindChildView(ChildHolder childHolder, View view, int groupPosition, int childPosition) {
        DetectionParam param = entityList.get(groupPosition);
        childHolder.valueText.setText(param.getValue().trim());
        // The listener is replaced on each bind, so a recycled child view always copies the
        // parameter of the group it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the trimmed value, matching what both rows display, then confirms with a
                // toast and reports which key was copied.
                ClipboardUtils.setText("label", param.getValue().trim());
                ToastUtils.getInstance().toast("该内容已经复制到剪贴板中");
                DetectionReporter.showParamCopy(param.key);
            }
        });

    }

}
