/*
 * Shows the behaviour-check records as an expandable list. Each group row gives a record's scene,
 * time and scene icon, and a record with a detail gets one child row with its trace, label, reason
 * and, for warnings, a count. The list starts with the manager's visible records and changes
 * through clearLogs, addLog and removeLog, each of which calls notifyDataSetChanged so the list
 * redraws. The generic create and bind overrides forward to the typed methods below, and tapping a
 * child opens the detail fragment for that record.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.DateUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.common.BehaviourCheckScene;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorRecord;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.BCLogDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Object-typed GroupChildAdapter, so the overrides below cast holders to LogGroupHolder and
 * LogChildHolder.
 */
public class LogListAdapter extends GroupChildAdapter<Object, Object> {
    /**
     * Group positions index directly into this list.
     */
    List<BehaviorRecord> logs;

    @Override
    protected void bindChildView(Object childHolder, View childView, int groupPosition, int childPosition) {
        // The cast holds because createChildViewHolder returns only LogChildHolder instances,
        // which GroupChildAdapter stores as the view tag and hands back here.
        bindChildItem((LogChildHolder) childHolder, childView, groupPosition, childPosition);
    }

    @Override
    protected void bindGroupView(Object groupHolder, View groupView, int groupPosition) {
        bindGroupItem((LogGroupHolder) groupHolder, groupView, groupPosition);
    }

    @Override
    protected Object createChildViewHolder(View childView) {
        return createChildHolder(childView);
    }

    @Override
    protected Object createGroupViewHolder(View groupView) {
        return createGroupHolder(groupView);
    }

    public LogListAdapter() {
        logs = new ArrayList<>();
        // Copies the manager's visible records once; records that arrive later reach this list
        // only through addLog.
        logs.addAll(BehaviorCheckManager.getInstance().getVisibleRecords());
    }

    public void clearLogs() {
        logs.clear();
        notifyDataSetChanged();
    }

    public void addLog(BehaviorRecord record) {
        logs.add(record);
        notifyDataSetChanged();
    }

    public void removeLog(int position) {
        // Removes by index, so position must be a current group position; an out-of-range index
        // throws IndexOutOfBoundsException.
        logs.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return logs.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A record without a detail has no child row, which also keeps bindChildItem from being
        // reached for a record whose detail is null.
        return logs.get(groupPosition).detail != null ? 1 : 0;
    }

    @Override
    protected String getGroupLayoutId() {
        return "lg_bc_log_list_item";
    }

    @Override
    protected String getChildLayoutId() {
        return "lg_bc_log_list_sub_item";
    }

    class LogGroupHolder {
        ImageView typeIcon;
        TextView moduleText;
        TextView timeText;

        public LogGroupHolder(View itemView) {
            typeIcon = findViewById(itemView, "lg_bc_module_type_iv");
            moduleText = findViewById(itemView, "lg_bg_log_item_module");
            timeText = findViewById(itemView, "lg_bc_error_time");
        }
    }

    protected LogGroupHolder createGroupHolder(View view) {
        return new LogGroupHolder(view);
    }

    protected void bindGroupItem(LogGroupHolder groupHolder, View convertView, int groupPosition) {
        BehaviorRecord entity = logs.get(groupPosition);
        groupHolder.moduleText.setText("业务模块：" + entity.scene.getSceneKey());
        groupHolder.timeText.setText(DateUtils.format6(entity.timestamp));

        // The icon is picked by scene: account and pay get their own icons, the four ad scenes
        // share one, and any other scene falls back to the init icon.
        if (entity.scene == BehaviourCheckScene.ACCOUNT) {
            groupHolder.typeIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_account"));
        } else if (entity.scene == BehaviourCheckScene.PAY) {
            groupHolder.typeIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_pay"));
        } else if (entity.scene == BehaviourCheckScene.FULL_SCREEN_AD
                || entity.scene == BehaviourCheckScene.REWARD_VIDEO_AD
                || entity.scene == BehaviourCheckScene.SPLASH_AD
                || entity.scene == BehaviourCheckScene.BANNER_AD) {
            groupHolder.typeIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_ad"));
        } else {
            groupHolder.typeIcon.setImageResource(ResourceUtils.getDrawableIdByName("lg_bc_init"));
        }
    }

    class LogChildHolder {
        TextView traceText;
        TextView errorDetailText;
        TextView labelText;
        ImageView iconView;
        TextView warningCountText;

        public LogChildHolder(View convertView) {
            traceText = findViewById(convertView, "lg_bg_log_item_trace");
            errorDetailText = findViewById(convertView, "lg_bg_log_item_error_detail");
            labelText = findViewById(convertView, "lg_bc_error_label");
            iconView = findViewById(convertView, "lg_bc_error_iv");
            warningCountText = findViewById(convertView, "lg_bc_warning_number");
        }
    }

    protected LogChildHolder createChildHolder(View view) {
        return new LogChildHolder(view);
    }

    protected void bindChildItem(LogChildHolder childHolder, View convertView, int groupPosition, int childPosition) {
        BehaviorRecord entity = logs.get(groupPosition);

        // The handler re-reads the list at click time and checks its size, because clearLogs or
        // removeLog may have shrunk it after this row was bound; a position past the end then does
        // nothing instead of throwing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logs != null && logs.size() > groupPosition) {
                    BCLogDetailFragment.showDetail(false, logs.get(groupPosition).detail, groupPosition);
                }
            }
        });

        // A null result hides the trace row. Visibility is set in both branches because a recycled
        // child view keeps whatever state the previous record left.
        SpannableStringBuilder traceStr = entity.detail.buildHighlightedText();
        if (traceStr == null) {
            childHolder.traceText.setVisibility(View.GONE);
        } else {
            childHolder.traceText.setVisibility(View.VISIBLE);
            childHolder.traceText.setText(traceStr);
        }
        if (entity.type == BehaviorRecord.BehaviorType.WARNING) {
            childHolder.iconView.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_warning"));
            childHolder.iconView.setColorFilter(Color.YELLOW);
            childHolder.labelText.setText("警告：" + entity.detail.module);
            childHolder.labelText.setTextColor(Color.YELLOW);
            // For warnings the ratio is declaredCount minus unseenCount over declaredCount, e.g.
            // declaredCount 5 and unseenCount 2 shows "3/5".
            int declared = entity.declaredCount;
            int seen = declared - entity.unseenCount;
            childHolder.warningCountText.setText(seen + "/" + declared);
            childHolder.warningCountText.setVisibility(View.VISIBLE);
        } else {
            // Errors show the module and code in red and hide the warning count, which a recycled
            // warning row may have left visible.
            childHolder.iconView.setImageResource(ResourceUtils.getDrawableIdByName("lg_automatic_detection_fail"));
            childHolder.iconView.setColorFilter(Color.RED);
            childHolder.labelText.setText("报错：" + entity.detail.module + " - 错误" + entity.detail.code);
            childHolder.labelText.setTextColor(Color.RED);
            childHolder.warningCountText.setVisibility(View.GONE);
        }
        childHolder.errorDetailText.setText("原因：" + entity.detail.detail);
    }

}
