/*
 * Shows a list of BannerBean cards in a LoopViewPager with a row of dot indicators, and turns the
 * pages on a timer. setCardData stores the page count, builds a BannerPagerAdapter that also
 * builds one dot per page, gives it to the pager, selects the middle page and starts auto scroll.
 * A daemon Timer posts a message every 3 seconds to a Handler, which moves the pager on by one
 * logical page. Touch down or move, window detach and stopAutoScroll stop the timer; touch up or
 * cancel, attach with data, and startAutoScroll start it again. Page selections come back through
 * onPageSelected and move the highlighted dot.
 */
package cn.talvavel.seefm.base.customview.loopviewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.BannerBean;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Desc   : 分享卡片轮播视图
 */
public class ShareCardView extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * 自动滚动消息
     */
    private static final int MSG_AUTO_SCROLL = 1;
    /**
     * May stay null; card clicks are then ignored.
     */
    OnCardClickListener callback;
    private Context context;
    private LoopViewPager viewPager;
    private ViewGroup indicatorContainer;
    private BannerPagerAdapter adapter;
    /**
     * 当前选中指示器资源
     */
    private int selectedIndicatorRes;
    /**
     * 当前非选中指示器资源
     */
    private int unselectedIndicatorRes;
    /**
     * 自动滚动
     */
    private Handler handler;
    /**
     * 自动滚动计时器
     */
    private Timer scrollTimer;
    /**
     * 自动滚动任务
     */
    private TimerTask scrollTask;
    /**
     * Card count from the last setCardData call; the adapter's getCount and the number of dots
     * both read it.
     */
    private int pageCount;

    /**
     * 设置轮播项点击回调
     *
     * @param callback 回调
     */
    public void setOnCallBack(OnCardClickListener callback) {
        this.callback = callback;
    }

    public ShareCardView(Context context) {
        this(context, null);
    }

    public ShareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context 环境
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_share_cardview, null);
        addView(view);
        viewPager = (LoopViewPager) view.findViewById(R.id.slide_viewPager);
        indicatorContainer = (ViewGroup) view.findViewById(R.id.slide_viewGroup);
        selectedIndicatorRes = R.drawable.icon_point_check;
        unselectedIndicatorRes = R.drawable.icon_point_uncheck;
        viewPager.setPageTransformer(false, new CardPageTransformer());
        viewPager.setPageMargin(0);
        // Registered through LoopViewPager's override, so onPageSelected gets logical page
        // indices.
        viewPager.setOnPageChangeListener(this);

        // A Handler built without a Looper binds to the thread running this constructor, so
        // scrollToNextPage runs there even though the Timer fires on its own thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_AUTO_SCROLL) {
                    scrollToNextPage();
                }
                return false;
            }
        });

        // Down and move pause auto scroll, up and cancel restart it. Returning
        // false lets the pager still handle the touch.
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        stopAutoScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        startAutoScroll();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 设置分享卡片数据
     *
     * @param data 数据
     */
    public void setCardData(List<BannerBean> data) {
        // Example: 5 cards give middlePos 2, so the third card and its dot start selected.
        pageCount = data.size();
        int middlePos = pageCount / 2;
        // pageCount must already hold the new size here, because the adapter constructor sizes the
        // dots from it.
        adapter = new BannerPagerAdapter(data);
        viewPager.setAdapter(adapter);
        adapter.updateIndicators(middlePos);
        // Uses setCurrentItem(int), which animates unless the pager already shows that logical
        // page.
        viewPager.setCurrentItem(middlePos);
        viewPager.setOffscreenPageLimit(pageCount);
        startAutoScroll();
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // Stopping first keeps at most one timer and one task alive.
        stopAutoScroll();
        scrollTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(MSG_AUTO_SCROLL);
            }
        };
        scrollTimer = new Timer(true);
        // First tick after 3000 ms, then one every 3000 ms; Timer(true) runs on a daemon thread.
        scrollTimer.schedule(scrollTask, 3000, 3000);
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        if (handler != null) {
            // Removing queued messages means a tick already posted does not scroll after the stop.
            handler.removeMessages(MSG_AUTO_SCROLL);
            if (scrollTimer != null) {
                scrollTimer.cancel();
                scrollTimer = null;
            }
            if (scrollTask != null) {
                scrollTask.cancel();
                scrollTask = null;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only once setCardData has built an adapter.
        if (adapter != null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * 滚动到下一页
     */
    public void scrollToNextPage() {
        try {
            // Adds one to the logical current page; LoopViewPager maps it to a pager position and
            // animates. Exceptions are printed and dropped, so the timer keeps running after a
            // failed tick.
            int nextPos = viewPager.getCurrentItem() + 1;
            viewPager.setCurrentItem(nextPos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 没有数据时隐藏整个视图，否则显示
     */
    public void updateIndicatorVisibility() {
        // The count comes from pageCount through the adapter, and is 0 while no adapter exists.
        if (getCount() <= 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    public int getCount() {
        if (adapter != null) {
            return adapter.getCount();
        }
        return 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 在这里更新指示器
     *
     * @param position 位置
     */
    @Override
    public void onPageSelected(int position) {
        // position is already logical, because LoopViewPager converts it before passing it on.
        adapter.updateIndicators(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 轮播适配器
     */
    public class BannerPagerAdapter extends PagerAdapter {
        /**
         * Holds the list passed to the constructor, not a copy.
         */
        private List<BannerBean> banners = new ArrayList<>();
        private LayoutInflater inflater;
        /**
         * One dot per page, in the same order they are added to indicatorContainer.
         */
        private ArrayList<ImageView> indicators;

        public BannerPagerAdapter(List<BannerBean> banners) {
            indicators = new ArrayList<>();
            inflater = LayoutInflater.from(context);
            this.banners = banners;
            rebuildIndicators();
        }

        @Override
        public int getCount() {
            // Reads the outer pageCount, not banners.size(), which is why bindBannerImage checks
            // the index.
            return pageCount;
        }

        /**
         * 实例化一个ImageView
         *
         * @return 返回指示器
         */
        private ImageView createIndicatorView() {
            ImageView indicator = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // LayoutParams margins are raw pixels.
            layoutParams.leftMargin = 5;
            indicator.setLayoutParams(layoutParams);
            indicator.setBackgroundResource(unselectedIndicatorRes);
            return indicator;
        }

        /**
         * 绑定轮播项图片
         *
         * @param view     轮播项视图
         * @param position 当前项位置
         */
        public void bindBannerImage(View view, int position) {
            SimpleDraweeView bannerImage = (SimpleDraweeView) view.findViewById(R.id.iv_banner_pic);
            // Positions past the end of the list leave the image unloaded instead of throwing.
            if (position < banners.size()) {
                String avatar = banners.get(position).getImage();
                String imageHQ = ServerConfig.avatarUrl(avatar);
                FrescoImageLoader.loadImage(bannerImage, imageHQ);
            }
        }

        /**
         * 重新生成指示器
         */
        public void rebuildIndicators() {
            // Grows by adding new dots at the end and shrinks by dropping from the front, then
            // adds every dot back so the container matches the list.
            while (indicators.size() < pageCount) {
                indicators.add(createIndicatorView());
            }
            while (indicators.size() > pageCount) {
                indicators.remove(0);
            }
            indicatorContainer.removeAllViews();
            for (ImageView indicator : indicators) {
                indicatorContainer.addView(indicator);
            }
            viewPager.setCurrentItem(0);
            updateIndicators(0);
        }

        /**
         * 更新指示器
         *
         * @param position 当前页位置
         */
        public void updateIndicators(int position) {
            if (indicators.size() > 0) {
                // The modulo keeps any position in range: with 5 dots, position 7 selects dot 2.
                int activePosition = position % indicators.size();
                for (int i = 0; i < indicators.size(); i++) {
                    if (i == activePosition) {
                        indicators.get(i).setBackgroundResource(selectedIndicatorRes);
                    } else {
                        indicators.get(i).setBackgroundResource(unselectedIndicatorRes);
                    }
                }
            }
            // Runs on every update, so the whole view is hidden while there are no pages.
            updateIndicatorVisibility();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View layout = inflater.inflate(R.layout.layout_share_lrcard, container, false);
            bindBannerImage(layout, position); // 加载图片
            // The listener keeps the position passed in here, and the click callback reports that
            // value.
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCardClick(v, position);
                    }
                }
            });
            container.addView(layout);
            // The returned object is the page view itself, which isViewFromObject relies on.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Desc   : 轮播项点击回调
     */
    public interface OnCardClickListener {
        /**
         * position is the value instantiateItem received for the clicked page.
         */
        void onCardClick(View view, int position);
    }

}
