/*
 * Shows a draggable floating entry icon for the cross-diversion activity, loads its image from the
 * activity info, and opens the activity web view through reflection when tapped. The window starts
 * from configured coordinates, snaps to the left or right edge, and is clamped by per-orientation
 * paddings while dragging. Each state change is written to a static DVViewState, so a later
 * instance restores the last position and state. Orientation changes swap the stored screen sides
 * before the position is recomputed. A main-thread handler re-applies the current edge state on
 * DO_ANIMATOR_CODE, and dragging or destruction cancels that message.
 */
package com.ss.union.game.sdk.core.base.diversionV2;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.ui.floatview.BaseFloatView;
import com.ss.union.game.sdk.common.ui.floatview.IFloatViewState;
import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.NotchUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.common.util.reflect.Reflect;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.CrossDiversionConfigManager;
import com.ss.union.game.sdk.core.base.coupon.event.CrossDiversionToolsEventReporter;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.ui.LGScreenOrientationFrameLayout;
import com.ss.union.game.sdk.core.glide.Glide;

public class DiversionFloatView extends BaseFloatView implements LGScreenOrientationFrameLayout.ScreenOrientationListener {
    /**
     * Read once at class initialisation and shared by all instances; initView takes the icon URL
     * from it.
     */
    private static final LGCrossDiversionV2ResultInfo info = CrossDiversionConfigManager.getInstance().getInfo();
    /**
     * Resolved by name through Reflect on click, so this class holds no compile-time reference to
     * the implementation.
     */
    private static final String CrossDiversionToolsImplName = "com.ss.union.game.sdk.core.diversion.impl.CrossDiversionToolsImpl";
    private static final int DO_ANIMATOR_CODE = 100;
    /**
     * Static, so the last position and state outlive a single float view instance; x and y start
     * at -1, which means nothing is saved.
     */
    private static DVViewState sViewState = new DVViewState();
    /**
     * Opacity used while the icon is snapped to an edge; NORMAL uses 1.
     */
    private static final float iconAlpha = 0.8F;

    private LGScreenOrientationFrameLayout screenOrientationRootLayout;
    private ImageView dvBigFloatImage;
    private boolean isLandscape;
    private FloatViewState floatViewState = FloatViewState.NORMAL;
    private PaddingEntity landscapePadding = new PaddingEntity();
    private PaddingEntity portraitPadding = new PaddingEntity();
    /**
     * Shortest and longest screen sides, captured in setContent. A 1080x2340 screen gives 1080 and
     * 2340 in either orientation, and onConfigurationChanged assigns them to mScreenWidth and
     * mScreenHeight.
     */
    int screenRealWidth;
    int screenRealHeight;

    @Override
    protected IFloatViewState createFloatViewStateManager() {
        return null;
    }

    @Override
    protected void setContent() {
        int width = getScreenWidth(mAct);
        int height = getScreenHeight(mAct);
        screenRealWidth = Math.min(width, height);
        screenRealHeight = Math.max(width, height);
        // Inflated with attachToRoot false and then added explicitly; initView must run after this
        // because it looks up children inside mRoot.
        View view = LayoutInflater.from(mAct).inflate(ResourceUtils.getLayoutIdByName("lg_dv_float_view"), mRoot, false);
        mRoot.addView(view);
        initView();
    }

    @Override
    protected void initWindowLayoutParams() {
        super.initWindowLayoutParams();
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // FLAG_LAYOUT_IN_SCREEN places the window relative to the whole screen, so wlp.x and wlp.y
        // act as screen coordinates.
        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        // 横屏padding
        landscapePadding.left = NotchUtils.hasNotchScreen(mAct) ? UIUtils.dip2Px(44) : 0;
        landscapePadding.top = UIUtils.dip2Px(31);
        landscapePadding.right = 0;
        landscapePadding.bottom = UIUtils.dip2Px(32);
        // 竖屏 padding
        portraitPadding.left = 0;
        portraitPadding.top = UIUtils.dip2Px(44);
        portraitPadding.right = 0;
        portraitPadding.bottom = UIUtils.dip2Px(34);

        // Posted, so positioning runs on a later pass of the view's thread after this parameter
        // setup has returned.
        mRoot.post(new Runnable() {
            @Override
            public void run() {
                setFloatViewDefaultPosition();
            }
        });
    }

    @Override
    public void onResumed() {
        super.onResumed();
        // Only a NORMAL icon is reset on resume; an edge-snapped icon keeps its place.
        if (floatViewState == FloatViewState.NORMAL) {
            mRoot.post(new Runnable() {
                @Override
                public void run() {
                    setFloatViewDefaultPosition();
                }
            });
        }
    }

