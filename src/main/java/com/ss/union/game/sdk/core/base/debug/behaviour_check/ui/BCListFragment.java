/*
 * Dialog page with two tabs sharing one ExpandableListView: the log tab shows behaviour records
 * from LogListAdapter and the params tab shows BCSdkParamsAdapter. A listener is registered with
 * BehaviorCheckManager in initListener and removed in onDestroyView. While the page is open it
 * mirrors record additions, clears and removals into the log adapter. The empty view replaces the
 * list only on the log tab, and only when that adapter has no groups.
 */
package com.ss.union.game.sdk.core.base.debug.behaviour_check.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorCheckManager;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.records.BehaviorRecord;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.tracking.DetectionReporter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter.BCSdkParamsAdapter;
import com.ss.union.game.sdk.core.base.debug.behaviour_check.ui.adapter.LogListAdapter;

public class BCListFragment extends BaseFragment {
    private static final int TAB_LOG = 0;
    private static final int TAB_PARAMS = 1;
    /**
     * Static so the 500 ms guard in showList holds across instances.
     */
    private static long lastShowTime;
    private ExpandableListView logListView;
    private View containerLayout;
    private View logTabView;
    private View paramsTabView;
    private View closeView;
    private View deleteView;
    private LogListAdapter logAdapter;
    private BCSdkParamsAdapter paramsAdapter;
    private View emptyView;
    private int currentTab = TAB_LOG;

    /**
     * onRecord only adds records that carry a detail, but it refreshes the empty state either way.
     */
    private BehaviorCheckManager.BehaviorListener callback = new BehaviorCheckManager.BehaviorListener() {
        @Override
        public void onRecord(BehaviorRecord record) {
            if (logAdapter != null && record.detail != null) {
                logAdapter.addLog(record);
            }
            // Refreshed for the visible tab, so the log list replaces the empty view as soon as
            // the first record arrives.
            updateEmptyState(currentTab);
        }

        @Override
        public void onShow() {
            logAdapter.notifyDataSetChanged();
        }

        @Override
        public void onClear() {
            if (logAdapter != null) {
                logAdapter.clearLogs();
            }
            updateEmptyState(currentTab);
        }

        @Override
        public void onRemove(int position) {
            if (logAdapter != null) {
                logAdapter.removeLog(position);
            }
        }
    };

    public static void showList() {
        // A second call within 500 ms of the last shown page is dropped; taps at 0 ms and 300 ms
        // open one page. The timestamp only moves when a page is actually shown.
        if (System.currentTimeMillis() - lastShowTime > 500) {
            lastShowTime = System.currentTimeMillis();
            new OperationBuilder(new BCListFragment())
                    .show();
        }
    }

    @Override
    protected String getLayoutId() {
        return "lg_bc_list_fragment";
    }

    @Override
    protected boolean initArgument(Bundle arg) {
        return true;
    }

    @Override
    protected void initView() {
        logListView = findViewById("lg_bc_log_list_view");
        // The default group indicator is removed; the row's own lg_bc_load_more_iv arrow is
        // rotated in the group click listener instead.
        logListView.setGroupIndicator(null);
        logListView.setSelector(new ColorDrawable(0));

        containerLayout = findViewById("lg_bc_fragment_container_layout");
        // Posted so it runs once the view is attached and has layout params. It makes the
        // container a square whose side is the smaller screen dimension, so 1080x2340 becomes
        // 1080x1080.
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

        logTabView = findViewById("lg_bc_tab_log");
        paramsTabView = findViewById("lg_bc_tab_params");
        closeView = findViewById("lg_bc_fragment_close");
        deleteView = findViewById("lg_bc_log_list_fragment_delete");
        emptyView = findViewById("lg_bc_content_empty_layout");
    }

    @Override
    protected void initData() {
        logAdapter = new LogListAdapter();
        paramsAdapter = new BCSdkParamsAdapter();

        // Reports that the error list was shown, once per page creation.
        DetectionReporter.showErrorList();
    }

    @Override
    protected void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing touches logAdapter here; it is emptied in the listener's onClear.
                BehaviorCheckManager.getInstance().clearAll();
            }
        });

        logListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int position, long id) {
                ImageView imageView = view.findViewById(ResourceUtils.getIdByName("lg_bc_load_more_iv"));
                // The rotation is chosen from the state before the toggle: an expanded group about
                // to collapse goes back to 0, a collapsed one turns to 180. Returning false leaves
                // the list's own expand and collapse handling in place.
                if (logListView.isGroupExpanded(position)) {
                    imageView.setRotation(0);
                } else {
                    imageView.setRotation(180);
                }
                return false;
            }
        });

        logTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_LOG);
            }
        });

        paramsTabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_PARAMS);
            }
        });

        // Paired with removeListener in onDestroyView.
        BehaviorCheckManager.getInstance().addListener(callback);
    }

    @Override
    protected void loadData() {
        selectTab(TAB_LOG);
    }

    /**
     * Both tabs share one list, so switching tabs swaps the adapter. On the params tab the delete
     * button is INVISIBLE, so it keeps its space, and log groups are expanded again on each return
     * to the log tab.
     */
    private void selectTab(int tab) {
        currentTab = tab;
        updateEmptyState(tab);

        if (tab == TAB_PARAMS) {
            logTabView.setSelected(false);
            paramsTabView.setSelected(true);
            deleteView.setVisibility(View.INVISIBLE);
            logListView.setAdapter(paramsAdapter);
        } else {
            logTabView.setSelected(true);
            paramsTabView.setSelected(false);
            deleteView.setVisibility(View.VISIBLE);
            logListView.setAdapter(logAdapter);
            expandAllGroups();
        }
    }

    /**
     * The params tab always shows the list. On the log tab the choice depends only on the log
     * adapter's group count.
     */
    private void updateEmptyState(int tab) {
        if (tab == TAB_PARAMS) {
            // 参数页永远显示列表
            emptyView.setVisibility(View.GONE);
            logListView.setVisibility(View.VISIBLE);
        } else {
            // 日志页
            if (logAdapter.getGroupCount() > 0) {
                emptyView.setVisibility(View.GONE);
                logListView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                logListView.setVisibility(View.GONE);
            }
        }
    }

    private void expandAllGroups() {
        int count = logListView.getCount();
        for (int i = 0; i < count; i++) {
            logListView.expandGroup(i);
        }
    }

    @Override
    protected boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removed so the manager no longer calls into the views of a destroyed page.
        BehaviorCheckManager.getInstance().removeListener(callback);
    }
}
