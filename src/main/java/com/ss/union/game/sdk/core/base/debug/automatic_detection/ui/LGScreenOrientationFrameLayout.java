/*
 * A FrameLayout that first runs the framework's own configuration-change handling and then passes
 * the new Configuration to a single optional listener; the floating detection button relies on it
 * to learn about rotations.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LGScreenOrientationFrameLayout extends FrameLayout {
    /**
     * Holds at most one listener, and each set replaces the previous one. While it is null,
     * changes are not forwarded.
     */
    private ScreenOrientationListener orientationListener;

    public LGScreenOrientationFrameLayout(Context context) {
        // Both shorter constructors chain to the three-argument one.
        this(context, null);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LGScreenOrientationFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (orientationListener != null) {
            orientationListener.onConfigurationChanged(newConfig);
        }
    }

    public void setScreenOrientationListener(ScreenOrientationListener orientationListener) {
        this.orientationListener = orientationListener;
    }

    public interface ScreenOrientationListener {
        void onConfigurationChanged(Configuration newConfig);
    }
}
