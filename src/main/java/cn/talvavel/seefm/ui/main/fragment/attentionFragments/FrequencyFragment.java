/*
 * Shows a channel page: a header with the channel's name, introduction and praise and fan counts,
 * above three day tabs that each hold a ChannelCommonListFragment for the channel number taken
 * from the arguments. onViewCreated reads that number before initPages builds the pages, so every
 * list and every pull-to-refresh uses it. Two tab strips, top and center, share one navigator
 * adapter and both follow the same ViewPager. A refresh asks the content API for the current tab's
 * page. Event 7010 brings the channel details, which end the refresh and fill the header.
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
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.ChannelMainBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FragmentPresenter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.fragment.mainpage.ChannelCommonListFragment;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.ShareHelper;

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

public class FrequencyFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.rl_frequency_info)
    LinearLayout rl_frequency_info;

    @BindView(R.id.mViewPager)
    AutofitViewPager mViewPager;

    @BindView(R.id.id_scrollview)
    CeilingScrollView scrollView;

    @BindView(R.id.title_view)
    ZGTitleBar title_view;

    @BindView(R.id.magic_indicator_week_top)
    MagicIndicator magicIndicatorTop;

    @BindView(R.id.magic_indicator_week_center)
    MagicIndicator magicIndicatorCenter;

    @BindView(R.id.iv_more)
    ImageView iv_more;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_frequency_praise_count)
    TextView tvPraiseCount;
    @BindView(R.id.tv_frequency_fans_count)
    TextView tvFansCount;



    /**
     * Set by each 7010 event and null until the first one arrives; the share button passes it to
     * ShareHelper.
     */
    private ChannelInfoBean channelInfo;

    /**
     * Channel number from the "number" argument; it keeps its initial value when there are no
     * arguments, and becomes null if the bundle lacks the key, since Bundle.getString returns null
     * then.
     */
    private String number = "";

    private List<BaseFragment> pages = new ArrayList<>();

    /**
     * Tab labels; their order matches page types 1 to 3, and the indicator adapter takes its tab
     * count from this array's length.
     */
    String[] dayTitles = new String[]{"昨天", "今天", "明天"};

    public static FrequencyFragment newInstance() {
        FrequencyFragment fragment = new FrequencyFragment();
        return fragment;
    }

    /**
     * Passes on whatever createPresenter returns, which is null in this class.
     */
    protected BaseClearScreenPresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected View createContentView(Bundle bundle) {
        return getLayoutInflater().inflate(R.layout.fragment_frequency, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read before initPages runs, because each page is created with
        // number and is not given it again later.
        Bundle bundle = getArguments();
        if (bundle != null) {
            number = bundle.getString("number");
        }
        title_view.setBackIcon(R.drawable.icon_return_white);
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Back pops through the shared FragmentControl stack instead of the activity's own
                // back handling.
                cn.talvavel.seefm.ui.base.FragmentControl.getInstance().popFragment();
            }
        });
        title_view.setOnShareClickListener(new ZGTitleBar.OnShareClickListener() {
            @Override
            public void onShareClick() {
                // Shares whatever channelInfo the most recent 7010 event set.
                ShareHelper.shareChannel(MainActivity.getInstance(), channelInfo);
            }
        });
        initPages();
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is false both when tv_content is GONE and when an ancestor is hidden, so
                // the toggle follows what is visible; the arrow icon flips together with the text.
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

    /**
     * Builds one list per day, with type 1..3 in dayTitles order. pages is cleared first, so a
     * second call replaces the three pages.
     */
    public void initPages() {
        pages.clear();
        pages.add(ChannelCommonListFragment.newInstance(number, 1));
        pages.add(ChannelCommonListFragment.newInstance(number, 2));
        pages.add(ChannelCommonListFragment.newInstance(number, 3));
        // The child fragment manager makes the three lists children of this fragment.
        MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getChildFragmentManager(), pages);
        mViewPager.setAdapter(adapter);
        // With three pages a limit of 3 keeps every page alive, so switching days does not rebuild
        // a list.
        mViewPager.setOffscreenPageLimit(pages.size());
        // The strips are bound before setCurrentItem below, so both of them start on the selected
        // tab.
        initIndicator();

        //直接定位到今天
        mViewPager.setCurrentItem(1, false);

        // The scroll view gets the top strip and the info block; its callbacks put a title in the
        // bar on ceiling and clear it when that ends. The null checks cover callbacks that arrive
        // after unbind has cleared title_view.
        scrollView.setScrollViewListener(magicIndicatorTop, rl_frequency_info, new CeilingScrollView.CeilingListener() {
            @Override
            public void onCeiling() {
                if (title_view != null) {
                    title_view.setTitle("节目列表");

                }
            }

            @Override
            public void onCeilingCancel() {
                if (title_view != null) {
                    title_view.setTitle("");
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (mViewPager != null) {
                    // Tab index 0 to 2 maps to page type 1 to 3, the same types initPages used;
                    // for example, the tab at index 1 reloads type 2. Any other index sends no
                    // request, and the spinner only stops when handleProgramInfo runs.
                    switch (mViewPager.getCurrentItem()) {
                        case 0:
                            ModuleManager.getContentApi().loadChannelPage(number,1);
                            break;
                        case 1:
                            ModuleManager.getContentApi().loadChannelPage(number,2);
                            break;
                        case 2:
                            ModuleManager.getContentApi().loadChannelPage(number,3);
                            break;
                    }
                }
            }
        });
    }

    /**
     * 初始化tab
     */
    private void initIndicator() {
        // One adapter feeds both navigators, so both strips show the same three titles and respond
        // the same way.
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return dayTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the grey normal color and the white
                // selected color as pages scroll.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                simplePagerTitleView.setSelectedColor(App.getInstance().getResources().getColor(R.color.white));
                simplePagerTitleView.setText(dayTitles[index]);
                simplePagerTitleView.setTextSize(15);
                // index is final, so each listener keeps its own tab; a click jumps straight to it
                // with no swipe animation.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mViewPager != null) {
                            mViewPager.setCurrentItem(index, false);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors((App.getInstance().getResources().getColor(R.color.white)));
                return indicator;
            }
        };


        // Two navigators are built because each MagicIndicator holds its own navigator view, while
        // both read the shared adapter.
        CommonNavigator navigator = new CommonNavigator(getActivity());
        navigator.setAdjustMode(true);
        navigator.setAdapter(navigatorAdapter);

        CommonNavigator navigator2 = new CommonNavigator(getActivity());
        navigator2.setAdjustMode(true);
        navigator2.setAdapter(navigatorAdapter);

        magicIndicatorCenter.setNavigator(navigator);
        magicIndicatorTop.setNavigator(navigator2);
        // Binding both strips to the same pager keeps them on the same tab while the user swipes.
        ViewPagerHelper.bind(magicIndicatorCenter, mViewPager);
        ViewPagerHelper.bind(magicIndicatorTop, mViewPager);
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }


    /**
     * The item callbacks do nothing in this fragment.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemChildClick(View view, int position) {
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Returns null, so BaseFragment gets no presenter.
     */
    protected FragmentPresenter createPresenter() {
        return null;
    }


    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Only code 7010 is handled here; every other code reaches just the base class.
        switch (msg.getCode()) {
            case 7010:
                handleProgramInfo(msg);
                break;
        }
    }

    /**
     * Both the refresh and the load-more states are finished first, so the spinner stops even when
     * the event carries no data.
     */
    private void handleProgramInfo(EventMsg msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();
        if (msg.getData() != null) {
            // The 7010 payload is cast to ChannelMainBean, and the channel details are read from
            // its info part.
            ChannelMainBean bean = (ChannelMainBean) msg.getData();
            if (bean != null) {
                channelInfo = bean.getInfo();
                if (channelInfo != null) {
                    // An empty introduction leaves tv_content with whatever text it held before.
                    if (StringUtils.isNotEmpty(channelInfo.getInformation())) {
                        tv_content.setText("频率介绍："+channelInfo.getInformation());
                    }
                    tv_title.setText(channelInfo.getName());
                    // Both counts go through ClickUtils.formatCount before they are shown.
                    tvPraiseCount.setText(ClickUtils.formatCount(channelInfo.getStars()));
                    tvFansCount.setText(ClickUtils.formatCount(channelInfo.getFans()));
                }
            }
        }

    }
}
