/*
 * A square frame with a white rounded outline that the user can drag inside a RelativeLayout
 * parent. Each ACTION_MOVE shifts the frame by the raw pointer delta and clamps it inside the
 * parent size captured in onMeasure. onLayout then turns the resulting position into left/top
 * margins, so later layout passes keep the frame where it was dropped. onConfigurationChanged sets
 * isRelayout, which makes the next onLayout skip that step once and pins the frame to the parent's
 * top right instead.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;

public class CanMoveFrameView extends FrameLayout{
    /**
     * Bounds computed by the last ACTION_MOVE, after clamping, and passed to layout().
     */
    int right;
    int bottom;
    /**
     * Raw screen position of the previous touch event; it is reset after every move, so each
     * offset is incremental rather than measured from the first touch.
     */
    int downRawX;
    int downRawY;
    int top;
    int left;
    private int startX;
    private int startY;
    /**
     * Parent size read in onMeasure; these are the right and bottom limits for dragging.
     */
    private int parentWidth;
    private int parentHeight;
    private int defaultMargin = 0;
    private final int originOffset = 0;
    /**
     * Set by onConfigurationChanged so the next onLayout keeps the new alignment rules instead of
     * overwriting them with margins.
     */
    public boolean isRelayout = false;
    /**
     * One params object that both onLayout and onConfigurationChanged change and reassign, so a
     * rule added by one stays until the other removes it.
     */
    RelativeLayout.LayoutParams layoutParams;

    Paint paint;

    public CanMoveFrameView(Context context) {
        this(context, null);
    }

    public CanMoveFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //动态计算当前view宽高
        int width = (int) (ScreenUtils.getScreenWidth()*.4+5);
        defaultMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_90);
        layoutParams = new RelativeLayout.LayoutParams(width, width);

        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5);

    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        LogUtils.log("CanTouchTXCloudVideoView", "--dispatchDraw--->");
        Path path = new Path();
        path.addRoundRect(new RectF(0,0,getMeasuredWidth(),getMeasuredHeight()),20,20, Path.Direction.CW);
        // The rectangle is inset by 2.5 px, half of the 5 px stroke, so the whole outline stays
        // inside the view; children are drawn afterwards, on top of it.
        canvas.drawRoundRect(2.5f,2.5f,getWidth()-2.5f,getHeight()-2.5f,20f,20f,paint);
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag is consumed here, so only the first layout after a configuration change skips
        // pinning.
        if(isRelayout){
            isRelayout = false;
        }else{
            // Clears the right/bottom rules and restates the position given by layout() as
            // left/top margins, so a parent relayout does not snap the view back.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(getLeft(), getTop(), 0, 0);
            setLayoutParams(layoutParams);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.log("CanTouchTXCloudVideoView", "--onMeasure--->");
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            parentWidth = viewGroup.getWidth();
            parentHeight = viewGroup.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startX = downRawX;
                startY = downRawY;
            }

            break;
            case MotionEvent.ACTION_MOVE: {
                // Raw screen coordinates do not shift when the view itself moves, while view-local
                // coordinates would.
                int offsetX = (int) event.getRawX() - downRawX;
                int offsetY = (int) event.getRawY() - downRawY;

                left = getLeft() + offsetX;
                top = getTop() + offsetY;
                right = getRight() + offsetX;
                bottom = getBottom() + offsetY;

                // Clamp example: parent 1080 wide, view 437 wide, left 700 gives right 1137 >
                // 1080, so right becomes 1080 and left 643; every branch keeps the size unchanged.
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }

                if (right > parentWidth) {
                    right = parentWidth;
                    left = right - getWidth();
                }

                if (top < 0 ) {
                    top = 0;
                    bottom = top + getHeight();
                }

                if (bottom > parentHeight - 0) {
                    bottom = parentHeight - 0;
                    top = bottom - getHeight();
                }
                // Moves the view directly without touching layoutParams; the onLayout that follows
                // converts the new place into margins.
                layout(left, top, right, bottom);
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
            }

            break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps the parent from intercepting the gesture, for example to scroll, while the frame
        // is being dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The flag is set before setLayoutParams, because that call requests the layout whose
        // onLayout reads it.
        isRelayout = true;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // Top-right placement with a 160 px top margin.
        layoutParams.setMargins(0, 160, 0, 0);
        setLayoutParams(layoutParams);
    }

}
