/*
 * An abstract floating view that is added straight to the activity's window through WindowManager,
 * dragged by touch, and able to slide half off a screen edge. Its setup follows a fixed order:
 * attachIntent stores the intent and activity, builds the root layout and gets the WindowManager;
 * onCreateView lets the subclass set content and places the view; onViewCreated adds it to the
 * window and registers lifecycle callbacks. Those callbacks hide the view on pause, show it on
 * resume and destroy it with its activity. Touch events from TouchProxy, animations and the hide
 * timer all change the one shared wlp and push it back to the window.
 */
package com.ss.union.game.sdk.common.ui.floatview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.lang.ref.WeakReference;

public abstract class BaseFloatView implements IFloatView, TouchProxy.OnTouchEventListener {

    public final static int SCREEN_MARGIN_LEFT_RIGHT_DP = 8;
    public final static int SCREEN_MARGIN_TOP_BOTTOM_DP = 8;
    /**
     * Delay in milliseconds before hideHalfAfterDelayTime slides the view half off screen.
     */
    private static final int DEFAULT_MOVE_SLIDE_DELAY_TIME = 2000;
    /**
     * Duration in milliseconds of each animateX slide.
     */
    private static final int DEFAULT_ANIMATION_TIME = 100;
    protected Activity mAct;
    protected int mScreenWidth;
    protected int mScreenHeight;
    protected IFloatViewState mFloatViewState;
    /**
     * Drags, animateX frames and hideHalf all edit these params in place, and each change reaches
     * the window only through updateViewLayout.
     */
    protected WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
    /**
     * Runs on the main looper, and every removal from it clears all pending callbacks, not only
     * the hide runnable.
     */
    protected Handler mUiHandler = new Handler(Looper.getMainLooper());
    protected TouchProxy mTouchProxy = new TouchProxy(this);
    protected NoScrollFrameLayout mRoot;
    protected FloatIntent mFloatIntent;
    private WindowManager mWindowManager;
    private Animator mAnimator;
    private Interpolator mAnimationInterpolator = new DecelerateInterpolator();
    private boolean mIsDestoryed;
    private boolean mSlideEnabled = true;
    /**
     * Records whether mRoot is currently in the window, so removal is only tried when an add
     * succeeded.
     */
    private boolean isAttached = false;

