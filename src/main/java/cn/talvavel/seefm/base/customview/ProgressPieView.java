/*
 * Fills a square pie wedge centred in the padded area. setProgress clamps its value into 0..max
 * and invalidates, and onDraw turns progress/max into the sweep angle.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼状进度：从12点方向顺时针画出 progress/max 的扇形，盖在礼物图标上表示连送剩余时间。
 */
public class ProgressPieView extends View {

    private int max = 100;
    private int progress = 0;
    private final Paint piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public ProgressPieView(Context context) {
        this(context, null);
    }

    public ProgressPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressPieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        piePaint.setStyle(Paint.Style.FILL);
        piePaint.setColor(0x99000000);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        // The value is clamped against the max in effect now. For example, with max 100, a value
        // of 150 stores 100 and a value of -5 stores 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A non-positive max also returns here, which keeps the division below from dividing by
        // zero.
        if (max <= 0 || progress <= 0) {
            return;
        }
        // The side length is the smaller padded dimension, centred in the other one. For example,
        // a 100x60 view with no padding gives size 60, left 20 and top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // A start of -90 degrees is 12 o'clock. With progress 25 of 100 the sweep is 90 degrees,
        // filling to 3 o'clock, and useCenter=true closes the arc into a wedge.
        canvas.drawArc(oval, -90, 360f * progress / max, true, piePaint);
    }
}
