/*
 * Overrides only touch interception. It remembers where the tracked pointer went down. While the
 * list is not yet dragging, it claims a move only when the move has passed the touch slop along an
 * axis the layout manager can scroll and that axis dominates the motion. Every other event, and
 * every move after dragging begins, goes to RecyclerView's own logic.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 嵌套横向列表更顺手的 RecyclerView：只在滑动方向与自身滚动方向一致时拦截，
 * 斜向或横向的拖动留给子列表。
 */
public class BetterRecyclerView extends RecyclerView {

    private int scrollPointerId = -1;
    private int initialTouchX;
    private int initialTouchY;
    private final int touchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        final int actionIndex = e.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrollPointerId = e.getPointerId(0);
                // Adding 0.5 before the int cast rounds a non-negative coordinate to the nearest
                // pixel.
                initialTouchX = (int) (e.getX() + 0.5f);
                initialTouchY = (int) (e.getY() + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger becomes the tracked pointer and resets the starting point to
                // where it went down.
                scrollPointerId = e.getPointerId(actionIndex);
                initialTouchX = (int) (e.getX(actionIndex) + 0.5f);
                initialTouchY = (int) (e.getY(actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(e);
            case MotionEvent.ACTION_MOVE: {
                final int index = e.findPointerIndex(scrollPointerId);
                // The tracked pointer is not in this event, so the move is not claimed.
                if (index < 0) {
                    return false;
                }
                final int x = (int) (e.getX(index) + 0.5f);
                final int y = (int) (e.getY(index) + 0.5f);
                if (getScrollState() != SCROLL_STATE_DRAGGING && getLayoutManager() != null) {
                    final int dx = x - initialTouchX;
                    final int dy = y - initialTouchY;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    boolean startScroll = false;
                    // For a vertical list with a slop of 16, a move of dx 30, dy 10 fails the
                    // vertical test and stays with the child, while dx 10, dy 20 is claimed. Equal
                    // offsets pass the test for either axis.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && Math.abs(dx) >= Math.abs(dy)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
                        startScroll = true;
                    }
                    return startScroll && super.onInterceptTouchEvent(e);
                }
                return super.onInterceptTouchEvent(e);
            }
            default:
                return super.onInterceptTouchEvent(e);
        }
    }
}
