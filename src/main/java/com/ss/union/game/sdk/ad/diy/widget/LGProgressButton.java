/*
 * A text view that paints a rounded background, a progress fill that grows from the left edge and
 * an optional border around its text. XML attributes set the starting colours, sizes and progress
 * values. Each setter changes a value and redraws only when the value differs. onSizeChanged
 * builds the rounded paths and an offscreen bitmap the size of the view. onDraw paints the
 * background and progress into that bitmap and masks it with the rounded shape so the fill stays
 * inside the corners, then draws the text and strokes the border last.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ss.union.game.sdk.ad.diy.resource.ResourceLookup;

import java.util.Arrays;

public class LGProgressButton extends TextView {
    private static final int DEFAULT_MAX_PROGRESS = 100;
    private int backgroundColor = Color.WHITE;
    private int progressColor = Color.GRAY;
    private int borderColor = Color.BLACK;
    private int borderWidth = 0;
    /**
     * Corner radius in pixels used by the background path; the border path uses it minus half the
     * border width.
     */
    private int connerRadius = 0;
    /**
     * Corner radius of the progress rectangle itself, separate from the outer corners, which clip
     * the fill anyway.
     */
    private int progressRadius = 0;
    /**
     * The fill ratio is progress / max; setProgress keeps progress at zero or above, and the
     * getter reads a max of zero or less as 100.
     */
    private int progress = 0;
    private int progressMax = DEFAULT_MAX_PROGRESS;

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * SRC_IN keeps the bitmap's pixels only where the layer already holds the white rounded shape,
     * which rounds the square offscreen drawing.
     */
    private Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private RectF bounds = new RectF();
    private Path backgroundPath = new Path();
    private RectF progressRect = new RectF();
    private RectF borderRect = new RectF();
    private Path borderPath = new Path();

    /**
     * Offscreen bitmap the size of the view, with a canvas that draws into it; both stay null
     * until the first size change with a width and height above zero.
     */
    private Bitmap bitmap;
    private Canvas canvas;

    /**
     * Eight values, one x/y pair per corner, the layout Path.addRoundRect expects.
     */
    private float[] cornerRadii = new float[8];
    private float[] borderRadii = new float[8];

    public LGProgressButton(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public LGProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public LGProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero-sized layouts are skipped, so the paths and bitmap keep their last values until a
        // real size arrives.
        if (w > 0 && h > 0) {
            // The background path goes first because it sets bounds, which the border path then
            // insets.
            updateBackgroundPath();
            updateBorderPath();
            // The bitmap is reused while the size stays the same and replaced otherwise, so a
            // layout that keeps the size allocates nothing.
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } else if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            // The canvas is rebuilt each time so it always draws into the current bitmap.
            canvas = new Canvas(bitmap);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Drawing goes into a separate layer until restoreToCount, so the SRC_IN blend below
            // combines only with the white shape and not with what lies behind the view.
            int saveLayer = canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
            fillPaint.setColor(Color.WHITE);
            // The white rounded shape serves only as a mask; its colour never shows, because
            // SRC_IN replaces it with the bitmap's colours.
            canvas.drawPath(backgroundPath, fillPaint);

            if (bitmap != null) {
                // Clearing first keeps the previous frame's fill from showing when progress
                // shrinks.
                bitmap.eraseColor(Color.TRANSPARENT);
            }
            fillPaint.setColor(backgroundColor);
            if (this.canvas != null) {
                this.canvas.drawRect(bounds, fillPaint);
            }

            if (progress >= 0) {
                fillPaint.setColor(progressColor);
                progressRect.set(bounds);
                // The progress rect spans the full height from the left edge; e.g. on a 200 px
                // wide view, progress 30 of 100 puts the right edge at 60.
                progressRect.right = getProgressWidth();
                this.canvas.drawRoundRect(progressRect, progressRadius, progressRadius, fillPaint);
            }
            if (bitmap != null) {
                fillPaint.setXfermode(xfermode);
                canvas.drawBitmap(bitmap, 0f, 0f, fillPaint);
                // Reset so the shared fillPaint draws normally in the next frame's mask step.
                fillPaint.setXfermode(null);
            }
            canvas.restoreToCount(saveLayer);
            // The text is drawn after the layer is restored, so it sits on top of the fill and is
            // not masked.
            super.onDraw(canvas);
            if (borderWidth > 0) {
                strokePaint.setColor(borderColor);
                canvas.drawPath(borderPath, strokePaint);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                super.onDraw(canvas);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * The styleable array and each attribute index are looked up by name at runtime through
     * ResourceLookup; every attribute falls back to the field's current value.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, ResourceLookup.getResourceIds("styleable", "LGProgressButton"));
            backgroundColor = array.getColor(ResourceLookup.getResourceId("styleable", "LGProgressButton_lg_backgroundColor"), backgroundColor);
            progressColor = array.getColor(ResourceLookup.getResourceId("styleable", "LGProgressButton_lg_progressColor"), progressColor);
            borderColor = array.getColor(ResourceLookup.getResourceId("styleable", "LGProgressButton_lg_borderColor"), borderColor);

            borderWidth = array.getDimensionPixelSize(ResourceLookup.getResourceId("styleable", "LGProgressButton_lg_borderWidth"), borderWidth);
            strokePaint.setStrokeWidth(borderWidth);

            connerRadius = array.getDimensionPixelSize(ResourceLookup.getResourceId("styleable", "LGProgressButton_lg_connerRadius"), connerRadius);
            Arrays.fill(cornerRadii, connerRadius);
            // The border radii shrink by half the stroke because the stroke is centred on its
            // path. With radius 20 and border 4 they become 18, so the outer edge of the stroke
            // meets the background's 20 px corner.
            Arrays.fill(borderRadii, connerRadius - borderWidth / 2f);

            progressRadius = array.getDimensionPixelSize(ResourceLookup.getResourceId("styleable", "LGProgressButton_lg_progressRadius"), progressRadius);
            progress = array.getInt(ResourceLookup.getResourceId("styleable", "LGProgressButton_lg_progress"), progress);

            progressMax = array.getInt(ResourceLookup.getResourceId("styleable", "LGProgressButton_lg_progressMax"), progressMax);
            setConnerRadius(connerRadius);
        } catch (Throwable e) {
            // On failure, attributes read so far keep their new values and the rest keep their
            // defaults; finally still recycles the array.
            e.printStackTrace();
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    private void updateBorderPath() {
        borderPath.reset();
        // Insetting by half the stroke keeps the whole stroke inside the view; e.g. a border of 4
        // on a 200x60 view gives a rect from 2,2 to 198,58.
        float halfWidth = borderWidth / 2f;
        borderRect.set(bounds.left + halfWidth, bounds.top + halfWidth, bounds.right - halfWidth, bounds.bottom - halfWidth);
        borderPath.addRoundRect(borderRect, borderRadii, Path.Direction.CW);
    }

    private void updateBackgroundPath() {
        backgroundPath.reset();
        // Bounds follow the current view size, so they are empty before layout; onSizeChanged
        // calls this again once there is a size.
        bounds.set(0, 0, getWidth(), getHeight());
        backgroundPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
    }

    private float getProgressWidth() {
        float result;
        int width = getWidth();
        try {
            // getProgressMax never returns less than 1, so the divisor is always positive.
            result = (getWidth() * 1.0f * getProgress()) / getProgressMax();
        } catch (Throwable e) {
            e.printStackTrace();
            result = 0;
        }
        // Progress above max is clamped to the full width; e.g. 150 of 100 on 200 px gives 300,
        // returned as 200.
        return result > width ? width : result;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor == backgroundColor) {
            return;
        }
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        if (this.progressColor == progressColor) {
            return;
        }
        this.progressColor = progressColor;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (this.borderColor == borderColor) {
            return;
        }
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        // The border radii and border path both depend on the border width, so they are recomputed
        // along with the stroke.
        Arrays.fill(borderRadii, connerRadius - borderWidth / 2f);
        strokePaint.setStrokeWidth(borderWidth);
        updateBorderPath();
        invalidate();
    }

    public int getConnerRadius() {
        return connerRadius;
    }

    public void setConnerRadius(int connerRadius) {
        if (this.connerRadius == connerRadius) {
            return;
        }
        this.connerRadius = connerRadius;
        // Both paths depend on the radius, so both are rebuilt; before layout this happens on
        // empty bounds, and onSizeChanged rebuilds them again.
        Arrays.fill(cornerRadii, connerRadius);
        Arrays.fill(borderRadii, this.connerRadius - borderWidth / 2f);
        updateBackgroundPath();
        updateBorderPath();
        invalidate();
    }

    public int getProgressRadius() {
        return progressRadius;
    }

    public void setProgressRadius(int progressRadius) {
        if (this.progressRadius == progressRadius) {
            return;
        }
        this.progressRadius = progressRadius;
        // Nothing to rebuild, because onDraw rounds the progress rect from this field each time it
        // draws.
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Negative progress is stored as 0; progress above max is allowed and clamped only when
        // drawn.
        if (progress < 0) {
            progress = 0;
        }
        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public int getProgressMax() {
        // A max of zero or less reads as 100, which keeps the divisor in getProgressWidth
        // positive.
        return progressMax <= 0 ? DEFAULT_MAX_PROGRESS : progressMax;
    }

    public void setProgressMax(int progressMax) {
        // A negative max becomes 100; zero is stored as given but still reads back as 100.
        if (progressMax < 0) {
            progressMax = DEFAULT_MAX_PROGRESS;
        }
        if (this.progressMax == progressMax) {
            return;
        }
        this.progressMax = progressMax;
        invalidate();
    }
}
