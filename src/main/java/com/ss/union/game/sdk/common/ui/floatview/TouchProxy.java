package com.ss.union.game.sdk.common.ui.floatview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns touch events into drag callbacks in raw screen coordinates. A drag starts only once the
 * finger has passed the touch slop, so a tap still reaches the child's click listener.
 */
public class TouchProxy {
    private final OnTouchEventListener listener;
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;
    private boolean dragging;

    public TouchProxy(OnTouchEventListener listener) {
        this.listener = listener;
    }

    /**
     * @return true while a drag is in progress
     */
    public boolean onTouchEvent(View view, MotionEvent event) {
        // Raw screen coordinates do not shift when the view itself moves under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                dragging = false;
                listener.onDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Slop is in pixels for this device. A drag starts once either axis moves more
                    // than that from the down point.
                    int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                    dragging = Math.abs(x - downX) > slop || Math.abs(y - downY) > slop;
                }
                if (dragging) {
                    // dx and dy are since the last reported move, not since the down. E.g. down at
                    // 100 with slop 16, then moves to 120 and 125, give dx 20 and then 5.
                    listener.onMove(x, y, x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap, or a cancel before the slop is passed, reports no onUp.
                if (dragging) {
                    listener.onUp(x, y);
                }
                dragging = false;
                break;
            default:
                break;
        }
        // False for the down and after up or cancel, so the parent intercepts only during a move.
        return dragging;
    }

    public interface OnTouchEventListener {
        void onDown(int x, int y);

        void onMove(int x, int y, int dx, int dy);

        void onUp(int x, int y);
    }
}
