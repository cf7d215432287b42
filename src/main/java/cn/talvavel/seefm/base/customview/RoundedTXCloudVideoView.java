/*
 * A TXCloudVideoView whose children are drawn clipped to a rounded rectangle with 20 px corner
 * radii.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class RoundedTXCloudVideoView extends TXCloudVideoView {

    public RoundedTXCloudVideoView(Context context) {
        this(context, null);
    }

    public RoundedTXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Path path = new Path();
        path.addRoundRect(new RectF(0,0,getMeasuredWidth(),getMeasuredHeight()),20,20, Path.Direction.CCW);
        // The clip is set before super.dispatchDraw so that all child drawing stays inside the
        // rounded shape; INTERSECT also keeps any clip the canvas already has.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
