/*
 * Wraps any PagerAdapter in a LoopPagerAdapter and converts between the indices callers use and
 * the pager's own positions, so outside code sees only logical indices. setAdapter builds the
 * wrapper, getCurrentItem and setCurrentItem convert through toLogicalPosition and
 * toPagerPosition, and getAdapter returns the adapter the caller passed in. One internal listener
 * is registered on the base class at construction. It jumps the pager off the first or last pager
 * position once scrolling settles, and it passes converted positions to the listener stored by
 * setOnPageChangeListener.
 */
package cn.talvavel.seefm.base.customview.loopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 无限滚动的ViewPager
 */
public class LoopViewPager extends ViewPager {

    private static final boolean DEBUG = false;
    /**
     * Null until setAdapter runs; getCurrentItem, setCurrentItem and getAdapter each handle that
     * case.
     */
    private LoopPagerAdapter loopAdapter;
    private boolean boundaryCaching = false;

    ViewPager.OnPageChangeListener userPageListener;

    // 内部PageChangeListener：
    // 停在首尾的辅助页时，无动画跳到对应的真实页；
    // 把位置换算成真实位置后再回调给外部监听
    private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {

        private float lastOffset = -1;
        // Stored as a float but holds a page index; starting at -1 lets a non-negative first page
        // through, and repeats of the same logical page are dropped.
        private float lastSelectedPage = -1;

        @Override
        public void onPageSelected(int position) {
            int newPosition = loopAdapter.toLogicalPosition(position);
            if (lastSelectedPage != newPosition) {
                lastSelectedPage = newPosition;
                if (userPageListener != null) {
                    userPageListener.onPageSelected(newPosition);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, final float positionOffset, int positionOffsetPixels) {
            int newPosition = position;
            if (loopAdapter != null) {
                newPosition = loopAdapter.toLogicalPosition(position);

                // Jumps only on the first or last pager position and only when this and the
                // previous callback both had offset 0, so a scroll still moving is not cut short;
                // setCurrentItem maps the logical index back to a pager position.
                if (positionOffset == 0 && lastOffset == 0 && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    setCurrentItem(newPosition, false);
                }
            }
            lastOffset = positionOffset;

            if (userPageListener != null) {
                // On the last real page no fraction is passed on: with 3 real pages, logical page
                // 2 at offset 0.7 is reported as (0, 0, 0) and at 0.3 as (2, 0, 0).
                if (newPosition != loopAdapter.getRealCount() - 1) {
                    userPageListener.onPageScrolled(newPosition, positionOffset, positionOffsetPixels);
                } else if (positionOffset > .5) {
                    userPageListener.onPageScrolled(0, 0, 0);
                } else {
                    userPageListener.onPageScrolled(newPosition, 0, 0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (loopAdapter != null) {
                // Uses the base class value because the overridden getCurrentItem already returns
                // the logical index.
                int position = LoopViewPager.super.getCurrentItem();
                int newPosition = loopAdapter.toLogicalPosition(position);
                if (state == ViewPager.SCROLL_STATE_IDLE && (position == 0 || position == loopAdapter.getCount() - 1)) {
                    setCurrentItem(newPosition, false);
                }
            }

            if (userPageListener != null) {
                userPageListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * 返回前一个位置，小于0时加上count，否则对count取余
     *
     * @param position position
     * @param count    count
     * @return 前一个位置
     */
    public static int wrapPrevious(int position, int count) {
        --position;
        // For count 5, position 0 gives -1 and then 4, and position 7 gives 6 and then 1; only one
        // count is added, so position -7 gives -3.
        if (position < 0) {
            position += count;
        } else {
            position %= count;
        }

        return position;
    }

    public LoopViewPager(Context context) {
        super(context);
        registerInternalListener();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerInternalListener();
    }

    private void registerInternalListener() {
        // Goes to super because the override below only stores the outside listener.
        super.setOnPageChangeListener(internalPageListener);
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (loopAdapter != null) {
            loopAdapter.setBoundaryCaching(flag);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        loopAdapter = new LoopPagerAdapter(adapter);
        // The flag is applied before super.setAdapter, so the pager never holds the wrapper
        // without it.
        loopAdapter.setBoundaryCaching(boundaryCaching);
        super.setAdapter(loopAdapter);
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        // Returns the caller's own adapter, or null when none was set.
        return loopAdapter != null ? loopAdapter.getWrappedAdapter() : loopAdapter;
    }

    /**
     * @return 当前项的真实位置
     */
    @Override
    public int getCurrentItem() {
        if (loopAdapter != null) {
            return loopAdapter.toLogicalPosition(super.getCurrentItem());
        } else {
            return 0;
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int realItem = loopAdapter != null ? loopAdapter.toPagerPosition(item) : item;
        super.setCurrentItem(realItem, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Does nothing when the pager already shows that logical page; otherwise it scrolls with
        // animation.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        userPageListener = listener;
    }

}
