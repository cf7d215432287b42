/*
 * Shows the video view with its drawing clipped to a rounded rectangle with a radius of 20 px, and
 * draws a white 5 px outline inset from the edges.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class RoundedTXCloudVideoView extends TXCloudVideoView {

    private final Paint strokePaint = new Paint();

    public RoundedTXCloudVideoView(Context context) {
        this(context, null);
    }

    public RoundedTXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(5);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        // A new path is built on every draw, so the clip always follows the current measured size.
        RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int radius = 20;
        path.addRoundRect(rectF, radius, radius, Path.Direction.CCW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        // The outline is drawn before super.dispatchDraw, so child views paint over it wherever
        // they overlap it.
        canvas.drawRoundRect(12.5f, 12.5f, getWidth() - 12.5f, getHeight() - 12.5f, radius, radius, strokePaint);//空心矩形
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
