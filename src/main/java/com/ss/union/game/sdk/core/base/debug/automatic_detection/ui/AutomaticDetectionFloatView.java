/*
 * A draggable floating debug button that docks against the left or right screen edge in one of
 * four states: collapsed or expanded on either side. A tap on a collapsed button expands it on its
 * own side, and a tap on an expanded button opens the detail fragment. Expanding queues a
 * main-thread message that collapses the button after 4000 ms. Dragging shifts the window params
 * inside margins that depend on orientation, and releasing snaps the button to the edge of the
 * half it is in. setContent must run first, because it records the screen sides that
 * onConfigurationChanged later uses to rebuild width and height after a rotation.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.IFloatViewState;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.NotchUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;

public class AutomaticDetectionFloatView extends BaseFloatView implements LGScreenOrientationFrameLayout.ScreenOrientationListener {
    private static final String TAG = "LGAutomaticDetectionFloatView";

    /**
     * The what-code of the delayed message that collapses an expanded button; HIDE_DELAY_MS is its
     * delay in milliseconds.
     */
    private static final int MSG_COLLAPSE = 99;
    private static final int HIDE_DELAY_MS = 4000;

    /**
     * LEFT and RIGHT name the docked edge. NORMAL hides both labels, while EXPEND shows the label
     * on its side; isExpanded tests for the two EXPEND values.
     */
    enum DockState {
        LEFT_NORMAL, LEFT_EXPEND, RIGHT_NORMAL, RIGHT_EXPEND
    }

    /**
     * Starts collapsed on the right, which matches the first placement done by placeAtRightEdge.
     */
    private DockState dockState = DockState.RIGHT_NORMAL;

    // view
    private LGScreenOrientationFrameLayout rootLayout;
    private TextView leftText;
    private TextView rightText;

    private boolean landscape; // 是否橫屏
    /**
     * Captured once in setContent, so a rotation can swap mScreenWidth and mScreenHeight without
     * measuring the screen again.
     */
    int shortSide; // 短邊
    int longSide; // 長邊

    // 邊距
    static class Margins {
        int left;
        int top;
        int right;
        int bottom;
    }

    /**
     * Pixel margins for each orientation. The left value is the x of a left-docked button, and top
     * and bottom bound the vertical drag.
     */
    private Margins landscapeMargins = new Margins();
    private Margins portraitMargins = new Margins();

    /**
     * Runs on the main looper so collapsing touches views on the UI thread. A collapse message
     * that arrives after the button is already collapsed does nothing.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_COLLAPSE) {
                switch (dockState) {
                    case LEFT_EXPEND:
                        collapseLeft();
                        break;
                    case RIGHT_EXPEND:
                        collapseRight();
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    protected void setContent() {
        int width = getScreenWidth(mAct);
        int height = getScreenHeight(mAct);
        shortSide = Math.min(width, height);
        longSide = Math.max(width, height);
        // Initial orientation; onConfigurationChanged keeps this value current afterwards.
        landscape = mAct.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        int layoutId = ResourceUtils.getLayoutIdByName("lg_automatic_detection_float_view");
        // The view is inflated with attachToRoot false and then added explicitly, so mRoot owns
        // exactly this one child.
        View rootView = LayoutInflater.from(this.mAct).inflate(layoutId, mRoot, false);
        mRoot.addView(rootView);
        // Has to come after addView, because findViewByName searches inside mRoot.
        bindViews();
    }

    @Override
    protected void initWindowLayoutParams() {
        super.initWindowLayoutParams();

        // FLAG_LAYOUT_IN_SCREEN lets the window be placed against the whole screen rather than the
        // area left by the decorations.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;

        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        // Only the landscape left margin depends on a notch.
        landscapeMargins.left = NotchUtils.hasNotchScreen(mAct) ? UIUtils.dip2Px(44) : 0;
        landscapeMargins.top = UIUtils.dip2Px(31);
        landscapeMargins.right = 0;
        landscapeMargins.bottom = UIUtils.dip2Px(32);

        portraitMargins.left = 0;
        portraitMargins.top = UIUtils.dip2Px(44);
        portraitMargins.right = 0;
        portraitMargins.bottom = UIUtils.dip2Px(34);

        // Posted, so placement runs after this setup has returned rather than during it.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                placeAtRightEdge();
            }
        });
    }

    /**
     * 放到靠右边的位置
     */
    private void placeAtRightEdge() {
        // Measuring with 0 specs (UNSPECIFIED) gives the content-wrapped size, so getMeasuredWidth
        // is usable before any layout pass.
        mRoot.measure(0, 0);
        wlp.x = mScreenWidth - mRoot.getMeasuredWidth();
        // Roughly a third of the way down. For example, with a 1920 px height and dip conversions
        // of 132 px and 99 px, y = 640 - 132 - 99 = 409.
        wlp.y = mScreenHeight / 3 - UIUtils.dip2Px(44) - UIUtils.dip2Px(31 + 2);
        // Sets RIGHT_NORMAL and targets the same right-edge x that was computed above.
        collapseRight();
    }

    private void bindViews() {
        // Views are resolved by resource name at runtime. The root must be an
        // LGScreenOrientationFrameLayout, or the cast fails.
        rootLayout = (LGScreenOrientationFrameLayout) findViewByName("lg_automatic_detection_float_layout_root");
        leftText = (TextView) findViewByName("lg_detection_float_view_tv_left");
        rightText = (TextView) findViewByName("lg_detection_float_view_tv_right");
        rootLayout.setScreenOrientationListener(this);

        // Collapsed states expand on the same side. Expanded states open the detail view and stay
        // expanded until the queued collapse fires.
        rootLayout.setOnClickListener(new AntiShakeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (dockState) {
                    case LEFT_EXPEND:
                    case RIGHT_EXPEND:
                        openDetailFragment();
                        break;
                    case LEFT_NORMAL:
                        expandLeft();
                        break;
                    case RIGHT_NORMAL:
                        expandRight();
                        break;
                }
            }
        }));
    }

    /**
     * Pending messages are not cleared here, so repeated expansions queue several; resetIdle is
     * what removes them.
     */
    private void scheduleAutoCollapse() {
        handler.sendEmptyMessageDelayed(MSG_COLLAPSE, HIDE_DELAY_MS);
    }

    @Override
    public void onMove(int rawX, int rawY, int dx, int dy) {
        // An expanded button keeps its x so it stays on its edge; only the vertical drag applies.
        if (!isExpanded()) {
            wlp.x += dx; // x方向自由移动
        }
        wlp.y += dy;

        // 限制在边距范围内
        if (landscape) {
            if (!isExpanded()) {
                wlp.x = Math.max(landscapeMargins.left, wlp.x);
            }
            wlp.y = Math.max(landscapeMargins.top, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - landscapeMargins.bottom - rootLayout.getMeasuredHeight(), wlp.y);
        } else {
            wlp.y = Math.max(portraitMargins.top, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - portraitMargins.bottom - rootLayout.getMeasuredHeight(), wlp.y);
        }

        // Dragging turns a collapsed button into the neutral circle with no labels and cancels any
        // pending collapse, so an expanded button does not shrink mid-drag.
        resetIdle();
        updateView();
    }

    @Override
    public void onUp(int rawX, int rawY) {
        super.onUp(rawX, rawY);
        // 根据x的位置 计算应该缩到左边还是右边
        if (wlp.x > mScreenWidth / 2) {
            if (isExpanded()) {
                expandRight();
            } else {
                collapseRight();
            }
        } else {
            if (isExpanded()) {
                expandLeft();
            } else {
                collapseLeft();
            }
        }

    }

    /**
     * Left-side x target. Right docking uses the screen width minus the button width instead.
     */
    private int getEdgeMargin() {
        return landscape ? landscapeMargins.left : portraitMargins.left;
    }

    /**
     * Each dock method follows the same order: set the state, swap the background, toggle the
     * labels, remeasure, then animate x. Only the expand methods queue an auto-collapse.
     */
    private void collapseLeft() {
        dockState = DockState.LEFT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_detection_left_normal_bg"));
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        // Remeasuring after the label visibility changes keeps getMeasuredWidth in step with the
        // new content width.
        mRoot.measure(0, 0);
        animateX(getEdgeMargin());
    }

    private void expandLeft() {
        dockState = DockState.LEFT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_detection_left_extend_bg"));
        leftText.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        mRoot.measure(0, 0);
        animateX(getEdgeMargin());
        scheduleAutoCollapse();
    }

    private void collapseRight() {
        dockState = DockState.RIGHT_NORMAL;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_detection_right_normal_bg"));
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        mRoot.measure(0, 0);
        // With the labels hidden the measured width shrinks, so x moves right until the button's
        // right edge touches the screen edge.
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
    }

    private void expandRight() {
        dockState = DockState.RIGHT_EXPEND;
        rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_detection_right_extend_bg"));
        leftText.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        mRoot.measure(0, 0);
        // The visible right label widens the button, so x moves left to keep its right edge on the
        // screen edge.
        animateX(mScreenWidth - mRoot.getMeasuredWidth());
        scheduleAutoCollapse();
    }

    /**
     * Puts the idle look on a collapsed button and always drops queued collapse messages.
     */
    private void resetIdle() {
        if (!isExpanded()) {

            rootLayout.setBackgroundResource(ResourceUtils.getDrawableIdByName("lg_circle_99000000"));
            leftText.setVisibility(View.GONE);
            rightText.setVisibility(View.GONE);
        }
        handler.removeMessages(MSG_COLLAPSE);
    }

    private boolean isExpanded() {
        return dockState == DockState.LEFT_EXPEND || dockState == DockState.RIGHT_EXPEND;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebuilds the screen size from the stored sides; for example, sides 1080 and 2340 give a
        // width of 2340 in landscape.
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (landscape) {
            mScreenWidth = longSide;
            mScreenHeight = shortSide;
        } else {
            mScreenWidth = shortSide;
            mScreenHeight = longSide;
        }

        // Any drag position is dropped, and the button returns collapsed to the right edge.
        placeAtRightEdge();
    }

    /**
     * @param name 字符串
     * @param <T>  泛型
     * @return view
     * @description 根据名字查找view
     */
    private <T extends View> T findViewByName(String name) {
        int id = ResourceUtils.getIdByName(name);
        return mRoot.findViewById(id);
    }

    private void openDetailFragment() {
        LGAutomaticDetectionDetailFragment.show();
    }

    @Override
    protected IFloatViewState createFloatViewStateManager() {
        return null;
    }

}
