/*
 * A RelativeLayout whose first child can be dragged with ViewDragHelper, kept fully inside the
 * layout by the clamp callbacks. Touch interception and handling both go through the helper, and
 * each drag state change is reported with the child's current top and left. On a changed layout
 * the child is placed at the position given to setInitPosition when it fits. On any other layout
 * pass the child keeps its dragged position, pulled back inside the right and bottom edges when
 * needed.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talvavel.seefm.base.utils.ClickUtils;

public class ZGDragLayout extends RelativeLayout {
    /**
     * 日志标记 */
    private static final String TAG = "ZGDragLayout";
    private View dragView;
    /**
     * 拖动辅助类 */
    private ViewDragHelper dragHelper;
    private OnViewDragStateChangedListener dragStateListener;

    /**
     * -1 marks the initial position as unset; onLayout ignores negative values and leaves the
     * normal RelativeLayout placement.
     */
    private int initTop = -1;
    private int initLeft = -1;
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the first child, captured in onFinishInflate, can be grabbed; touches on other
            // children are never captured.
            return child == dragView;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top,
                                          int dx, int dy) {
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (dragStateListener != null && dragView != null) {
                dragStateListener.onViewDragStateChanged(state,
                        dragView.getTop(), dragView.getLeft());
            }
        }

        // Each range is the free space left for the child, e.g. a layout 1080 wide with a 200-wide
        // child gives 880.
        @Override
        public int getViewHorizontalDragRange(View child) {
            return getMeasuredWidth() - child.getMeasuredWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getMeasuredHeight() - child.getMeasuredHeight();
        }

        // The top is kept between paddingTop and height minus child height. With height 1000,
        // child 200 and no padding, top -50 becomes 0 and top 900 becomes 800.
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            final int topBound = getPaddingTop();
            final int bottomBound = getHeight() - child.getHeight();

            final int newTop = Math.min(Math.max(top, topBound), bottomBound);

            return newTop;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            final int leftBound = getPaddingLeft();
            final int rightBound = getWidth() - child.getWidth();

            final int newLeft = Math.min(Math.max(left, leftBound), rightBound);

            return newLeft;
        }
    };

    public ZGDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    /**
     * 初始化拖动辅助类 */
    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    /**
     * super.onLayout puts the child back at its RelativeLayout position, so both branches run it
     * first and then move the child. On a changed layout the child goes to the initial position
     * only if it fits inside the measured size; otherwise it stays where super placed it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            if (dragView != null && initTop >= 0 && initLeft >= 0 &&
                    initTop <= getMeasuredHeight() - dragView.getMeasuredHeight() &&
                    initLeft <= getMeasuredWidth() - dragView.getMeasuredWidth()) {
                super.onLayout(changed, l, t, r, b);
                dragView.layout(initLeft, initTop,
                        initLeft + dragView.getMeasuredWidth(),
                        initTop + dragView.getMeasuredHeight());
            } else {
                super.onLayout(changed, l, t, r, b);
            }
        } else {
            // Saves the dragged left and top before super resets them, then shifts the child back
            // if it crosses the edges. With width 500, left 400 and child width 150, right becomes
            // 550, so left moves to 350 and right to 500.
            if (dragView != null) {
                int newLeft = dragView.getLeft();
                int newTop = dragView.getTop();
                super.onLayout(changed, l, t, r, b);
                int newRight = newLeft + dragView.getMeasuredWidth();
                if (newRight > r - l) {
                    newLeft -= (newRight - (r - l));
                    newRight = r - l;
                }
                int newBottom = newTop
                        + dragView.getMeasuredHeight();
                if (newBottom > b - t) {
                    newTop -= (newBottom - (b - t));
                    newBottom = b - t;
                }
                dragView.layout(newLeft, newTop, newRight, newBottom);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    /**
     * Every event feeds the helper. A down event on the drag view returns true so the later move
     * events keep arriving, and the hit test is given raw screen coordinates.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                // 判断是否点击在拖动视图上
                if (ClickUtils.isInViewArea(dragView, x, y)) {
                    return true;
                }
                return super.onTouchEvent(event);
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The drag view is the first inflated child, so the layout has to be inflated with at least
     * one child for dragging to work.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragView = getChildAt(0);
    }

    /**
     * 拖动状态改变监听器接口 */
    public interface OnViewDragStateChangedListener {
        void onViewDragStateChanged(int state, int top, int left);
    }

    /**
     * @param listener
     *            拖动状态改变监听器，状态值由ViewDragHelper透传.
     */
    public void setOnViewDragStateChangedListener(
            OnViewDragStateChangedListener listener) {
        this.dragStateListener = listener;
    }

    /**
     * Arguments are top then left; they are used on the next layout pass whose changed flag is
     * true.
     */
    public void setInitPosition(int top, int left) {
        this.initTop = top;
        this.initLeft = left;
    }

}
