/*
 * A FrameLayout that lets the user drag its first child to the right from the left edge, using a
 * ViewDragHelper. Touch events go to the drag helper while the gesture is enabled. On release, the
 * helper settles the content either fully off to the right or back to 0, and computeScroll drives
 * that animation. The content's horizontal offset is tracked in contentLeft. That offset is used
 * to restore the position after a layout and to draw a shadow that fades as the drag grows. The
 * listener is called only when a release that chose to finish has slid the content fully out.
 */
package cn.talvavel.seefm.base.customview.swipeback;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑返回容器：从左边缘向右拖动内容，松手时超过三分之一宽度（或快速滑动）就滑出并通知返回，否则回弹。
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float FINISH_RATIO = 1f / 3f;

    /**
     * Created with sensitivity 1 and tracks only the left edge, so captures start only from edge
     * touches.
     */
    private final ViewDragHelper dragHelper;
    private boolean enableGesture = true;
    /**
     * Cached lazily as the first child, since the child is usually added after construction.
     */
    private View contentView;
    private int contentLeft;
    /**
     * Set on a release that chose to finish. It is checked when the settle reaches full width, so
     * the listener fires once and not on every position change.
     */
    private boolean finishing = false;
    private OnSwipeBackListener swipeBackListener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }

    public void setOnSwipeBackListener(OnSwipeBackListener listener) {
        this.swipeBackListener = listener;
    }

    private View getContentView() {
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
        }
        return contentView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || getContentView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        try {
            // Exceptions thrown by the drag helper here are treated as not intercepting, so the
            // touch stays with the children.
            return dragHelper.shouldInterceptTouchEvent(ev);
        } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || getContentView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Returning true keeps the remaining events of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContentView();
        // super.onLayout puts the child back at its layout position. This re-applies the dragged
        // offset, so a relayout during a drag or settle does not snap the content back.
        if (content != null && contentLeft != 0) {
            content.offsetLeftAndRight(contentLeft - content.getLeft());
        }
    }

    @Override
    public void computeScroll() {
        // Steps the settle animation one frame at a time, until the helper reports it is done.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        // 内容左侧画一层随拖动距离变淡的阴影
        if (child == contentView && contentLeft > 0 && getWidth() > 0) {
            // The shadow dims as the drag grows. Example: 450px dragged on a 900px width gives 153
            // times 0.5, so an alpha of 76. The alpha goes in the top byte, so the color is black
            // at that alpha.
            int alpha = (int) (0x99 * (1f - (float) contentLeft / getWidth()));
            canvas.save();
            canvas.clipRect(0, 0, contentLeft, getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view can be captured, and only when the touch began at the left
            // edge.
            return enableGesture && child == getContentView() && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The content is limited to move between 0 and the full width, and only to the right.
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            invalidate();
            if (finishing && left >= getWidth()) {
                finishing = false;
                if (swipeBackListener != null) {
                    swipeBackListener.onSwipeBack();
                }
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A leftward fling never finishes. Otherwise the content finishes when it is past a
            // third of the width (300px of 900px), or when the rightward speed exceeds eight times
            // the helper's minimum fling velocity.
            boolean finish = xvel >= 0 && (contentLeft > getWidth() * FINISH_RATIO || xvel > dragHelper.getMinVelocity() * 8);
            finishing = finish;
            dragHelper.settleCapturedViewAt(finish ? getWidth() : 0, 0);
            invalidate();
        }
    }

    public interface OnSwipeBackListener {
        void onSwipeBack();
    }
}
