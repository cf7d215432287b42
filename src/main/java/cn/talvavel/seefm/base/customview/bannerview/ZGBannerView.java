/*
 * Shows a list of items as swipeable pages in a ViewPager, with a row of dot images laid over its
 * bottom edge, and can wrap around and turn pages on a timer. setPages copies the data, rebuilds
 * the pages and the dots, and jumps to the first item. BannerAdapter then asks the
 * BannerPageFactory for a fresh holder for every page it instantiates. In loop mode the adapter
 * reports LOOP_FACTOR times the item count and reduces every pager index modulo the count, so
 * dots, click callbacks and registered page-change listeners all see item indices. Auto-play is a
 * Runnable on a main-looper Handler that reposts itself; drags, window detach and attach cancel or
 * re-arm it.
 */
package cn.talvavel.seefm.base.customview.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.talvavel.seefm.base.customview.bannerview.holder.BannerPageFactory;
import cn.talvavel.seefm.base.customview.bannerview.holder.BannerViewHolder;

/**
 * 轮播图：ViewPager 加底部圆点指示器，可循环、可自动翻页，页面由 BannerPageFactory 创建的 holder 生成。
 */
public class ZGBannerView<T> extends FrameLayout {

    /**
     * 循环时虚拟页数是真实页数的这么多倍，从中间开始
     */
    private static final int LOOP_FACTOR = 200;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * Main-looper handler, so autoPlayTask always runs on the UI thread that owns the ViewPager.
     * It carries no other messages, so removeCallbacks only affects that task.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The list setPages copies the caller's items into; clear and addAll there mean later changes
     * to the caller's list don't change the pages.
     */
    private final List<T> pages = new ArrayList<>();
    private BannerPageFactory pageFactory;
    private BannerPageClickListener pageClickListener;
    /**
     * Extra listeners that receive item indices (pager index modulo item count) instead of the
     * pager's raw positions.
     */
    private final List<ViewPager.OnPageChangeListener> pageChangeListeners = new ArrayList<>();

    /**
     * Milliseconds between automatic turns; also the wait before auto-play resumes after a drag
     * settles.
     */
    private int delayedTime = 3000;
    private boolean isCanLoop = true;
    /**
     * Stays true across detach so onAttachedToWindow can restart the timer; only stopAutoPlay
     * clears it.
     */
    private boolean autoPlaying = false;
    private boolean indicatorVisible = true;
    /**
     * Dot drawable resources; 0 means no image is set, so a dot keeps whatever it showed before.
     */
    private int indicatorNormalRes = 0;
    private int indicatorSelectedRes = 0;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // Ends the chain without reposting when auto-play was turned off or there is nothing
            // to turn to.
            if (!autoPlaying || getRealCount() <= 1) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // Past the last pager index, loop mode jumps without animation back to the middle
            // block, otherwise to 0. Example with 3 items: count 600, from 599 the jump goes to
            // 300, which is item 0 again.
            if (next >= bannerAdapter.getCount()) {
                next = isCanLoop ? startItem() : 0;
                viewPager.setCurrentItem(next, false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            // Each run schedules exactly one next run.
            handler.postDelayed(this, delayedTime);
        }
    };

    private final BannerAdapter bannerAdapter = new BannerAdapter();

    public ZGBannerView(Context context) {
        this(context, null);
    }