    private void saveViewState() {
        if (sViewState != null) {
            sViewState.saveX(wlp.x);
            sViewState.saveY(wlp.y);
            sViewState.setViewState(floatViewState);
        }
    }

    private void restoreViewState() {
        // Both coordinates must be positive, so the initial -1 counts as nothing saved, and so
        // does a saved 0 such as a left edge with no notch padding.
        if (sViewState != null && sViewState.getX() > 0 && sViewState.getY() > 0) {
            wlp.x = sViewState.getX();
            wlp.y = sViewState.getY();
            floatViewState = sViewState.getViewState();
        }
    }

    private void setFloatViewDefaultPosition() {
        // Measuring with unspecified specs (0) gives the content size needed for maxXVisible and
        // maxY.
        mRoot.measure(0,0);
        final int x = ConfigManager.AppConfig.diversionIconX();
        final int y = ConfigManager.AppConfig.diversionIconY();
        final int minXVisible = 0;
        final int maxXVisible = mScreenWidth - mRoot.getMeasuredWidth();
        final int minY = 0;
        final int maxY = mScreenHeight - mRoot.getMeasuredHeight();
        wlp.x = x;
        wlp.y = y;
        // y is clamped to the range 0 to maxY, so the full height of the icon stays on screen.
        if (y < minY) {
            wlp.y = 0;
        }
        if (y > maxY) {
            wlp.y = maxY;
        }

        // The configured x only picks a side. With mScreenWidth 1080 and a root 150px wide, x =
        // 600 gives wlp.x = 930 and x = 200 gives 0.
        if (x < mScreenWidth / 2) {
            wlp.x = minXVisible;
        } else {
            wlp.x = maxXVisible;
        }
        LogUtils.log("DiversionFloatView", "wlp.x = " + wlp.x +" wlp.y = "+wlp.y);

        // The current state then repositions the icon: NORMAL keeps wlp.x, left moves to
        // getMinLeft, and right moves to mScreenWidth minus 30dp. Each of these also saves the
        // state.
        if (floatViewState == FloatViewState.NORMAL) {
            normalState();
        }

        if (floatViewState == FloatViewState.SUCTION_EDGE_RIGHT) {
            suctionEdgeRightState();
        }

        if (floatViewState == FloatViewState.SUCTION_EDGE_LEFT) {
            suctionEdgeLeftState();
        }

        // Runs last, so a saved position with both coordinates positive overrides the computed
        // one.
        restoreViewState();
    }

