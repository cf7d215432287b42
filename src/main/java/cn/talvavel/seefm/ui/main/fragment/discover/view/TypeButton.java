/*
 * Draws a fixed-size round button in one of two styles, set by the type passed to the constructor.
 * TYPE_ARC fills a circle and strokes a U-turn line that ends in a filled arrowhead. TYPE_CHECK
 * fills a circle and strokes a check-mark outline. The one-argument constructor leaves type at 0,
 * so nothing is drawn.
 */
package cn.talvavel.seefm.ui.main.fragment.discover.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

public class TypeButton extends View {
    public static final int TYPE_ARC = 1;
    public static final int TYPE_CHECK = 2;
    private int type;
    private Paint paint;
    private float centerX;
    private float centerY;
    private int size;
    private float radius;
    private float strokeWidth;
    private float unit;
    private Path path;
    private RectF arcBounds;

    public TypeButton(Context context) {
        super(context);
    }

    /**
     * size is in pixels and all geometry is scaled from it. With size 120: radius 60, centre
     * (60,60), stroke 2.4, unit 10, and arcBounds from (60,50) to (80,70).
     */
    public TypeButton(Context context, int type, int size) {
        super(context);
        this.type = type;
        this.size = size;
        radius = size / 2f;
        centerX = radius;
        centerY = radius;
        paint = new Paint();
        path = new Path();
        strokeWidth = size / 50f;
        unit = this.size / 12f;
        arcBounds = new RectF(centerX, centerY - unit, centerX + unit * 2, centerY + unit);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view is always size by size pixels, whatever the parent asks for.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (type == TYPE_ARC) {
            paint.setAntiAlias(true);
            paint.setColor(0xeedcdcdc);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, radius, paint);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);

            //draw a arc
            path.moveTo(centerX - unit / 7, centerY + unit);
            path.lineTo(centerX + unit, centerY + unit);
            // The arc starts at the oval's bottom (90°) and sweeps -180° round its right side to
            // the top. With size 120 it runs from (70,70) through (80,60) to (70,50), then the
            // line continues left to (50,50).
            path.arcTo(arcBounds, 90, -180);
            path.lineTo(centerX - unit, centerY - unit);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            path.reset();
            //draw a arrow of the arc
            path.moveTo(centerX - unit, (float) (centerY - unit * 1.5));
            path.lineTo(centerX - unit, (float) (centerY - unit / 2.3));
            path.lineTo((float) (centerX - unit * 1.6), centerY - unit);
            path.close();
            canvas.drawPath(path, paint);
        }

        if (type == TYPE_CHECK) {
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX, centerY, radius, paint);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(0xfffd1031);
            paint.setStrokeWidth(strokeWidth);
            // Four points form a narrow closed outline of a check mark. With size 120 they are
            // (40,60), (54.3,75.6), (90,45.9) and (54.3,72.8).
            path.moveTo(centerX - size / 6f, centerY);
            path.lineTo(centerX - size / 21.2f, centerY + size / 7.7f);
            path.lineTo(centerX + size / 4f, centerY - size / 8.5f);
            path.lineTo(centerX - size / 21.2f, centerY + size / 9.4f);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
