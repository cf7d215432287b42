/*
 * A FrameLayout that the user can drag inside its parent, with a white rounded border drawn around
 * its children. Touch moves call layout() directly with clamped bounds. The onLayout that follows
 * copies the new left and top into a shared RelativeLayout.LayoutParams as margins, so the
 * position survives later layout passes. A configuration change instead pins the view to the
 * parent's top right and sets skipLayout, so that one onLayout does not overwrite those rules.
 * Parent width and height are cached in onMeasure and serve as the drag limits.
 */
package cn.talvavel.seefm.ui.live.commview;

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

/**
 * 可拖动并带圆角边框的view
 */
public class LiveLinkMoveLayout extends FrameLayout {
    private final int initialOffset = 0;
    private int edgeMargin = 0;
    private int parentWidth;
    private int parentHeight;
    /**
     * Last raw touch position, updated on every move so each ACTION_MOVE applies only the distance
     * since the previous event.
     */
    int downX; //上一次触摸的坐标
    int downY;
    int left;
    int top;
    int right;
    int bottom;


    private int touchStartX; //触发事件的起点
    private int touchStartY;
    /**
     * One params instance, created in the constructor and reused by onLayout and
     * onConfigurationChanged, so a rule added in one stays until removed in the other.
     */
    RelativeLayout.LayoutParams layoutParams;
    /**
     * 跳过一次重新布局的标志
     */
    public boolean skipLayout = false;
    Paint  borderPaint;

    public LiveLinkMoveLayout(Context context) {
        this(context, null);
    }

    public LiveLinkMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);


        // Square side length of 40% of the screen width plus 5 px; for a 1080 px wide screen this
        // is 432 + 5 = 437 px.
        int layoutWidth= (int) ((double) (ScreenUtils.getScreenWidth() * 0.4) + 5);

        edgeMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_90);

        layoutParams=new RelativeLayout.LayoutParams(layoutWidth,layoutWidth);

        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 5 px stroke; dispatchDraw insets the rectangle by half of it so the whole line stays
        // inside the view.
        borderPaint.setStrokeWidth(5);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        LogUtils.log("CanTouchTXCloudVideoView", "--dispatchDraw--->");
        Path path = new Path();
        final float borderRadius=20;
        RectF rectF=new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
        path.addRoundRect(rectF,borderRadius,borderRadius, Path.Direction.CW);
        // The stroke is centred on the path, so an inset of 2.5 px keeps the 5 px line within 0 to
        // 5 px of each edge instead of half of it being clipped; the corners use a 20 px radius.
        canvas.drawRoundRect(2.5f,2.5f,getWidth()-2.5f,getHeight()-2.5f,borderRadius,borderRadius,borderPaint);
        // Children are drawn after the border, so they paint over it wherever they overlap it.
        super.dispatchDraw(canvas);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After onConfigurationChanged this branch runs once, keeping the top-right rules, and
        // clears the flag so the next layout goes back to saving the position.
        if (skipLayout) {
            skipLayout = false;
        } else {

            // Dropping the parent-edge alignment and using the current left and top as margins
            // turns the position that layout() set during a drag into the resting position for
            // later layout passes.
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
        // The parent's size from its last layout is cached as the drag limits; before the parent
        // has been laid out these read 0.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because coordinates relative to this view shift
                // as the view itself moves under the finger.
                downX = (int) event.getRawX();//按下的坐标
                downY = (int) event.getRawY();//按下的坐标
                touchStartX = downX;
                touchStartY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - downX;//偏移的距离 
                int dy = (int) event.getRawY() - downY;
                left = getLeft() + dx;//偏移后左 上 右下的距离
                top = getTop() + dy;
                right = getRight() + dx;
                bottom = getBottom() + dy;
                //边界处理
                if (left < 0) {
                    left = 0;
                    right = left + getWidth();
                }
                // Example: with parentWidth 1080 and width 437, a drag to left 700 gives right
                // 1137, so right becomes 1080 and left becomes 643, keeping the size unchanged.
                if (right > parentWidth) {
                    right = parentWidth;
                    left = right - getWidth();
                }
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                if (bottom > parentHeight - 0) {
                    bottom = parentHeight - 0;
                    top = bottom - getHeight();
                }

                // Places the view at once; when the bounds change, layout() calls onLayout, which
                // records the new left and top as margins.
                layout(left, top, right, bottom);
                downX = (int) event.getRawX();//重新赋值
                downY = (int) event.getRawY();
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes this view receive the
        // ACTION_MOVE events that follow.
        return true;
    }


    /**
     * Asking the parent chain not to intercept on every event keeps a scrolling ancestor from
     * taking over the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //请求父控件不拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Set before setLayoutParams so the layout pass it triggers keeps the new rules instead of
        // replacing them with the old margins.
        skipLayout = true;

        // -1 is RelativeLayout.TRUE; together with the top margin this pins the view to the
        // parent's top-right corner after the configuration change.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        layoutParams.setMargins(0, 160, 0, 0);
        setLayoutParams(layoutParams);
    }


}