    private void initView() {
        screenOrientationRootLayout = findViewBySourceName("lg_dv_float_layout_root"); // 横竖屏切换的容器布局
        dvBigFloatImage = findViewBySourceName("lg_dv_big_float_image");
        setIcon(dvBigFloatImage, info.bigIcon);
        screenOrientationRootLayout.setScreenOrientationListener(this);
        // On tap, getInstance().showIconWebView() is invoked reflectively on the implementation
        // class, and then the entry click is reported.
        screenOrientationRootLayout.setOnClickListener(new AntiShakeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Reflect.onClass(CrossDiversionToolsImplName).
                        call("getInstance").
                        call("showIconWebView");
                CrossDiversionToolsEventReporter.reportEntryButtonClick();
            }
        }));
    }

    @Override
    public void onMove(int screenX, int screenY, int dX, int dY) {
        // Drag deltas accumulate into the window position before clamping.
        wlp.x += dX;
        wlp.y += dY;
        // 限定范围
        if (isLandscape) {
            wlp.x = Math.max(landscapePadding.left, wlp.x);
            wlp.y = Math.max(landscapePadding.top, wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - landscapePadding.bottom - screenOrientationRootLayout.getMeasuredHeight(), wlp.y);
        } else {
            wlp.y = Math.max(portraitPadding.top,  wlp.y);
            wlp.y = Math.min(getScreenHeight(mAct) - portraitPadding.bottom - screenOrientationRootLayout.getMeasuredHeight(),  wlp.y);
        }

        // Cancels any pending snap message, so it cannot pull the icon while the finger is moving.
        moveState();
        updateView();
        saveViewState();
    }

    @Override
    public void onUp(int screenX, int screenY) {
        super.onUp(screenX, screenY);
        // On release the icon snaps to whichever half holds its left coordinate; exactly half goes
        // left.
        if (wlp.x > mScreenWidth / 2) {
            suctionEdgeRightState();
        } else {
            suctionEdgeLeftState();
        }
    }


    /**
     * Left bound for the current orientation, which is also the snap target for the left edge.
     */
    private int getMinLeft() {
        if (isLandscape) {
            return landscapePadding.left;
        } else {
            return portraitPadding.left;
        }
    }


    /**
     * Full opacity, with the icon kept at the current wlp.x.
     */
    private void normalState() {
        floatViewState = FloatViewState.NORMAL;
        mRoot.measure(0, 0);
        screenOrientationRootLayout.setAlpha(1);
        animateX(wlp.x);
        dvBigFloatImage.setVisibility(View.VISIBLE);
        saveViewState();
    }

    private void suctionEdgeLeftState() {
        floatViewState = FloatViewState.SUCTION_EDGE_LEFT;
        screenOrientationRootLayout.setAlpha(iconAlpha);
        dvBigFloatImage.setVisibility(View.VISIBLE);
        mRoot.measure(0, 0);
        animateX(getMinLeft());
        saveViewState();
    }

    private void suctionEdgeRightState() {
        floatViewState = FloatViewState.SUCTION_EDGE_RIGHT;
        screenOrientationRootLayout.setAlpha(iconAlpha);
        dvBigFloatImage.setVisibility(View.VISIBLE);
        mRoot.measure(0, 0);
        LogUtils.log("DiversionFloatView", "mScreenWidth = " + mScreenWidth + " (mScreenWidth - mRoot.getMeasuredWidth())=   "+(mScreenWidth - mRoot.getMeasuredWidth()) + "mRoot.getMeasuredWidth()= "+mRoot.getMeasuredWidth());
        // Targets 30dp in from the right edge regardless of the measured width. At density 3 on a
        // 1080px screen this gives 990, so a wider view extends past the screen edge.
        animateX(mScreenWidth - dp2px(30));
        saveViewState();
    }

    /**
     * Main-looper handler: on DO_ANIMATOR_CODE it posts a re-application of the current edge state
     * and leaves a NORMAL icon untouched.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == DO_ANIMATOR_CODE) {
                mRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        if (floatViewState == FloatViewState.SUCTION_EDGE_LEFT) {
                            suctionEdgeLeftState();
                        } else if (floatViewState == FloatViewState.SUCTION_EDGE_RIGHT) {
                            suctionEdgeRightState();
                        }
                    }
                });
            }
        }
    };


    private void setIcon(ImageView imageView, String url) {
        if (imageView != null) {
            // dontAnimate shows the loaded image without a transition; a null view is skipped.
            Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
        }
    }

    private void moveState() {
        handler.removeMessages(DO_ANIMATOR_CODE);
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
        // Removing pending messages keeps the handler from touching the view after destruction.
        handler.removeMessages(DO_ANIMATOR_CODE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Swaps the short and long sides so that mScreenWidth matches the new orientation before
        // the default position is recomputed. In landscape, 1080 and 2340 give width 2340 and
        // height 1080.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            mScreenWidth = screenRealHeight;
            mScreenHeight = screenRealWidth;
        } else {
            mScreenWidth = screenRealWidth;
            mScreenHeight = screenRealHeight;
        }
        setFloatViewDefaultPosition();
    }

    private <T extends View> T findViewBySourceName(String name) {
        // The resource ID is looked up by name at runtime, and the result is cast to whatever view
        // type the caller assigns.
        return mRoot.findViewById(ResourceUtils.getIdByName(name));
    }

    /**
     * Pixel insets per orientation, filled in initWindowLayoutParams.
     */
    static class PaddingEntity {
        int left;
        int top;
        int right;
        int bottom;
    }

    /**
     * Position and state snapshot kept in the static sViewState; -1 marks an unset coordinate.
     */
    private static class DVViewState implements IFloatViewState {
        int x = -1, y = -1;
        FloatViewState viewState = FloatViewState.NORMAL;

        @Override
        public void saveX(int x) {
            this.x = x;
        }

        @Override
        public void saveY(int y) {
            this.y = y;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getY() {
            return y;
        }

        public void setViewState(FloatViewState viewState) {
            this.viewState = viewState;
        }

        public FloatViewState getViewState() {
            return viewState;
        }
    }

    /**
     * NORMAL keeps the configured x at full opacity; the two edge states use iconAlpha and snap x
     * to an edge.
     */
    enum FloatViewState {
        /**
         * 吸附到右侧
         */
        SUCTION_EDGE_RIGHT,
        /**
         * 吸附到左侧
         */
        SUCTION_EDGE_LEFT,
        /**
         * 正常
         */
        NORMAL
    }
}
