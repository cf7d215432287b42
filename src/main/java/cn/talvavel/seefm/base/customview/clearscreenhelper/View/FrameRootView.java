/*
 * Frame layout that detects a drag along the clear-screen axis and forwards it to one DragListener
 * as start, offset and end-with-velocity events. A drag can begin two ways. onInterceptTouchEvent
 * takes over from children once the finger has clearly moved along the axis. onTouchEvent handles
 * touches no child took, unless a clickable sibling lies underneath. Both paths share downX, downY
 * and dragging, so onDragStart is sent once per gesture. Changing the mode tells the listener so
 * it can re-place its views.
 */
package cn.talvavel.seefm.base.customview.clearscreenhelper.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cn.talvavel.seefm.base.customview.clearscreenhelper.ClearScreenHelper2;
import cn.talvavel.seefm.base.utils.ClickUtils;

/**
 * 清屏手势的根布局：按清屏方向识别拖动，把拖动距离交给 DragListener（ClearScreenHelper）。
 */
public class FrameRootView extends FrameLayout {

    /**
     * When false, both touch methods fall back to plain FrameLayout behavior.
     */
    private boolean enableGesture = true;
    private ClearScreenHelper2.ClearMode clearMode = ClearScreenHelper2.ClearMode.PORTRAIT;
    private DragListener dragListener;

    /**
     * System minimum movement, in pixels, before a touch counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Set once onDragStart has been sent for the current gesture; cleared when onDragEnd is sent.
     */
    private boolean dragging = false;
    private VelocityTracker velocityTracker;

    public FrameRootView(Context context) {
        this(context, null);
    }

    public FrameRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    public boolean isEnableGesture() {
        return enableGesture;
    }

    public void setClearMode(ClearScreenHelper2.ClearMode mode) {
        // Null and unchanged modes are ignored. The field is updated before the listener is told,
        // so the listener reads the new mode.
        if (mode != null && mode != clearMode) {
            this.clearMode = mode;
            if (dragListener != null) {
                dragListener.onModeChanged(mode);
            }
        }
    }

    public ClearScreenHelper2.ClearMode getClearMode() {
        return clearMode;
    }

    public void setDragListener(DragListener listener) {
        this.dragListener = listener;
    }

    private boolean isPortrait() {
        return clearMode == ClearScreenHelper2.ClearMode.PORTRAIT;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || dragListener == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the start but never intercepts the down, so children still get taps.
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                float main = isPortrait() ? dx : dy;
                float cross = isPortrait() ? dy : dx;
                // Takes over only when movement along the axis exceeds the slop and is more than
                // twice the movement across it. In portrait with slop 16, dx 30 and dy 10 take
                // over, but dx 30 and dy 20 don't.
                if (Math.abs(main) > touchSlop && Math.abs(main) > Math.abs(cross) * 2) {
                    dragging = true;
                    // The start point resets to where the takeover happened, so offsets begin at 0
                    // instead of jumping by the slop.
                    downX = ev.getX();
                    downY = ev.getY();
                    dragListener.onDragStart();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture || dragListener == null) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            // Obtained lazily and recycled on up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 点在下层可点的控件上时不接手，点击交给它；拖动仍从空白处开始
                if (tappableBelow(event.getRawX(), event.getRawY())) {
                    // Returning false for the down means this view gets nothing more from that
                    // gesture, and the parent offers the touch to lower siblings.
                    return false;
                }
                downX = event.getX();
                downY = event.getY();
                // Claims the gesture so the following moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Starts a drag on the first move with no slop check. After an interception,
                // dragging is already true, so onDragStart isn't repeated.
                if (!dragging) {
                    dragging = true;
                    dragListener.onDragStart();
                }
                dragListener.onDrag(isPortrait() ? event.getX() - downX : event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A unit of 1000 gives pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = isPortrait() ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();
                float offset = isPortrait() ? event.getX() - downX : event.getY() - downY;
                // Released here and obtained again on the next gesture.
                velocityTracker.recycle();
                velocityTracker = null;
                // A touch with no move ends without onDragEnd.
                if (dragging) {
                    dragging = false;
                    dragListener.onDragEnd(offset, velocity);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean tappableBelow(float x, float y) {
        if (!(getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) getParent();
        // Checks siblings with lower child indexes, which are drawn beneath this view, nearest
        // first, using raw screen coordinates.
        for (int i = parent.indexOfChild(this) - 1; i >= 0; i--) {
            if (tappableAt(parent.getChildAt(i), x, y)) {
                return true;
            }
        }
        return false;
    }

    private static boolean tappableAt(View view, float x, float y) {
        // The point test is ClickUtils.isPointInView, given screen coordinates truncated to int.
        if (!ClickUtils.isPointInView(view, (int) x, (int) y)) {
            return false;
        }
        // An enabled clickable or long-clickable view counts. Otherwise its children are searched
        // recursively, top-most first.
        if (view.isEnabled() && (view.isClickable() || view.isLongClickable())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                if (tappableAt(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 拖动过程，offset 为沿清屏方向自按下起的位移（正值朝清屏方向）
     */
    public interface DragListener {
        void onDragStart();

        void onDrag(float offset);

        void onDragEnd(float offset, float velocity);

        void onModeChanged(ClearScreenHelper2.ClearMode mode);
    }
}
