/*
 * A ScrollView whose scrolling is off until setScrollingEnabled(true) is called. While it is off,
 * it neither steals touches from its children nor accepts the ACTION_DOWN that would start its own
 * gesture.
 */
package cn.talvavel.seefm.base.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可锁定滚动的ScrollView，默认不可滚动
 */
public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = false;

    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    public boolean isScrollingEnabled() {
        return scrollingEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for ACTION_DOWN means the rest of that gesture is not delivered
                // to this view, so no scroll can begin.
                if (scrollingEnabled) {
                    return super.onTouchEvent(ev);
                }
                return scrollingEnabled;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // Don't intercept touch events while scrolling is disabled
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When scrolling is disabled, children keep every touch event.
        if (scrollingEnabled) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
