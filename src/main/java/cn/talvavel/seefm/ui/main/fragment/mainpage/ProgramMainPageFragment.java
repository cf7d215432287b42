/*
 * Shows one program's detail page: a header with cover image, counts, hosts, follow and share
 * buttons, above a two-tab ViewPager, all inside a pull-to-refresh layout. onViewCreated reads
 * programNumber and position from the arguments, builds the views and child fragments, then asks
 * the FeedPresenter to load the program. Results come back as EventMsg codes through
 * onReceiveEvent: 7004 binds the header, 7003 goes to the video child, 5001/5002 apply follow
 * results, and 7006 ends the refresh. A follow change is remembered in followChanged and posted as
 * event 9004 in onDestroyView when a list position was given.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.PagerIndicatorTitleView;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.ShareHelper;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FeedPresenter;
import cn.talvavel.seefm.ui.adapter.HostListAdapter;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ProgramMainPageFragment extends BaseFragment {

    /**
     * Tab labels; their order must match the order in which initViewPager adds the two child
     * fragments, and the navigator's tab count is the size of this array.
     */
    private static final String[] TITLES = {"视频", "介绍"};

    @BindView(R.id.ll_title)
    View llTitle;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;

    ProgrammeLiveFragment liveFragment;

    ProgrammeIntroduceFragment introduceFragment;

    @BindView(R.id.iv_share_top)
    View iv_share_top;

    @BindView(R.id.iv_share)
    View iv_share;

    @BindView(R.id.v_top_invisible)
    View vTopInvisible;

    @BindView(R.id.rl_top)
    View rl_top;

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    @BindView(R.id.magic_indicator_center)
    MagicIndicator magicIndicator;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_name)
    TextView tv_name;

    //关注
    @BindView(R.id.iv_attention)
    ImageView iv_attention;

    @BindView(R.id.tv_radio_name)
    TextView tv_radio_name;

    @BindView(R.id.tv_give_a_like_count)
    TextView tv_give_a_like_count;

    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;

    @BindView(R.id.tv_score_count)
    TextView tv_score_count;

    @BindView(R.id.tv_trailer_time)
    TextView tv_trailer_time;

    @BindView(R.id.rv_host)
    RecyclerView rv_host;
    /**
     * Created in initViews before any data arrives; bindProgramme replaces its rows only when the
     * program has at least one host, so an empty host list leaves the earlier rows in place.
     */
    private HostListAdapter hostAdapter;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.iv_background)
    SimpleDraweeView iv_background;

    @BindView(R.id.iv_shadow)
    View ivShadow;

    @BindView(R.id.cl_root)
    View clRoot;

    /**
     * Read from the arguments before initViews runs, so the child fragments and loadProgramme both
     * receive it; it stays null when no arguments were passed.
     */
    public String programNumber; //当前页面的播客(节目)id

    /**
     * Null until event 7004 carries a bean; the follow click and both follow callbacks skip their
     * work while it is null.
     */
    private ProgramBean programme; //当前显示的详情对象

    private List<BaseFragment> fragments;

    private List<String> titles = Arrays.asList(TITLES);

    /**
     * Set only by a successful follow or unfollow; it stays true even if a second toggle restores
     * the original state.
     */
    private boolean followChanged = false; //记录关注是否变化过

    /**
     * -1 is the default when the arguments carry no position, and onDestroyView then posts no
     * follow notification.
     */
    private int position = -1;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return createFeedPresenter();
    }

    /**
     * Protected so a subclass can supply its own presenter, but loadProgramme casts the presenter
     * to FeedPresenter, so the returned object must be one.
     */
    protected FeedPresenter createFeedPresenter() {
        return new FeedPresenter();
    }

    public static ProgramMainPageFragment newInstance() {
        return new ProgramMainPageFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_programme_main_page, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read before initViews because initViewPager passes programNumber to both
        // child fragments when it creates them.
        Bundle arguments = getArguments();
        if (null != arguments) {
            programNumber = arguments.getString("programNumber");
            position = arguments.getInt("position", -1);
        }

        initViews();
        loadProgramme();
    }

    @OnClick({R.id.iv_share_top,
            R.id.iv_share,
            R.id.iv_attention,
            R.id.iv_back,
            R.id.iv_back_top
    })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share_top:
            case R.id.iv_share: //分享
                StatisticsUtils.recordEvent("Data_Share_Page2");
                ShareHelper.shareProgram(getActivity(), programme);
                break;
            case R.id.iv_attention: //关注
                if (ClickUtils.isFastClick(1500)) return;

                // Does nothing until a program is bound; because of &&, requireLogin is only asked
                // once programme is non-null. The icon and fan count are not changed here;
                // onFollowed and onUnfollowed update them when the result event arrives.
                if (null != programme && Navigator.requireLogin()) {
                    if (programme.getIs_follow() == 1) { //已关注,取消关注
                        // Type 2 is the same value onFollowed and onUnfollowed require from the
                        // returned FollowBean, so results for other types are ignored by this
                        // page.
                        ModuleManager.getUserManager().unfollow(programNumber, 2);
                    } else { //关注
                        ModuleManager.getUserManager().follow(programNumber, 2);
                    }
                }
                break;

            case R.id.iv_back_top:
            case R.id.iv_back:
                FragmentControl.getInstance().popFragment();
                break;
        }
    }

    private void initViews() {

        // Posted so it runs after layout, when iv_background has a real height; the spacer gets
        // that height minus 44dp, e.g. a 600px image with 44dp = 132px gives a 468px spacer.
        iv_background.post(new Runnable() {
            @Override
            public void run() {
                int height = ScreenUtils.getDimensionPixels(R.dimen.dp_44);
                int backHeight = iv_background.getHeight() - height;
                CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(CollapsingToolbarLayout.LayoutParams.MATCH_PARENT, backHeight);
                vTopInvisible.setLayoutParams(params);
            }
        });

        // Pivot at the top centre, so the scaling in onHeaderMoving grows both images downward and
        // sideways while their top edge stays put.
        iv_background.setPivotX(ScreenUtils.getScreenWidth() / 2);
        iv_background.setPivotY(0);
        ivShadow.setPivotX(ScreenUtils.getScreenWidth() / 2);
        ivShadow.setPivotY(0);

        hostAdapter = new HostListAdapter(3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.getInstance());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_host.setLayoutManager(linearLayoutManager);
        rv_host.setAdapter(hostAdapter);

        // Moves the collapsed title row below the status bar, plus 11dp of extra space.
        llTitle.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()) +
                ScreenUtils.getDimensionPixels(R.dimen.dp_11), 0, 0);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                // Only the fully collapsed state shows the title row and the top background; every
                // other state, including the in-between one, looks like the expanded state.
                if (state == State.EXPANDED) {
                    llTitle.setVisibility(View.INVISIBLE);
                    magicIndicator.setBackgroundResource(R.drawable.back_host_home_page_center);
                } else if (state == State.COLLAPSED) {
                    llTitle.setVisibility(View.VISIBLE);
                    magicIndicator.setBackgroundResource(R.drawable.back_host_home_page_top);
                } else {
                    llTitle.setVisibility(View.INVISIBLE);
                    magicIndicator.setBackgroundResource(R.drawable.back_host_home_page_center);
                }
            }

        });

        initViewPager();

        //下拉刷新
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);

                if (null != iv_background) {
                    // The pull distance is added to a scale of 1 as a share of the view's height,
                    // e.g. offset 150 on a 600px image gives 0.25, so both axes scale to 1.25.
                    float scale = (float) offset / (float) iv_background.getHeight();
                    iv_background.setScaleY(scale + 1);
                    iv_background.setScaleX(scale + 1);
                }
                if (null != ivShadow) {
                    float scale = (float) offset / (float) ivShadow.getHeight();
                    ivShadow.setScaleY(scale + 1);
                    ivShadow.setScaleX(scale + 1);
                }

                if (null != clRoot) {
                    // The content moves down by the same offset so it stays attached to the
                    // growing header.
                    clRoot.setTranslationY(offset);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) { //下拉刷新
                // Reloads both the header and the visible tab; the spinner is stopped later, when
                // event 7006 reaches onReceiveEvent.
                loadProgramme();

                if (null != mViewPager)
                    onTabSelected(mViewPager.getCurrentItem());
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) { //上拉加载
                // The load-more pull is routed through onTabDeselected, which pages the video list
                // or stops loading on the introduction tab.
                if (null != mViewPager)
                    onTabDeselected(mViewPager.getCurrentItem());
            }
        });
    }

    /**
     * Position 0 is the video page and 1 is the introduction, matching the order of TITLES and of
     * fragments. Any other position only gets the setNoMoreData(false) call.
     */
    private void onTabDeselected(int position) {
        // The no-more-data flag is cleared first so the footer can load again; for the
        // introduction tab it is set straight back, because that page has nothing to page.
        refreshLayout.setNoMoreData(false);
        switch (position) {
            case 0: //视频
                if (null != liveFragment) {
                    // The page result reaches the child through liveFragment.onDataLoaded, which
                    // receives refreshLayout when event 7003 arrives.
                    liveFragment.loadNextPage();
                }
                break;

            case 1: //介绍
                refreshLayout.finishLoadMoreWithNoMoreData();
                break;
        }
    }

    /**
     * Called only from onRefresh, with the current page: it reloads the first page of videos or
     * the introduction detail.
     */
    private void onTabSelected(int position) {
        refreshLayout.setNoMoreData(false);
        switch (position) {
            case 0: //视频
                if (null != liveFragment) {
                    liveFragment.loadFirstPage();
                }
                break;

            case 1: //介绍
                if (null != introduceFragment) {
                    introduceFragment.loadProgrammeDetail();
                }
                break;
        }
    }

    /**
     * Runs on every onViewCreated and builds fresh child fragments in the child fragment manager,
     * keeping direct references so the refresh and event code can call into them.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        liveFragment = ProgrammeLiveFragment.newInstance(programNumber);
        introduceFragment = ProgrammeIntroduceFragment.newInstance(programNumber);
        fragments.add(liveFragment);
        fragments.add(introduceFragment);
        MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);

        // With the limit equal to the page count (2), neither page is destroyed when the other is
        // shown, so liveFragment and introduceFragment stay the live instances.
        mViewPager.setOffscreenPageLimit(fragments.size());

        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Normal and selected colours are both white, so only the yellow indicator line
                // marks the selected tab.
                SimplePagerTitleView simplePagerTitleView = new PagerIndicatorTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap only moves the pager; the page-change listener below then
                        // moves the indicator and sets the load-more state.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineWidth(ScreenUtils.getDimensionPixels(R.dimen.dp_79));
                indicator.setRoundRadius(ScreenUtils.getDimensionPixels(R.dimen.dp_3));
                indicator.setYOffset(ScreenUtils.getDimensionPixels(R.dimen.dp_0));
                // The leading edge accelerates and the trailing edge decelerates, so the line
                // stretches and then shrinks as it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(Color.parseColor("#FFC316"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The pager's scroll callbacks are forwarded by hand to keep the indicator in step with
        // swipes and tab taps.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (null != magicIndicator)
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (null != magicIndicator)
                    magicIndicator.onPageSelected(position);

                // Page 0 chooses between the two refreshLayout calls by what hasNoMoreData
                // returns. Page 1 always makes the same call as a true result.
                switch (position) {
                    case 0:
                        // liveFragment is assigned earlier in this method, before the listener is
                        // registered, so it is non-null here.
                        if (liveFragment.hasNoMoreData()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        break;

                    case 1:
                        refreshLayout.finishLoadMoreWithNoMoreData();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (null != magicIndicator)
                    magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Only starts the request; bindProgramme handles the ProgramBean that later arrives with event
     * 7004. Nothing is requested when the presenter is null.
     */
    private void loadProgramme() {
        if (null != presenter) {
            ((FeedPresenter) presenter).loadProgram(programNumber);
        }
    }

    private void bindProgramme(EventMsg event) {
        // A null payload returns at once, leaving the previous program and views untouched.
        if (event.getData() == null) return;
        programme = (ProgramBean) event.getData();
        // On a failed result the bean is still kept in programme, but follow and share are hidden,
        // so the user cannot act on it.
        if (null == programme || !programme.isOk()) {
            ToastUtils.showError(event);
            iv_attention.setVisibility(View.GONE);
            iv_share_top.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
            return;
        }

        // Title and notice are written only when non-empty, so otherwise the text already in the
        // views stays.
        if (StringUtils.isNotEmpty(programme.getTitle())) {
            tv_name.setText(programme.getTitle());
            tvTitle.setText(programme.getTitle());
        }

        FrescoImageLoader.loadImage(iv_background, ServerConfig.imageUrl(programme.getCover()),
                R.drawable.icon_programme_main_page_back);

        tv_radio_name.setText(programme.getRadio_name());

        tv_give_a_like_count.setText(ClickUtils.formatNumber(programme.getStars()));

        tv_fans_count.setText(ClickUtils.formatNumber(programme.getFans()));

        // The score is cast to long before formatting, dropping any fractional part, e.g. 8.7
        // shows as 8.
        tv_score_count.setText(ClickUtils.formatNumber((long) programme.getScore()));

        if (StringUtils.isNotEmpty(programme.getNotice())) {
            tv_trailer_time.setText(programme.getNotice());
        }

        if (programme.getIs_follow() == 1) { //已关注
            iv_attention.setImageResource(R.drawable.icon_btn_follow_pressed);
        } else { //未关注
            iv_attention.setImageResource(R.drawable.icon_btn_follow_normal);
        }

        List<HostBean> hosts = programme.getHosts();
        if (null != hosts && hosts.size() > 0) {
            hostAdapter.setNewData(hosts);
        }

        // The action buttons are shown only after a successful bind, as the last step.
        iv_attention.setVisibility(View.VISIBLE);
        iv_share_top.setVisibility(View.VISIBLE);
        iv_share.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 5001:
                onFollowed((FollowBean) event.getData());
                break;

            case 5002:
                onUnfollowed((FollowBean) event.getData());
                break;

            case 7003:
                if (null != liveFragment)
                    liveFragment.onDataLoaded(refreshLayout, event);
                break;

            case 7004:
                bindProgramme(event);
                break;

            case 7006:
                if (null != refreshLayout)
                    refreshLayout.finishRefresh();
                break;
        }
    }

    /**
     * Status "1" means success. The fan count is changed locally instead of reloading, e.g. 120
     * becomes 119, and event 9012 is posted for other listeners.
     */
    private void onUnfollowed(FollowBean bean) {
        if (bean != null && bean.getType() == 2 && null != programme) {
            if (StringUtils.isEqual("1", bean.getStatus())) { //取消成功
                programme.setIs_follow(0);
                iv_attention.setImageResource(R.drawable.icon_btn_follow_normal);
                followChanged = true;
                programme.setFans(programme.getFans() - 1);
                tv_fans_count.setText(ClickUtils.formatNumber(programme.getFans()));
                ToastUtils.showToast("取消成功");
                EventBusHelper.postEvent(new EventMsg(9012));
            } else { //取消失败
                ToastUtils.showToast("取消失败");
            }
        }
    }

    /**
     * Mirrors onUnfollowed: on status "1" it marks the program followed, raises the local fan
     * count by one and posts event 9011.
     */
    private void onFollowed(FollowBean bean) {
        if (bean != null && bean.getType() == 2 && null != programme) {
            if (StringUtils.isEqual("1", bean.getStatus())) { //关注成功
                programme.setIs_follow(1);
                iv_attention.setImageResource(R.drawable.icon_btn_follow_pressed);
                followChanged = true;
                programme.setFans(programme.getFans() + 1);
                tv_fans_count.setText(ClickUtils.formatNumber(programme.getFans()));
                EventBusHelper.postEvent(new EventMsg(9011));
                ToastUtils.showToast("关注成功");
            } else { //关注失败
                ToastUtils.showToast("关注失败");
            }
        }
    }

    @Override
    protected View getTitleBar() {
        return rl_top;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // followChanged is only set while programme is non-null, so programme can be read here.
        // App.followsChanged is set and event 9004 is posted with the program id, list position
        // and final follow state.
        if (followChanged && position != -1) {
            //通知关注状态的变化
            App.followsChanged = true;
            EventBusHelper.postEvent(new EventMsg(9004,
                    new FollowBean(programNumber, position, programme.getIs_follow())));
        }
    }
}
