/*
 * ViewPager whose swipe handling is gated by one flag that starts false. Swiping is off until
 * setScanScroll(true) is called, while page changes made in code work either way.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的ViewPager；setScanScroll(false) 时只能通过 setCurrentItem 翻页。
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scanScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param scanScroll true 允许手势滑动
     */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is disabled, the short-circuit skips super entirely, so the pager never
        // starts a drag and the touch stays with its children.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }
}
