/*
 * Shows one host's personal space: a header with avatar, name, city, live state, programmes,
 * radio, channel, fan and star counts and a follow button, above two tabbed list pages.
 * onViewCreated reads hostNumber, position and from from the arguments. It compares hostNumber
 * with the stored uid to choose between the own-page and other-host layouts, builds the pages and
 * indicators, and asks the content API for host details. Results arrive later as EventMsg objects
 * in onReceiveEvent, which either fills the header or passes list results to the matching page.
 * Follow clicks go to the user manager and their replies come back the same way. If the follow
 * button was used, the final follow state is posted back when the view is destroyed.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.AutofitViewPager;
import cn.talvavel.seefm.base.customview.CeilingScrollView;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.ProgramAdapter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.adapter.TabTitleAdapter;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.ShareHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * @Title: PersonalSpaceFragment
 * @Description: 个人空间：个人信息/动态/节目/直播
 */

public class PersonalSpaceFragment extends BaseFragment {

    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.ll_indicator_top)
    LinearLayout ll_indicator_top;
    @BindView(R.id.magic_indicator_center)
    MagicIndicator magicIndicatorCenter;
    @BindView(R.id.magic_indicator_top)
    MagicIndicator magicIndicatorTop;
    @BindView(R.id.mViewPager)
    AutofitViewPager mViewPager;
    @BindView(R.id.id_scrollview)
    CeilingScrollView scrollView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_wifi)
    View ll_no_wifi;
    @BindView(R.id.fl_content)
    View fl_content;
    @BindView(R.id.iv_head)
    SimpleDraweeView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_sex)
    ImageView iv_sex;
    @BindView(R.id.tv_program)
    TextView tv_program;
    @BindView(R.id.tv_address)
    TextView tv_address;
    @BindView(R.id.tv_count_fans)
    TextView tv_count_fans;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.btn_attention)
    ImageView iv_attention;
    @BindView(R.id.iv_chat)
    ImageView iv_chat;
    @BindView(R.id.iv_live_ing)
    View iv_live_ing;
    @BindView(R.id.iv_live_back)
    View iv_live_back;
    @BindView(R.id.rc_program_list)
    RecyclerView rc_program_list;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.tv_radio_name)
    TextView tv_radio_name;
    @BindView(R.id.tv_channel_name)
    TextView tv_channel_name;
    @BindView(R.id.rl_host_info)
    RelativeLayout rl_host_info;

    /**
     * Starts as empty, so the uid comparison and the detail request have a value when no arguments
     * exist; getString replaces it with null if the bundle lacks the key.
     */
    public String hostNumber = "";

    /**
     * One title per page, in the same order as fragmentList: index 0 labels the page of type 0 and
     * index 1 the page of type 1.
     */
    String[] tabTitles = {
            "动态",
            "节目"
    };
    /**
     * Pages in pager order; the refresh listeners and onReceiveEvent index into this list, and it
     * stays null until initFragments runs.
     */
    private List<BaseFragment> fragmentList;
    /**
     * Last host loaded by updateHostInfo; it stays null until the first detail result arrives and
     * is reused by the click and follow handlers.
     */
    private HostBean hostInfo;
    /**
     * Set on any logged-in press of the follow button, even one later dropped by the fast-click or
     * null checks; onDestroyView reads it to decide whether to report the follow state.
     */
    private boolean attentionClicked = false;
    /**
     * Both values come from the arguments, and -1 means not given; a sourceFrom of -1 stops
     * onDestroyView from posting, and position is only echoed back in that event.
     */
    private int position = -1, sourceFrom = -1;
    private boolean isSelf = true;
    private ProgramAdapter programAdapter;

    public static PersonalSpaceFragment newInstance() {
        return new PersonalSpaceFragment();
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_personal_space, null, false);
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Turned on because every load and follow result reaches this fragment as an EventMsg
        // handled in onReceiveEvent.
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read here. getInitialArgs returns null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hostNumber = bundle.getString("hostNumber");
            position = bundle.getInt("position", -1);
            sourceFrom = bundle.getInt("from", -1);
        }

        // When the stored uid equals hostNumber this is the user's own page: chat and follow are
        // hidden and the title reads personal centre. Any other host gets chat, follow, a share
        // icon and an empty title.
        if (!StringUtils.isEqual(AppPrefs.getString("uid"), hostNumber)) {
            isSelf = false;
            iv_chat.setVisibility(View.VISIBLE);
            iv_attention.setVisibility(View.VISIBLE);
            title_view.setMainTitle(""); //设置主标题内容
            title_view.setRightIcon(R.drawable.icon_share_white);
            title_view.setOnShareClickListener(new ZGTitleBar.OnShareClickListener() {
                @Override
                public void onShareClick() {
                    StatisticsUtils.onEvent("Data_Share_Page1");
                    ShareHelper.shareHost(getActivity(), hostInfo);
                }
            });
        } else {
            isSelf = true;
            iv_chat.setVisibility(View.GONE);
            iv_attention.setVisibility(View.GONE);
            title_view.setMainTitle("个人中心");
        }

        title_view.setBackIcon(R.drawable.icon_return_white);

        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        // The pages are built before the detail request is sent, so fragmentList already exists
        // when result events index into it.
        initFragments();
        ModuleManager.getContentApi().loadHostDetail(hostNumber);
        scrollView.setScrollViewListener(ll_indicator_top, rl_host_info);

        // Vertical scrolling is switched off so the programme list does not scroll by itself and
        // touch scrolling is left to the outer scroll view.
        rc_program_list.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Starts empty; updateHostInfo fills it once a host with at least one programme is loaded.
        programAdapter = new ProgramAdapter(ProgramAdapter.TYPE_HOST_MAIN_PAGE_PROGRAM);
        rc_program_list.setAdapter(programAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 初始化业务fragments
     */
    public void initFragments() {
        // Two pages share hostNumber and differ only in page type, 0 and 1; these list positions
        // are the indices onReceiveEvent uses to route results.
        fragmentList = new ArrayList<>();
        PersonalSpaceListFragment tab_1st = PersonalSpaceListFragment.newInstance(hostNumber, 0);
        PersonalSpaceListFragment tab_2nd = PersonalSpaceListFragment.newInstance(hostNumber, 1);

        fragmentList.add(tab_1st);
        fragmentList.add(tab_2nd);

        MainFragmentPagerAdapter pagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count (2), so both pages stay alive and can take
        // results while not shown.
        mViewPager.setOffscreenPageLimit(fragmentList.size());

        initIndicators();

        // Pull-to-refresh and load-more both act on whichever page is currently selected.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                if (mViewPager != null) {
                    refreshPage(mViewPager.getCurrentItem(), fragmentList);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (mViewPager != null) {
                    loadMorePage(mViewPager.getCurrentItem(), fragmentList);
                }
            }
        });

    }

    /**
     * 下拉刷新
     */
    private void refreshPage(int index, List<BaseFragment> fragments) {
        // A refresh also reloads the header; the reply to that request calls finishRefresh in
        // onReceiveEvent.
        ModuleManager.getContentApi().loadHostDetail(hostNumber);
        // Resets the no-more-data flag so load-more is possible again after an earlier load
        // reached the end.
        refreshLayout.setNoMoreData(false);
        // The size check skips an index with no page; the cast works because initFragments puts
        // only PersonalSpaceListFragment instances in the list.
        if (fragments != null && fragments.size() > index) {
            ((PersonalSpaceListFragment) fragments.get(index)).refresh();
        }
    }

    /**
     * 上拉加载
     */
    private void loadMorePage(int index, List<BaseFragment> fragments) {
        // Load-more also clears the no-more-data flag first, then asks the selected page for its
        // next batch.
        refreshLayout.setNoMoreData(false);
        if (fragments != null && fragments.size() > index) {
            ((PersonalSpaceListFragment) fragments.get(index)).loadMore();
        }
    }

    /**
     * The indicator in the scrolling content and the one in the top row each get their own
     * navigator and adapter over the same titles and pager. Both are bound to the pager, so they
     * follow it and stay in step with each other.
     */
    private void initIndicators() {
        // center indicator
        CommonNavigator commonNavigatorCenter = new CommonNavigator(getActivity());
        commonNavigatorCenter.setAdjustMode(true);
        commonNavigatorCenter.setAdapter(new TabTitleAdapter(tabTitles,
                mViewPager, true));

        CommonNavigator commonNavigatorTop = new CommonNavigator(getActivity());
        commonNavigatorTop.setAdjustMode(true);
        commonNavigatorTop.setAdapter(new TabTitleAdapter(tabTitles, mViewPager, true));

        magicIndicatorCenter.setNavigator(commonNavigatorCenter);
        magicIndicatorTop.setNavigator(commonNavigatorTop);

        ViewPagerHelper.bind(magicIndicatorCenter, mViewPager);
        ViewPagerHelper.bind(magicIndicatorTop, mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d("onPageSelected", "onPageSelected--->");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A layout pass is requested as a swipe settles, so the pager measures itself
                // again for the page it is settling on.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    mViewPager.requestLayout();
                }

            }
        });
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            // Host detail reply: the pull-to-refresh is ended and the header is redrawn from the
            // event's data.
            case 7006:
                refreshLayout.finishRefresh();
                updateHostInfo(event);
                break;
            // Results for page 0 are passed on together with refreshLayout, so the page itself can
            // finish the refresh or load-more.
            case 8026:
                if (fragmentList != null && fragmentList.size() > 0) {
                    ((PersonalSpaceListFragment) fragmentList.get(0)).onMomentResult(refreshLayout, event);
                }
                break;
            // Results for page 1, passed on in the same way as those for page 0.
            case 7007:
                if (fragmentList != null && fragmentList.size() > 1) {
                    ((PersonalSpaceListFragment) fragmentList.get(1)).onProgramResult(refreshLayout, event);
                }
                break;
            case 7008:
                if (fragmentList != null && fragmentList.size() > 2) {
                    ((PersonalSpaceListFragment) fragmentList.get(2)).onLiveResult(refreshLayout, event);
                }
                break;
            case 3020:
                if (fragmentList != null && fragmentList.size() > 2) {
                    ((PersonalSpaceListFragment) fragmentList.get(2)).onLiveRemoved(event);
                }
                break;
            // Follow and unfollow replies carry a FollowBean, which may be null; both handlers
            // treat null as a failure.
            case 5001:
                FollowBean followBean = (FollowBean) event.getData();
                onFollowResult(followBean);
                break;
            case 5002:
                FollowBean unfollowBean = (FollowBean) event.getData();
                onUnfollowResult(unfollowBean);
                break;

        }
    }

    private void updateHostInfo(EventMsg event) {
        // Network state is checked on every detail reply, and the no-network view replaces the
        // content while offline; header fields are still filled from any data the event carries.
        if (NetworkUtils.isConnected()) {
            ll_no_wifi.setVisibility(View.GONE);
            fl_content.setVisibility(View.VISIBLE);
        } else {
            ll_no_wifi.setVisibility(View.VISIBLE);
            fl_content.setVisibility(View.GONE);
        }
        if (event.getData() != null) {
            hostInfo = (HostBean) event.getData();
            if (hostInfo != null) {
                FrescoImageLoader.loadImage(iv_head, ServerConfig.avatarUrl(hostInfo.getAvatar()),
                        R.drawable.icon_default_head);
                tv_name.setText(hostInfo.getNickname());
                // An empty or null city shows a fixed unknown-planet label instead.
                if (TextUtils.isEmpty(hostInfo.getCity())) {
                    tv_address.setText("未知星球");
                } else {
                    tv_address.setText(hostInfo.getCity());
                }
                // Only is_live equal to 1 counts as live, and both live markers are shown or
                // hidden together.
                if (hostInfo.getIs_live() == 1) {
                    //当前在直播
                    iv_live_ing.setVisibility(View.VISIBLE);
                    iv_live_back.setVisibility(View.VISIBLE);
                } else {
                    //已下播
                    iv_live_ing.setVisibility(View.GONE);
                    iv_live_back.setVisibility(View.GONE);
                }

                // Programmes reach the adapter only when the list is non-empty; a null or empty
                // list leaves the label and the adapter as they were.
                if (hostInfo.getProgramme() != null && hostInfo.getProgramme().size() > 0) {
                    tv_program.setVisibility(View.VISIBLE);
                    programAdapter.setNewData(hostInfo.getProgramme());
                }

                //设置星座
                tv_constellation.setText(hostInfo.getConstellation());
                //设置电台
                if (StringUtils.isNotEmpty(hostInfo.getRadio_name())) {
                    tv_radio_name.setText("电台：" + hostInfo.getRadio_name());
                    tv_radio_name.setVisibility(View.VISIBLE);
                } else {
                    tv_radio_name.setVisibility(View.GONE);
                }
                //设置频率
                if (StringUtils.isNotEmpty(hostInfo.getChannel_name())) {
                    tv_channel_name.setText("频率：" + hostInfo.getChannel_name());
                    tv_channel_name.setVisibility(View.VISIBLE);
                } else {
                    tv_channel_name.setVisibility(View.GONE);
                }

                tv_count_fans.setText(ClickUtils.formatCount(hostInfo.getFans()));
                tv_count.setText(ClickUtils.formatCount(hostInfo.getStars()));
                // Gender "m" and "f" each select an icon, and any other value clears the image
                // with resource 0.
                if (StringUtils.isEqual("m", hostInfo.getGender())) {
                    iv_sex.setImageResource(R.drawable.user_boy);
                } else if (StringUtils.isEqual("f", hostInfo.getGender())){
                    iv_sex.setImageResource(R.drawable.user_girl);
                } else {
                    iv_sex.setImageResource(0);
                }

                // The icon mirrors is_follow, the same field onClick reads to choose between
                // follow and unfollow.
                if (hostInfo.getIs_follow() == 1) {
                    //关注了
                    iv_attention.setImageResource(R.drawable.icon_followed_flag);
                } else {
                    iv_attention.setImageResource(R.drawable.icon_go_2_follow);
                }
            }
        }
    }

    @OnClick({R.id.btn_attention, R.id.tv_channel_name, R.id.fl_head, R.id.iv_chat, R.id.iv_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_attention:
                // Only logged-in users reach the follow logic. attentionClicked is set before the
                // fast-click check with its 1000 interval, so a rapid repeat press still counts
                // for onDestroyView.
                if (Navigator.requireLogin()) {
                    attentionClicked = true;
                    if (ClickUtils.isFastClick(1000)) {
                        return;
                    }
                    if (hostInfo == null) {
                        return;
                    }
                    // The request is chosen from the current flag, and the icon changes only when
                    // the 5001 or 5002 reply arrives.
                    if (hostInfo.getIs_follow() == 1) {
                        ModuleManager.getUserManager().unfollow(hostNumber, 1);
                    } else {
                        ModuleManager.getUserManager().follow(hostNumber, 1);
                    }
                }
                break;
            case R.id.fl_head:
                //个人空间头像播放直播逻辑
                if (hostInfo != null && hostInfo.getIs_live() == 1) {
                    Navigator.enterLiveRoom(hostInfo.getLive_id());
                }

                break;
            case R.id.iv_chat:
                if (hostInfo != null) {
                    Navigator.openChat(hostInfo.getNumber());
                }
                break;

            case R.id.tv_channel_name:
                if (hostInfo.getChannel_id() != null) {
                    Navigator.openChannelMain(hostInfo.getChannel_id());
                }
                break;
            case R.id.iv_head:
                // Avatar tap: the live room comes first, then the avatar as a single photo if one
                // is set; with no host info nothing happens.
                if (hostInfo != null && hostInfo.getIs_live() == 1) {
                    //直播中，跳转直播页面
                    Navigator.enterLiveRoom(hostInfo.getLive_id());
                } else if (hostInfo != null && StringUtils.isNotEmpty(hostInfo.getAvatar())) {
                    Navigator.openSinglePhoto(hostInfo.getAvatar());
                }
                break;
        }
    }

    private void onUnfollowResult(FollowBean event) {
        if (event != null) {
            // On status "1" the local copy follows the server: the flag is cleared, fans drop by
            // one and the count is redrawn, so 120 becomes 119. Any other status or a null reply
            // restores the followed icon and shows a failure toast.
            if (StringUtils.isEqual(event.getStatus(), "1")) {
                iv_attention.setImageResource(R.drawable.icon_go_2_follow);
                hostInfo.setIs_follow(0);
                hostInfo.setFans(hostInfo.getFans() - 1);
                tv_count_fans.setText(ClickUtils.formatCount(hostInfo.getFans()));
                ToastUtils.showToast("取消成功");
            } else {
                iv_attention.setImageResource(R.drawable.icon_followed_flag);
                ToastUtils.showToast("取消失败");
            }
        } else {
            iv_attention.setImageResource(R.drawable.icon_followed_flag);
            ToastUtils.showToast("取消失败");
        }
    }

    private void onFollowResult(FollowBean event) {
        if (event != null) {
            // On status "1" the flag is set and fans rise by one, so 119 becomes 120. Any other
            // status or a null reply restores the follow icon and shows a failure toast.
            if (StringUtils.isEqual(event.getStatus(), "1")) {
                hostInfo.setIs_follow(1);
                hostInfo.setFans(hostInfo.getFans() + 1);
                tv_count_fans.setText(ClickUtils.formatCount(hostInfo.getFans()));
                iv_attention.setImageResource(R.drawable.icon_followed_flag);
                ToastUtils.showToast("关注成功");
            } else {
                iv_attention.setImageResource(R.drawable.icon_go_2_follow);
                ToastUtils.showToast("关注失败");
            }
        } else {
            iv_attention.setImageResource(R.drawable.icon_go_2_follow);
            ToastUtils.showToast("关注失败");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A report is posted only if the follow button was pressed, a source code was supplied and
        // host data has loaded. The event uses sourceFrom as its code and carries hostNumber, the
        // caller's position and the final follow flag, so the opening screen can update its row.
        if (attentionClicked && sourceFrom != -1 && hostInfo != null) {
            EventMsg event = new EventMsg(sourceFrom, new FollowBean(hostNumber, position, hostInfo.getIs_follow()));
            EventBusHelper.postEvent(event);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        // The bound title view is checked for null before its focus is cleared when the fragment
        // is hidden.
        if (title_view != null)
            title_view.clearFocus();
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }
}
