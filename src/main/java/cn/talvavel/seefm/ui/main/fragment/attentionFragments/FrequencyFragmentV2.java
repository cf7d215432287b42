/*
 * Shows one channel's detail page: a header with its name and intro, and three day tabs labelled
 * yesterday, today and tomorrow. Each tab is a ChannelCommonListFragment built for the channel
 * number and an index from 1 to 3. Two MagicIndicators follow the same ViewPager. Pull-to-refresh
 * requests loadChannelPage for the current tab, and the reply arrives as event 7010, which goes to
 * the visible tab and fills the header. The channelInfo taken from that reply backs sharing and
 * the fan count.
 */
package cn.talvavel.seefm.ui.main.fragment.attentionFragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.AutofitViewPager;
import cn.talvavel.seefm.base.customview.CeilingScrollView;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.ChannelMainBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.impl.FragmentPresenter;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.fragment.mainpage.ChannelCommonListFragment;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.ShareHelper;
import cn.talvavel.seefm.base.utils.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class FrequencyFragmentV2 extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.title_view)
    ZGTitleBar title_view;

    @BindView(R.id.id_scrollview)
    CeilingScrollView scrollView;

    @BindView(R.id.magic_indicator_week_top)
    MagicIndicator magicIndicatorTop;

    @BindView(R.id.magic_indicator_week_center)
    MagicIndicator magicIndicatorCenter;

    @BindView(R.id.rl_frequency_info)
    LinearLayout rl_frequency_info;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.mViewPager)
    AutofitViewPager mViewPager;

    @BindView(R.id.iv_more)
    ImageView iv_more;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_content)
    TextView tv_content;

    /**
     * Channel number, read from the arguments in onViewCreated; setupPages passes it to each tab
     * and to each refresh request.
     */
    private String number = "";
    private ChannelInfoBean channelInfo;
    /**
     * Tab titles. getCount uses this length, so it must match the three pages.
     */
    String[] dayLabels = new String[]{"昨天", "今天", "明天"};
    /**
     * Built once and kept across view recreation, so a new adapter reuses the same three
     * fragments.
     */
    private List<BaseFragment> pages = new ArrayList<>();

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    public static FrequencyFragmentV2 newInstance() {
        return new FrequencyFragmentV2();
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    protected FragmentPresenter newPresenter() {
        return null;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_frequency, null, false);
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before setupPages, because the tab fragments capture number when they are created.
        Bundle bundle = getArguments();
        if (bundle != null) {
            number = bundle.getString("number");
        }
        // The back arrow pops this fragment through FragmentControl. The right button shares the
        // current channelInfo, which is null until event 7010 arrives.
        title_view.setLeftIcon(R.drawable.icon_return_white);
        title_view.setOnLeftClickListener(new ZGTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                ShareHelper.shareChannel(MainActivity.getInstance(), channelInfo);
            }
        });
        setupPages();
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the intro text and swaps the arrow icon to match its state.
                if (tv_content.isShown()) {
                    tv_content.setVisibility(View.GONE);
                    iv_more.setImageResource(R.drawable.icon_text_more);
                } else {
                    tv_content.setVisibility(View.VISIBLE);
                    iv_more.setImageResource(R.drawable.icon_text_retract);
                }
            }
        });
    }

    public void setupPages() {
        if (pages.isEmpty()) {
            pages.add(ChannelCommonListFragment.newInstance(number, 1));
            pages.add(ChannelCommonListFragment.newInstance(number, 2));
            pages.add(ChannelCommonListFragment.newInstance(number, 3));
        }
        // A new adapter is made on each call and bound to the child fragment manager, so the tabs
        // live inside this fragment.
        MainFragmentPagerAdapter mPagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), pages);
        mViewPager.setAdapter(mPagerAdapter);
        // A limit equal to the page count keeps all three tabs alive while swiping.
        mViewPager.setOffscreenPageLimit(pages.size());
        initIndicators();
        // Ceiling callbacks from the scroll view switch the title to 节目列表 (program list) and back
        // to empty. title_view is checked because unbind sets it to null.
        scrollView.setScrollViewListener(magicIndicatorTop, rl_frequency_info, new CeilingScrollView.OnCeilingListener() {
            @Override
            public void onCeiling() {
                if (title_view != null) {
                    title_view.setTitle("节目列表");
                }
            }

            @Override
            public void onUnceiling() {
                if (title_view != null) {
                    title_view.setTitle("");
                }
            }
        });
        // Starts on index 1, the 今天 (today) tab, without animation.
        mViewPager.setCurrentItem(1, false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Tab index 0 to 2 maps to the request index 1 to 3 used when the tabs were built;
                // for example, the today tab asks for page 2.
                if (pages.size() > mViewPager.getCurrentItem()) {
                    ModuleManager.getContentApi().loadChannelPage(number, mViewPager.getCurrentItem() + 1);
                }
            }
        });
    }

    private void initIndicators() {
        // One adapter feeds both navigators. getTitleView is called once per navigator, so each
        // navigator gets its own title views.
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return dayLabels.length;
            }

            // index is final, so each click listener selects its own tab.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                colorTransitionPagerTitleView.setSelectedColor(App.getInstance().getResources().getColor(R.color.white));
                colorTransitionPagerTitleView.setText(dayLabels[index]);
                colorTransitionPagerTitleView.setTextSize(15f);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);

                indicator.setColors(App.getInstance().getResources().getColor(R.color.white));
                return indicator;
            }
        };

        CommonNavigator commonNavigatorCenter = new CommonNavigator(getActivity());
        // Adjust mode spreads the three titles evenly across the width.
        commonNavigatorCenter.setAdjustMode(true);
        commonNavigatorCenter.setAdapter(commonNavigatorAdapter);
        CommonNavigator commonNavigatorTop = new CommonNavigator(getActivity());
        commonNavigatorTop.setAdjustMode(true);
        commonNavigatorTop.setAdapter(commonNavigatorAdapter);

        magicIndicatorCenter.setNavigator(commonNavigatorCenter);
        magicIndicatorTop.setNavigator(commonNavigatorTop);

        // Binding both indicators to the same pager keeps them in step as pages change.
        ViewPagerHelper.bind(magicIndicatorCenter, mViewPager);
        ViewPagerHelper.bind(magicIndicatorTop, mViewPager);
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // 7010 carries channel data. 9007 and 9008 only adjust the cached fan count by one, and
        // nothing on screen is redrawn here.
        switch (event.getCode()) {
            case 7010:
                handleChannelInfo(event);
                break;
            case 9007:
                if (channelInfo != null) {
                    channelInfo.setFans(channelInfo.getFans() + 1);
                }
                break;
            case 9008:
                if (channelInfo != null) {
                    channelInfo.setFans(channelInfo.getFans() - 1);
                }
                break;
        }
    }

    /**
     * Stops the refresh animation and disables load-more, then hands the event to the current tab
     * if that tab reports itself visible.
     */
    private void handleChannelInfo(EventMsg event) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
        // Every page is a ChannelCommonListFragment, so the cast holds; the current item indexes
        // pages directly.
        final ChannelCommonListFragment fragment = (ChannelCommonListFragment) pages.get(mViewPager.getCurrentItem());
        if (fragment.getUserVisibleHint()) {
            fragment.onChannelDataReceived(event);
        }
        if (event != null && event.getData() != null) {
            ChannelMainBean channelResult = (ChannelMainBean) event.getData();
            if (channelResult != null) {
                channelInfo = channelResult.getInfo();
                if (channelInfo != null) {
                    // An empty intro leaves the previous text in place, while the name is written
                    // whenever channelInfo is present.
                    if (StringUtils.isNotEmpty(channelInfo.getInformation())) {
                        tv_content.setText("频率介绍：" + channelInfo.getInformation());
                    }
                    tv_title.setText(channelInfo.getName());
                }
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }
}
