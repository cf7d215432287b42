/*
 * Measures itself twice: first normally so the pages are laid out, then again with a fixed height
 * equal to the current page's natural height plus vertical padding. Selecting a page requests a
 * new layout, so the height follows the page. A flag turns off paging by touch, while paging from
 * code still works.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 高度随当前页内容变化的ViewPager，用在滚动容器里（高度不能靠父布局给定）。
 * 翻页后重新测量；setScanScroll(false) 时关闭手势滑动。
 */
public class AutofitViewPager extends ViewPager {

    private boolean scanScroll = true;

    public AutofitViewPager(Context context) {
        this(context, null);
    }

    public AutofitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }
        });
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // With scrolling off, both methods return false without passing the event to ViewPager, so
        // a drag is neither intercepted nor moves the pages.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return scanScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View current = findCurrentPage();
        if (current == null) {
            return;
        }
        int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), ViewGroup.LayoutParams.MATCH_PARENT);
        // An unspecified height lets the page report the height its content needs; a page 300 px
        // tall with 10 px padding top and bottom makes the pager exactly 320 px.
        current.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = current.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 当前页的视图：子视图中左边界与当前滚动位置对齐的那个
     */
    private View findCurrentPage() {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Pages sit side by side, one page width plus the page margin apart. With 1080 px content
        // width, no margin and current item 2, the current page starts 2160 px past the left
        // padding.
        int target = getCurrentItem() * (width + getPageMargin());
        View fallback = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.isDecor) {
                continue;
            }
            // The first visible non-decor child is kept as a fallback for when no child lines up,
            // for example while pages are still being positioned.
            if (fallback == null) {
                fallback = child;
            }
            if (child.getLeft() - getPaddingLeft() == target) {
                return child;
            }
        }
        return fallback;
    }
}