    public ZGBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZGBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // The ViewPager is added first, so the indicator row added next is drawn on top of the
        // pages.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams ilp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ilp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // 8dp gap above the bottom edge, converted to pixels for this screen's density.
        ilp.bottomMargin = dp(8);
        addView(indicatorLayout, ilp);

        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Raw pager positions are mapped to item indices before forwarding; in loop mode
                // with 3 items, pager 301 becomes 1.
                int real = toRealPosition(position);
                for (ViewPager.OnPageChangeListener l : pageChangeListeners) {
                    l.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toRealPosition(position);
                updateIndicator(real);
                for (ViewPager.OnPageChangeListener l : pageChangeListeners) {
                    l.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 手指拖动时暂停自动翻页，松手后重新计时
                if (autoPlaying) {
                    // Any state change cancels the pending turn; only reaching IDLE reposts it, so
                    // the interval counts from when the page settles. The timer's own animated
                    // turns pass through these states too.
                    handler.removeCallbacks(autoPlayTask);
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        handler.postDelayed(autoPlayTask, delayedTime);
                    }
                }
                for (ViewPager.OnPageChangeListener l : pageChangeListeners) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private int dp(float v) {
        // The int cast truncates the pixel value toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * 设置页面数据和页面工厂，从第一页开始显示
     */
    public void setPages(List<T> data, BannerPageFactory factory) {
        this.pageFactory = factory;
        // Null data leaves the banner empty: no pages and a hidden indicator.
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop and recreate
        // every page from the new items.
        bannerAdapter.notifyDataSetChanged();
        // Runs after the count change so the start index lies in the new range; with loop on and 4
        // items this is 400, which maps to item 0.
        viewPager.setCurrentItem(isCanLoop ? startItem() : 0, false);
        // Dots are rebuilt after the jump so the selected dot matches the new current item.
        buildIndicator();
        // Restarts only while attached; otherwise onAttachedToWindow does it.
        if (autoPlaying && getWindowToken() != null) {
            startAutoPlay();
        }
    }

    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Null is ignored; adding the same listener twice makes it receive every event twice.
        if (listener != null) {
            pageChangeListeners.add(listener);
        }
    }

    /**
     * @param delayedTime 自动翻页间隔，毫秒
     */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    public void setIndicatorRes(int normalRes, int selectedRes) {
        this.indicatorNormalRes = normalRes;
        this.indicatorSelectedRes = selectedRes;
        // Recreates the dots so the new images show straight away.
        buildIndicator();
    }

    public void setIndicatorVisible(boolean visible) {
        this.indicatorVisible = visible;
        // buildIndicator still hides the row for 0 or 1 items, whatever this flag says.
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * @param canLoop 是否首尾相接循环翻页
     */
    public void setmIsCanLoop(boolean canLoop) {
        if (this.isCanLoop == canLoop) {
            return;
        }
        // The item index is read before the switch so the same item stays shown. With 5 items at
        // pager 503 (item 3), turning loop off moves to 3, and turning it back on moves to 500 +
        // 3.
        int real = toRealPosition(viewPager.getCurrentItem());
        this.isCanLoop = canLoop;
        bannerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(canLoop ? startItem() + real : real, false);
    }

    /**
     * 开始自动翻页
     */
    public void start() {
        startAutoPlay();
    }

    /**
     * 暂停自动翻页
     */
    public void pause() {
        stopAutoPlay();
    }

    public void startAutoPlay() {
        // Removes any pending run first so repeated calls never queue two chains.
        handler.removeCallbacks(autoPlayTask);
        autoPlaying = true;
        // The flag is set even with 0 or 1 items, so a later setPages with more items starts
        // turning if the view is attached.
        if (getRealCount() > 1) {
            handler.postDelayed(autoPlayTask, delayedTime);
        }
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        handler.removeCallbacks(autoPlayTask);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending run is cancelled; autoPlaying stays set so reattaching resumes.
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlaying) {
            startAutoPlay();
        }
    }

    private int getRealCount() {
        return pages.size();
    }

    private int startItem() {
        int count = getRealCount();
        if (count == 0) {
            return 0;
        }
        // Middle of the virtual range: count × 100 is a multiple of count, so it always maps to
        // item 0 and leaves about 100 rounds of room to swipe either way.
        return count * (LOOP_FACTOR / 2);
    }

    private int toRealPosition(int position) {
        int count = getRealCount();
        // Returns 0 for an empty list to avoid dividing by zero.
        return count == 0 ? 0 : position % count;
    }

    private void buildIndicator() {
        // All dots are recreated each time, so their number always matches the items.
        indicatorLayout.removeAllViews();
        int count = getRealCount();
        // With one item or none, no indicator shows regardless of indicatorVisible.
        if (count <= 1) {
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(indicatorVisible ? VISIBLE : GONE);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each dot gets 3dp on both sides.
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            indicatorLayout.addView(dot, lp);
        }
        // Marks the dot of the item now shown.
        updateIndicator(toRealPosition(viewPager.getCurrentItem()));
    }

    private void updateIndicator(int selected) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView dot = (ImageView) indicatorLayout.getChildAt(i);
            int res = i == selected ? indicatorSelectedRes : indicatorNormalRes;
            if (res != 0) {
                dot.setImageResource(res);
            }
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = getRealCount();
            // Only two or more items are multiplied; a single item stays one page that can't
            // scroll, even with loop on.
            if (isCanLoop && count > 1) {
                return count * LOOP_FACTOR;
            }
            return count;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // In loop mode many pager indices share the same item.
            final int real = toRealPosition(position);
            T data = pages.get(real);
            View view = null;
            if (pageFactory != null) {
                // A new holder for each instantiated page. createView makes the view, and bindView
                // runs only when a view came back.
                BannerViewHolder<T> holder = pageFactory.createViewHolder();
                if (holder != null) {
                    view = holder.createView(container.getContext(), data);
                    if (view != null) {
                        holder.bindView(container.getContext(), real, data);
                    }
                }
            }
            if (view == null) {
                // A blank view so the pager always gets a page, even with no factory or a null
                // view.
                view = new View(container.getContext());
            }
            final View pageView = view;
            pageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        // Clicks report the item index, not the pager index.
                        pageClickListener.onPageClick(pageView, real);
                    }
                }
            });
            // A view that already has a parent would make addView throw, so it is detached first.
            if (pageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) pageView.getParent()).removeView(pageView);
            }
            container.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged rebuilds all of them.
            return POSITION_NONE;
        }
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