    /**
     * Uses the UIUtils width when it is positive; otherwise it takes the real display size, which
     * includes system bars, or the display metrics when no WindowManager is available.
     */
    public static int getScreenWidth(Activity activity) {
        int screenWidth = UIUtils.getScreenWidth();
        if (screenWidth > 0) return screenWidth;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return activity.getResources().getDisplayMetrics().widthPixels;
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    public static int getScreenHeight(Activity activity) {
        int screenHeight = UIUtils.getScreenHeight();
        if (screenHeight > 0) return screenHeight;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) return activity.getResources().getDisplayMetrics().heightPixels;
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * This must run before onCreateView. parseFloatIntent has to come before the root is built
     * because mRoot and the WindowManager both come from mAct.
     */
    protected void attachIntent(FloatIntent intent){
        mFloatViewState = createFloatViewStateManager();

        parseFloatIntent(intent);

        mRoot = new NoScrollFrameLayout(mAct);
        mRoot.setTouchProxy(mTouchProxy);
        mWindowManager = (WindowManager) mAct.getSystemService(Context.WINDOW_SERVICE);
    }

    protected void onCreateView(){
        setContent();
        initWindowLayoutParams();
        onWindowLayoutParamsCreated();
    }

    protected void onViewCreated(){
        try {
            // isAttached is set only once the add succeeds, so onDestroyed removes only a view
            // that is in the window.
            mWindowManager.addView(mRoot, wlp);
            isAttached = true;
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.log(getTag(), "add " + " " + getTag());
        }

        // The callbacks are registered even if addView failed. They keep only weak references, so
        // registering does not hold the view or the activity.
        if(mAutoDestroy) mAct.getApplication().registerActivityLifecycleCallbacks(new FloatViewLifecycleCallbacks(mAct, this));
    }

    protected void parseFloatIntent(FloatIntent intent) {
        this.mFloatIntent = intent;
        this.mAct = intent.activity;
    }

    /**
     * mRoot must already exist, so this can only be called after attachIntent.
     */
    public void setSlideEnabled(boolean enabled) {
        this.mSlideEnabled = enabled;
        mRoot.setSlideEnabled(enabled);
    }

    public View getRootView(){
        return mRoot;
    }

    protected abstract void setContent();

    protected void initWindowLayoutParams() {
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlp.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input stays with the activity. NO_LIMITS lets x go past the screen
        // edges, which the half-hidden position needs.
        wlp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        wlp.gravity = Gravity.LEFT | Gravity.TOP;

        // 横向居右, 纵向位于屏幕三分之一处
        mScreenWidth = getScreenWidth(mAct);
        mScreenHeight = getScreenHeight(mAct);
        // Measuring with UNSPECIFIED specs gives the content's natural size before it is in any
        // window. For example, on a 1080x1920 screen with a 150x150 root and 8dp being 24px: x =
        // 1080 - 150 - 24 = 906, and y = 640 - 75 = 565.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mRoot.measure(measureSpec, measureSpec);
        wlp.x = mScreenWidth - mRoot.getMeasuredWidth() - UIUtils.dip2Px(SCREEN_MARGIN_LEFT_RIGHT_DP);
        wlp.y = mScreenHeight/3 - mRoot.getMeasuredHeight()/2;
    }

    protected void onWindowLayoutParamsCreated() { }

    @Override
    public void onResumed() {
        try {
            mRoot.setVisibility(View.VISIBLE);
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.log(Log.ERROR, getTag(), "show fail " + getTag(), t);
        }
    }

    @Override
    public void onPaused() {
        try {
            mRoot.setVisibility(View.GONE);
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.log(Log.ERROR, getTag(), "hide fail" + getTag(), t);
        }
    }

    @Override
    public boolean isDestroyed() {
        return mIsDestoryed;
    }

    @Override
    public void onDestroyed() {
        try {
            // Pending runnables such as a queued hideHalf are dropped first, so none of them runs
            // against a removed view or a null activity.
            mUiHandler.removeCallbacksAndMessages(null);
            if(isAttached) mWindowManager.removeViewImmediate(mRoot);
            releaseAnimator();
            // The activity and intent are released here so the float view stops referring to the
            // destroyed activity.
            mAct = null;
            mFloatIntent = null;
            mIsDestoryed = true;
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.log(Log.ERROR, getTag(), "destroy fail" + getTag(), t);
        }
    }

    @Override
    public void onMove(int touchX, int touchY, int deltaX, int deltaY) {
        // Drag deltas add onto the current position. Subclasses get the new x and y just before
        // and just after the window update.
        wlp.x += deltaX;
        wlp.y += deltaY;
        onPreViewMoveUp(wlp.x, wlp.y);
        mWindowManager.updateViewLayout(mRoot, wlp);
        onAfterViewMoveUp(wlp.x, wlp.y);
    }

    /**
     * If the immediate removal throws, a plain removeView is tried instead. isAttached is cleared
     * whatever happens.
     */
    protected void detachView(){
        try {
            mWindowManager.removeViewImmediate(mRoot);
        } catch (Throwable t) {
            try {
                mWindowManager.removeView(mRoot);
            } catch (Throwable t2) {}
        }
        isAttached = false;
    }

    protected void attachView(){
        try {
            mWindowManager.addView(mRoot, wlp);
            isAttached = true;
        } catch (Throwable t) {
            LogUtils.log(Log.ERROR, getTag(), "attachView fail: " + t.getMessage(), t);
        }
    }

    protected void updateView(){
        try {
            mWindowManager.updateViewLayout(mRoot, wlp);
        } catch (Throwable t) {
            LogUtils.log(Log.ERROR, getTag(), "updateView fail: " + t.getMessage(), t);
        }
    }

    protected void onSaveInstanceState(){}

    protected void onRestoreInstanceState(){}

    public void onPreViewMoveUp(int x, int y){}

    public void onAfterViewMoveUp(int x, int y){}

    protected Animator animateX(final int x){
        return animateX(x, 0);
    }

    /**
     * Posts hideHalf(0) after getDefaultHideDelayTime, which is 2000 ms by default. Any onDown
     * cancels it through releaseDelayRunnable.
     */
    protected void hideHalfAfterDelayTime() {
        mUiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideHalf(0);
            }
        },
                getDefaultHideDelayTime()
        );
    }

    /**
     * The side depends on which half of the screen x is in. With a width of 1080, x = 300 is below
     * 540, so the view slides to the left.
     */
    protected void hideHalf(int delayTime) {
        // 1.滑动到隐左侧
        if (wlp.x < mScreenWidth/2){
            hideHalf(true, delayTime);
        }
        // 2. 隐藏右侧
        else{
            hideHalf(false, delayTime);
        }
    }

    /**
     * The position before the slide is saved to the state manager. NO_LIMITS is set again because
     * onDown clears it, and it takes effect at the first updateViewLayout from the animation. With
     * a 150 px root on a 1080 px screen the target is -75 on the left or 1005 on the right, so
     * half the view stays visible.
     */
    private void hideHalf(boolean left, int delayTime) {
        if(mFloatViewState != null) {
            mFloatViewState.saveX(wlp.x);
            mFloatViewState.saveY(wlp.y);
        }

        wlp.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        animateX(left ? -mRoot.getWidth() / 2 : mScreenWidth - mRoot.getWidth() / 2, delayTime);
    }

    /**
     * 移动x坐标，不判断范围危险
     * @param targetX 目标x坐标
     * @param delay 动画开始前的延迟
     * @return Animator
     */
    protected Animator animateX(final int targetX, long delay){
        // Any running slide is cancelled first, so two animators never write wlp.x at the same
        // time.
        releaseAnimator();

        final int startX = wlp.x;

        ValueAnimator animator = ValueAnimator.ofInt(startX, targetX);
        // The fraction already passes through the set's decelerate interpolator. For example, from
        // 906 to 1005 at a fraction of 0.5, x = 906 + 49.5, which is truncated to 955.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 给最终的LayoutParams 赋值
                wlp.x = (int) (startX + valueAnimator.getAnimatedFraction() * (targetX - startX));
                updateView();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator);
        set.setInterpolator(mAnimationInterpolator);
        set.setDuration(getMoveAnimationTime());
        // hideHalfAfterDelayTime passes 0 here, so the slide starts as soon as its posted runnable
        // runs.
        set.setStartDelay(delay);
        set.start();
        mAnimator = set;
        return set;
    }

    @Override
    public void onDown(int x, int y) {
        // Clearing NO_LIMITS on touch keeps the window inside the screen bounds while it is
        // dragged. Stopping the animation and the pending hide stops either of them from moving
        // the view against the finger.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        releaseAnimator();
        releaseDelayRunnable();
    }

    protected void releaseAnimator() {
        if(mAnimator != null){
            // Listeners are removed before cancel so that the cancel and end callbacks raised by
            // cancelling reach no one.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    protected void releaseDelayRunnable() {
        if(mUiHandler != null){
            mUiHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onUp(int x, int y) { }

    protected final int dp2px(int dp) {
        return UIUtils.dip2Px(dp);
    }

    protected abstract IFloatViewState createFloatViewStateManager();

    protected String getTag() {
        return "BaseFloatView";
    }

    protected int getDefaultHideDelayTime() {
        return DEFAULT_MOVE_SLIDE_DELAY_TIME;
    }

    protected long getMoveAnimationTime() {
        return DEFAULT_ANIMATION_TIME;
    }

    /**
     * Controls whether onViewCreated registers the lifecycle callbacks that pause, resume and
     * destroy the view along with its activity.
     */
    private boolean mAutoDestroy = true;

    /**
     * Checks each activity by identity against the stored weak reference, so events from any other
     * activity are ignored.
     */
    private static class FloatViewLifecycleCallbacks implements Application.ActivityLifecycleCallbacks{
        private WeakReference<IFloatView> viewRef;
        private WeakReference<Activity> activityRef;

        public FloatViewLifecycleCallbacks(Activity activity, IFloatView view){
            this.viewRef = new WeakReference<>(view);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if(activityRef == null || activityRef.get() != activity) return;
            IFloatView view = viewRef.get();
            if(view != null) {
                view.onResumed();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if(activityRef == null || activityRef.get() != activity) return;
            IFloatView view = viewRef.get();
            if(view != null) {
                view.onPaused();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if(activityRef == null || activityRef.get() != activity) return;
            IFloatView view = viewRef.get();
            if(view != null) {
                try {
                    view.onDestroyed();
                } catch (Exception e){
                    LogUtils.log("float View destroy fail:" + e.getMessage());
                }
            }
            // After destroying the view the callback unregisters itself, so the Application no
            // longer keeps it.
            if(activity != null) activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
