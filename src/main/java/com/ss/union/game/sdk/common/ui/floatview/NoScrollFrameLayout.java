package com.ss.union.game.sdk.common.ui.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Root of a float view. It feeds touches to its {@link TouchProxy} and takes the gesture from its
 * children only once a drag has started and sliding is enabled.
 */
public class NoScrollFrameLayout extends FrameLayout {
    private TouchProxy touchProxy;
    private boolean slideEnabled = true;

    public NoScrollFrameLayout(Context context) {
        super(context);
    }

    public void setTouchProxy(TouchProxy touchProxy) {
        this.touchProxy = touchProxy;
    }

    public void setSlideEnabled(boolean slideEnabled) {
        this.slideEnabled = slideEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no proxy, or with sliding off, touches go to the children as in a plain
        // FrameLayout.
        if (touchProxy == null || !slideEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        // The proxy sees every event from the down on. It returns true only after the finger
        // passes the touch slop, so taps still reach the children.
        return touchProxy.onTouchEvent(this, ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchProxy == null || !slideEnabled) {
            return super.onTouchEvent(event);
        }
        // A down event has already passed through onInterceptTouchEvent.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            // The down has already been fed once, so skipping it here keeps listener.onDown to
            // once per gesture.
            touchProxy.onTouchEvent(this, event);
        }
        // Keeps the rest of the gesture here even while the proxy is not yet dragging.
        return true;
    }
}
