// Stand-in for MarqueeView (com.marquee.dingrui.marqueeviewlib): the library is served by no registry reachable
// here, so this plain version holds what the app calls.
package com.marquee.dingrui.marqueeviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One line of text that scrolls from right to left, starting over when it has passed, between startRoll and
 * stopRoll.
 */
public class MarqueeView extends View {

    private static final long FRAME_MS = 16;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mContent = "";
    private float mX;
    private boolean mRolling;
    private final float mSpeed;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (!mRolling) {
                return;
            }
            mX -= mSpeed;
            if (mX < -mPaint.measureText(mContent)) {
                mX = getWidth();
            }
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    /**
     * This stub ignores attrs: the text is always white at 14 dp and moves one density unit every
     * 16 ms. The library instead reads its text colour, size and speed from XML attributes.
     */
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(14 * density);
        mSpeed = density;
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
        mX = getWidth();
        invalidate();
    }

    public void startRoll() {
        if (mRolling) {
            return;
        }
        mRolling = true;
        post(mStep);
    }

    public void stopRoll() {
        mRolling = false;
        removeCallbacks(mStep);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = (getHeight() - fm.descent - fm.ascent) / 2;
        canvas.drawText(mContent, mX, baseline, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRoll();
        super.onDetachedFromWindow();
    }
}
