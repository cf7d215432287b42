/*
 * Builds a channel's home page from three parts. A collapsing header shows the channel's name,
 * codes, cover and counts. Three day tabs hold ChannelCommonListFragment pages for yesterday,
 * today and tomorrow. A pull-to-refresh scales the header. onViewCreated reads the channel number
 * from the arguments, then initChannelViews wires the header, the pager with its tab indicator and
 * the refresh listener, and opens on today. A pull passes the channel number and current page
 * index to the presenter. Channel data arrives as an event with code 7010, which fills the header
 * and ends the refresh, while the visible day page fills its list from the same event.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.PagerIndicatorTitleView;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.ShareHelper;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.ChannelMainBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FeedPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class ChannelMainFragment extends BaseFragment{

    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_channel_code)
    TextView tv_channel_code;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator_center)
    MagicIndicator magicIndicator;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_background)
    SimpleDraweeView iv_background;
    @BindView(R.id.iv_shadow)
    View ivShadow;
    @BindView(R.id.ll_title)
    View llTitle;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_top_invisible)
    View vTopInvisible;
    @BindView(R.id.tv_radio_name)
    TextView tv_radio_name;
    @BindView(R.id.tv_give_a_like_count)
    TextView tv_give_a_like_count;
    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;
    @BindView(R.id.iv_share)
    View iv_share;
    @BindView(R.id.rl_top)
    View rl_top;
    @BindView(R.id.iv_share_top)
    View iv_share_top;
    @BindView(R.id.cl_root)
    View clRoot;

    /**
     * Title order must match the pages built in requestStartupChecks, which use types 1, 2 and 3.
     */
    private static final String[] DAY_TITLES = {"昨天", "今天", "明天"};
    private List<String> dayTitles = Arrays.asList(DAY_TITLES);
    private List<BaseFragment> fragments;
    /**
     * Read from the "number" argument and used as the channel id for every day page and for the
     * presenter.
     */
    private String channelNumber = "";
    /**
     * Set from the latest successful channel event and handed to ShareHelper when a share button
     * is tapped. It is null until then.
     */
    private ChannelInfoBean channelInfo;

    protected BaseClearScreenPresenter getSwipeBackLayout() {
        return createPresenter();
    }

    public static ChannelMainFragment newInstance() {
        ChannelMainFragment fragment = new ChannelMainFragment();
        return fragment;
    }

    protected FeedPresenter createPresenter() {
        return new FeedPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_channel_main_page, null, false);
    }

    @Override
    protected View getTitleBar() {
        return rl_top;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Must be read before initChannelViews, which builds the pages with channelNumber.
        if (bundle != null) {
            channelNumber = bundle.getString("number");
        }
        initChannelViews();
    }
    private void initChannelViews() {
        // Posted so the height is read after layout, when it is no longer 0. The spacer is the
        // cover height minus dp_44: a 600 px cover with dp_44 at 132 px gives a 468 px spacer.
        iv_background.post(new Runnable() {
            @Override
            public void run() {
                int height = iv_background.getHeight()-ScreenUtils.getDimensionPixels(R.dimen.dp_44);
                CollapsingToolbarLayout.LayoutParams lp = new CollapsingToolbarLayout.LayoutParams(
                        CollapsingToolbarLayout.LayoutParams.MATCH_PARENT,height);
                vTopInvisible.setLayoutParams(lp);
            }
        });
        // Pivots sit at the top centre, so the pull scaling grows the cover and its shadow
        // downward and evenly to both sides while the top edge stays put.
        iv_background.setPivotX(ScreenUtils.getScreenWidth() / 2);
        iv_background.setPivotY(0);

        ivShadow.setPivotX(ScreenUtils.getScreenWidth() / 2);
        ivShadow.setPivotY(0);

        // Places the collapsed title below the status bar plus dp_11.
        llTitle.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()) + ScreenUtils.getDimensionPixels(R.dimen.dp_11), 0, 0);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state,int verticalOffset) {
                // Only the fully collapsed state shows the compact title bar and the top-style
                // indicator background. Expanded and every in-between offset use the centred look.
                if (state == State.EXPANDED) {
                    //展开状态
                    llTitle.setVisibility(View.INVISIBLE);
                    magicIndicator.setBackgroundResource(R.drawable.back_host_home_page_center);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    llTitle.setVisibility(View.VISIBLE);
                    magicIndicator.setBackgroundResource(R.drawable.back_host_home_page_top);
                } else {
                    //中间状态
                    llTitle.setVisibility(View.INVISIBLE);
                    magicIndicator.setBackgroundResource(R.drawable.back_host_home_page_center);
                }
            }
        });
        requestStartupChecks();
        // Needs the adapter set by requestStartupChecks. Index 1 opens the today page without a
        // scroll animation.
        mViewPager.setCurrentItem(1, false);
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener(){
            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                if (iv_background != null) {
                    // Scale grows with the pull relative to the view's own height: a 150 px pull
                    // on a 600 px cover gives 1.25. The root shifts by the same offset, and an
                    // offset of 0 restores scale 1 with no shift.
                    float scale = offset / (float)iv_background.getHeight();
                    iv_background.setScaleY(1+scale);
                    iv_background.setScaleX(1+scale);
                }
                if (ivShadow != null) {
                    float scale = offset / (float)ivShadow.getHeight();
                    ivShadow.setScaleY(1+scale);
                    ivShadow.setScaleX(1+scale);
                }
                if (clRoot != null) {
                    clRoot.setTranslationY(offset);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mViewPager != null) {
                    requestPageData(mViewPager.getCurrentItem());
                }
            }
        });
        // Only pull-to-refresh is used; load-more at the bottom is off.
        refreshLayout.setEnableLoadMore(false);

    }

    //为Viewpager填充内容
    private void requestStartupChecks() {
        // Pages are created with types 1, 2 and 3 in that order, so indexes 0, 1 and 2 line up
        // with the titles.
        fragments = new ArrayList<>();
        fragments.add(ChannelCommonListFragment.newInstance(channelNumber,1));
        fragments.add(ChannelCommonListFragment.newInstance(channelNumber,2));
        fragments.add(ChannelCommonListFragment.newInstance(channelNumber,3));
        MainFragmentPagerAdapter mainFragmentPagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mainFragmentPagerAdapter);
        // With three pages and a limit of 3, every day page stays alive once created, which is why
        // each page checks its own visibility before handling shared events.
        mViewPager.setOffscreenPageLimit(fragments.size());

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the three titles evenly across the indicator width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return dayTitles == null ? 0 : dayTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                PagerIndicatorTitleView pagerIndicatorTitleView = new PagerIndicatorTitleView(context);
                pagerIndicatorTitleView.setText(dayTitles.get(index));
                pagerIndicatorTitleView.setTextSize(18);
                pagerIndicatorTitleView.setNormalColor(Color.parseColor("#ffffff"));
                pagerIndicatorTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                // Tapping a title moves the pager, and the page-change listener below moves the
                // indicator, so both stay in step whichever one the user touches.
                pagerIndicatorTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return pagerIndicatorTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineWidth(ScreenUtils.getDimensionPixels(R.dimen.dp_79));
                linePagerIndicator.setRoundRadius(ScreenUtils.getDimensionPixels(R.dimen.dp_3));
                linePagerIndicator.setYOffset(ScreenUtils.getDimensionPixels(R.dimen.dp_0));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                linePagerIndicator.setColors(Color.parseColor("#FFC316"));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (magicIndicator != null) {
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (magicIndicator != null) {
                    magicIndicator.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (magicIndicator != null) {
                    magicIndicator.onPageScrollStateChanged(state);
                }
            }
        });

    }

    /**
     * 加载页面
     *
     * @param position 位置
     */
    private void requestPageData(int position) {
        // Nothing happens when no presenter is set.
        if(presenter != null){
            ((FeedPresenter)presenter).setFilter(this.channelNumber,position);
        }
    }

    @Override
    public void onReceiveEvent(EventMsg message) {
        super.onReceiveEvent(message);
        // The visible day page also handles code 7010; here the event only updates the header.
        switch (message.getCode()){
            case 7010:
                onChannelInfoReceived(message);
                break;
        }
    }

    private void onChannelInfoReceived(EventMsg message){
        // Both refresh states end first on every 7010 event, so a pull is finished even when the
        // data is missing or failed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
        if (message.getData() == null) {
            return;
        }
        ChannelMainBean channelMainBean = (ChannelMainBean) message.getData();
        // A failed response hides both share buttons and shows the error. They reappear on the
        // next successful event.
        if (channelMainBean == null || !channelMainBean.isOk()) {
            iv_share_top.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
            ToastUtils.showError(message);
            return;
        }
        channelInfo = channelMainBean.getInfo();

        if (channelInfo!=null) {
            tv_name.setText(channelInfo.getName());
            tvTitle.setText(channelInfo.getName());
            // The code and station labels are set only when non-empty; otherwise the layout's
            // existing text is kept.
            if(StringUtils.isNotEmpty(channelInfo.getChannel_code())) {
                tv_channel_code.setText("频率号：" + channelInfo.getChannel_code());
            }
            if(StringUtils.isNotEmpty(channelInfo.getRadio_name())) {
                tv_radio_name.setText("电台：" + channelInfo.getRadio_name());
            }
            FrescoImageLoader.loadImage(iv_background, ServerConfig.imageUrl(channelInfo.getCover()),R.drawable.icon_channel_main_page_back,ScreenUtils.getDimensionPixels(R.dimen.dp_360),ScreenUtils.getDimensionPixels(R.dimen.dp_205));
            tv_give_a_like_count.setText(ClickUtils.formatCount(channelInfo.getStars()));
            tv_fans_count.setText(ClickUtils.formatCount(channelInfo.getFans()));
        }
        // The share buttons show after any successful event, even when its info part is null.
        iv_share_top.setVisibility(View.VISIBLE);
        iv_share.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_back,R.id.iv_back_top,R.id.iv_share,R.id.iv_share_top})
    public void OnClick(View view){
        switch (view.getId()) {
            case R.id.iv_share:
            case R.id.iv_share_top:
                ShareHelper.shareChannel(MainActivity.getInstance(),channelInfo);
                break;
            case R.id.iv_back:
            case R.id.iv_back_top:
                FragmentControl.getInstance().popFragment();
                break;
        }
    }
}
