/*
 * Shows a host's profile page: a collapsing header filled from host data over a three-tab pager
 * whose pages share one pull-to-refresh layout. onViewCreated reads the host number, entry
 * position and source code from the arguments, sets the owner-only controls, then builds the views
 * and pager. The child fragments are created with that host number, so the arguments must be read
 * first. Results arrive as bus events in onReceiveEvent and go to the header, the follow state,
 * the background upload flow, or the two list children, which are handed the shared refresh layout
 * to finish. When the view is destroyed, a follow change is posted back under the source page's
 * event code.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.PagerIndicatorTitleView;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.HostHomePresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.fragment.mainpage.AppBarStateChangeListener;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.ShareHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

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

public class HostHomePageFragment extends BaseFragment {


    /**
     * Order matches the fragments list built in setupViewPager, index 0 to 2; the navigator's
     * getCount reads this array's size (3), so titles and pages must stay the same length.
     */
    private static final String[] tabTitles = new String[]{"资料", "动态", "节目",};

    //////////////////////////////@BindView start////////////////////////////////////////////////
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_head)
    SimpleDraweeView iv_head;
    @BindView(R.id.iv_background)
    SimpleDraweeView iv_background;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.iv_gender)
    ImageView iv_gender;
    @BindView(R.id.iv_share)
    View iv_share;

    @BindView(R.id.tv_attention)
    ImageView iv_attention;
    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;
    @BindView(R.id.tv_attention_count)
    TextView tv_attention_count;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_rank_number)
    TextView tv_rank_number;
    @BindView(R.id.tv_rank_score)
    TextView tv_rank_score;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.magic_indicator_center)
    MagicIndicator magicIndicator;
    @BindView(R.id.iv_share_top)
    View iv_share_top;
    @BindView(R.id.iv_email)
    View iv_email;
    @BindView(R.id.iv_live_ing)
    View iv_live_ing;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.ll_title)
    View llTitle;
    @BindView(R.id.toolbaretail)
    Toolbar toolbaretail;
    @BindView(R.id.rl_top)
    LinearLayout rl_top;
    @BindView(R.id.rl_top_invisible)
    LinearLayout rl_top_invisible;
    //////////////////////////////@BindView end//////////////////////////////////////////////////


    private List<String> tabTitleList = Arrays.asList(tabTitles);

    /**
     * Set to true on any follow tap that passes the login check, even when the fast-click or
     * null-hostBean guard then returns; onDestroyView reads it to decide whether to post the
     * follow state back.
     */
    private boolean followChanged = false;

    /**
     * Starts as "" and is overwritten from the "hostNumber" argument; Bundle.getString returns
     * null when the key is absent. Used for the owner check, the child fragments, follow/unfollow,
     * updateCover and the post-back.
     */
    public String hostNumber = "";
    /**
     * Passed back unchanged in the FollowBean posted from onDestroyView.
     */
    private int position = -1;//进入页面前所处的位置
    /**
     * Used as the event code of the post-back message; the default -1 suppresses the post-back
     * entirely.
     */
    private int from = -1;//从哪个页面进入

    /**
     * Assigned only in updateHostInfo, so it is null until host data arrives; follow and unfollow
     * results then change its follow flag and fan count in place to match the UI.
     */
    private HostBean hostBean;
    /**
     * Gates background picking and keeps the fixed owner title from being replaced by the nickname
     * in updateHostInfo.
     */
    private boolean isSelf = false;//是否为本人
    /**
     * Local file URI saved in handleUploadResult and shown only later by showUploadResult, so the
     * upload result must arrive before the cover update result.
     */
    private String backgroundUrl;//背景图修改
    private List<BaseFragment> fragments;
    /**
     * Sits at pager index 1 (created with type 0); its no-more state is read with isDynamicNoMore,
     * and event 8026 results reach it through fragments.get(1).
     */
    private PersonalSpaceListFragment postListFragment;
    /**
     * Sits at pager index 2 (created with type 1); its no-more state is read with isProgramNoMore,
     * and event 7007 results reach it through fragments.get(2).
     */
    private PersonalSpaceListFragment dynamicListFragment;
    /**
     * Index 0; pull-down on this tab calls its loadHostData, and it has no load-more.
     */
    private HostInfoFragment hostInfoFragment;


    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply a different HostHomePresenter by
        // overriding that one method.
        return newPresenter();
    }

    protected HostHomePresenter newPresenter() {
        return new HostHomePresenter();
    }


    public static HostHomePageFragment newInstance() {
        return new HostHomePageFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false, so the view is returned unattached for
        // the base class to place.
        View view = getLayoutInflater().inflate(R.layout.fragment_host_home_page, null, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are optional; without them hostNumber stays "" and position and from stay -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            hostNumber = bundle.getString("hostNumber");
            position = bundle.getInt("position", -1);
            from = bundle.getInt("from", -1);

        }
        //判断是否是自己
        updateOwnerControls();
        // Must follow the argument read, since setupViewPager passes hostNumber into each child
        // fragment.
        setupViews();
    }

    private void setupViews() {
        // isStatusBarNeeded returns true, so both top bars are padded by the status bar height
        // to keep them below it. The title bar gets an extra dp_11.
        llTitle.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()) + ScreenUtils.getDimensionPixels(R.dimen.dp_11), 0, 0);
        rl_top_invisible.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        // The title bar shows only when the app bar is fully collapsed; the intermediate state is
        // treated like expanded, and the indicator background is swapped to match each case.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state, int verticalOffset) {
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    //展开状态
                    llTitle.setVisibility(View.INVISIBLE);
                    magicIndicator.setBackgroundResource(R.drawable.back_host_home_page_center);
                } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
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
        // Built before the refresh listeners, which read mViewPager.getCurrentItem() and the child
        // references it creates.
        setupViewPager();

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down reloads only the tab currently shown; the other tabs keep their data.
                if (mViewPager != null) {
                    loadTabData(mViewPager.getCurrentItem());
                }
            }
        });
        //上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more also acts on the current tab only, through refreshTabData.
                if (mViewPager != null) {
                    refreshTabData(mViewPager.getCurrentItem());
                }
            }
        });

    }

    /**
     * Maps a pager index to that page's reload: index 0 reloads host data, and indexes 1 and 2
     * call refresh on their list fragment. Null children are skipped, leaving the refresh
     * unfinished.
     */
    private void loadTabData(int position) {
        // Both loaders call setNoMoreData(false) before dispatching. The list tabs may later call finishLoadMoreWithNoMoreData() again
        // through onPageSelected.
        refreshLayout.setNoMoreData(false);
        switch (position) {
            case 0:
                if (hostInfoFragment != null) {
                    hostInfoFragment.loadHostData();
                }
                break;
            case 1:
                if (postListFragment != null) {
                    postListFragment.refresh();
                }
                break;

            case 2:
                if (dynamicListFragment != null) {
                    dynamicListFragment.refresh();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps a pager index to that page's load-more. For example, on tab 2 it clears the no-more
     * flag and then calls dynamicListFragment.loadMore().
     */
    private void refreshTabData(int position) {
        refreshLayout.setNoMoreData(false);
        switch (position) {
            case 0:
                // The info tab has no load-more of its own, so finishLoadMoreWithNoMoreData() is called here directly, as it
                // is for a list with no more items.
                refreshLayout.finishLoadMoreWithNoMoreData();
                break;
            case 1:
                if (postListFragment != null) {
                    postListFragment.loadMore();
                }
                break;

            case 2:
                if (dynamicListFragment != null) {
                    dynamicListFragment.loadMore();
                }
                break;

            default:
                break;
        }
    }


    /**
     * The order of fragments.add fixes the indexes used everywhere else: 0 info, 1 type-0 list, 2
     * type-1 list. onReceiveEvent casts fragments.get(1) and get(2) to PersonalSpaceListFragment,
     * so reordering breaks those casts.
     */
    private void setupViewPager() {
        fragments = new ArrayList<>();
        hostInfoFragment = HostInfoFragment.newInstance(hostNumber);
        postListFragment = PersonalSpaceListFragment.newInstance(hostNumber, 0);
        dynamicListFragment = PersonalSpaceListFragment.newInstance(hostNumber, 1);
        fragments.add(hostInfoFragment);
        fragments.add(postListFragment);
        fragments.add(dynamicListFragment);

        MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // A limit of 3 with 3 pages keeps every page alive while switching tabs, so the held child
        // references and event routing always reach a live fragment.
        mViewPager.setOffscreenPageLimit(fragments.size());


        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the three titles evenly across the navigator width instead of
        // letting them scroll.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards a null list, which would give an empty navigator.
                return tabTitleList == null ? 0 : tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView simplePagerTitleView = new PagerIndicatorTitleView(context);
                simplePagerTitleView.setText(tabTitleList.get(position));
                simplePagerTitleView.setTextSize(18f);
                // Normal and selected colours are the same, so only the indicator line marks the
                // selected tab.
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the final parameter captured per title, so each title jumps
                        // to its own page.
                        mViewPager.setCurrentItem(position);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // fixed line width
                indicator.setMode(2);
                indicator.setLineWidth(ScreenUtils.getDimensionPixels(R.dimen.dp_79));
                indicator.setRoundRadius(ScreenUtils.getDimensionPixels(R.dimen.dp_3));
                indicator.setYOffset(ScreenUtils.getDimensionPixels(R.dimen.dp_0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(Color.parseColor("#FFC316"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Forwards every pager callback to the MagicIndicator so the indicator line follows
        // swipes; the null checks cover callbacks arriving after the views are gone.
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
                // The refresh layout is shared, so its no-more-data footer is reset to the newly
                // selected list's own state. Tab 0 is left as is, keeping whatever state the
                // previous tab set.
                switch (position) {
                    case 1:
                        if (postListFragment.isDynamicNoMore()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        break;
                    case 2:
                        if (dynamicListFragment.isProgramNoMore()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        break;
                    default:
                        break;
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
     * 根据是否本人更新UI显示
     */
    private void updateOwnerControls() {
        // Compares the stored "uid" preference with hostNumber. If they differ, the visitor
        // controls (share, message, follow) are shown; if they match, they are hidden and the
        // title is fixed. Called again on event 4002 to re-evaluate.
        if (!StringUtils.isEquals(AppPrefs.getString("uid"), hostNumber)) {
            iv_share_top.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.VISIBLE);
            iv_email.setVisibility(View.VISIBLE);
            iv_attention.setVisibility(View.VISIBLE);
            isSelf = false;
        } else {
            iv_email.setVisibility(View.GONE);
            iv_attention.setVisibility(View.GONE);
            iv_share_top.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
            isSelf = true;
            // Because isSelf is now true, updateHostInfo will not replace this title with the
            // nickname.
            tvTitle.setText("个人中心");
        }
    }

    /**
     * ButterKnife routes all listed ids here; tv_attention is bound to the iv_attention ImageView
     * field.
     */
    @OnClick({R.id.iv_back,
            R.id.iv_back_top,
            R.id.iv_head,
            R.id.iv_share,
            R.id.iv_share_top,
            R.id.iv_email,
            R.id.iv_background,
            R.id.tv_attention})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_top:
            case R.id.iv_back:
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.iv_head:
                // A live host takes priority: tapping the avatar enters the live room, and only
                // otherwise opens the avatar photo; with no host data the tap does nothing.
                if (hostBean != null && hostBean.getIs_live() == 1) {
                    //如果正在直播，进入直播间
                    Navigator.enterLiveRoom(hostBean.getLive_id());
                } else if (hostBean != null && StringUtils.isNotEmpty(hostBean.getAvatar())) {
                    Navigator.openSinglePhoto(hostBean.getAvatar());
                }
                break;
            case R.id.iv_share:
            case R.id.iv_share_top:
                StatisticsUtils.onEvent("Data_Share_Page1");
                ShareHelper.shareHost(getActivity(), hostBean);
                break;
            case R.id.iv_email:
                if (hostBean != null) {
                    Navigator.openChat(hostBean.getNumber());
                }
                break;
            case R.id.iv_background:
                if (isSelf) {
                    // The 5 given to the picker is the same value handleUploadResult checks with
                    // getUploadFromType(), so only uploads started here are processed there.
                    new MediaPicker(MediaPicker.FileType.image, 5).open();
                }
                break;

            case R.id.tv_attention:
                // followChanged is set before the guards, so a rejected fast tap still counts as a
                // change for the post-back.
                if (Navigator.requireLogin()) {
                    followChanged = true;
                    if (ClickUtils.isFastClick(1000)) {
                        return;
                    }
                    if (hostBean == null) {
                        return;
                    }
                    //如果已关注
                    if (hostBean.getIs_follow() == 1) {
                        // The icon and fan count are not changed here; they change only in
                        // onFollowResult or onUnfollowResult when their result events arrive.
                        ModuleManager.getUserManager().unfollow(hostNumber, 1);
                    } else {
                        ModuleManager.getUserManager().follow(hostNumber, 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // The base class handles the event first; the codes below are then routed to this page's
        // handlers.
        switch (event.getCode()) {
            case 4002:
                updateOwnerControls();
                break;
            case 7014:
                /**主播主页的背景更新结果**/
                showUploadResult(event);
                break;
            case 5004:
                /** 上传结果 **/
                handleUploadResult(event);
                break;
            case 7006:
                /** 获取主播信息的结果 **/
                updateHostInfo(event);
                break;
            case 7007:
                /** 获取节目列表结果 **/
                // 第三个是节目列表
                if (fragments != null && fragments.size() > 1) {
                    ((PersonalSpaceListFragment) fragments.get(2)).onProgramResult(refreshLayout, event);
                }
                break;
            // List results go straight to the child at the matching index together with the shared
            // refreshLayout, so the child ends the refresh or load-more itself: 8026 to index 1
            // and 7007 to index 2.
            case 8026:
                /** 获取动态列表结果 **/
                if (fragments != null && fragments.size() > 0) {
                    ((PersonalSpaceListFragment) fragments.get(1)).onMomentResult(refreshLayout, event);
                }
                break;
            case 5001:
                // The data is cast directly to FollowBean; both result handlers treat a null bean
                // as failure.
                onFollowResult((FollowBean) event.getData());
                break;
            case 5002:
                onUnfollowResult((FollowBean) event.getData());
                break;
            default:
                break;
        }
    }


    /**
     * 背景图更新成功失败时调用
     */
    private void showUploadResult(EventMsg event) {
        // Success needs a non-null StatusBean with isOk() and status "1". The background is then
        // shown from the saved local backgroundUrl rather than fetched again, and any other
        // outcome shows an error toast.
        if (event == null) {
            ToastUtils.showError(event);
            return;
        }
        StatusBean status = (StatusBean) event.getData();
        if (status != null && status.isOk() && StringUtils.isEquals("1", status.getStatus())) {
            ToastUtils.showToast("上传成功");
            FrescoImageLoader.loadImage(iv_background, backgroundUrl, R.drawable.icon_host_home_page_back);
        } else {
            ToastUtils.showError(event);
        }
    }


    /**
     * 上传图片的背景
     */
    private void handleUploadResult(EventMsg event) {
        // Returns silently for upload types other than 5. A null DeviceData fails both checks and
        // falls through to the failure toast.
        if (event == null)
            return;
        DeviceData deviceData = (DeviceData) event.getData();

        if (deviceData != null && deviceData.getUploadFromType() != 5) {
            return;
        }
        if (deviceData != null && deviceData.isOk()) {
            String[] fileName = deviceData.getFile();
            // At least two file entries are required, because entry 1 is sent as the new cover
            // name. For example, a two-element array sends its second element to updateCover.
            if (fileName == null || fileName.length <= 1) {
                ToastUtils.showToast("上传失败,请稍后重试");
                return;
            }
            // Saved before updateCover is requested, so showUploadResult can display the local
            // file once the server confirms.
            backgroundUrl = "file://".concat(deviceData.getFilePath());
            if (deviceData.getUploadFromType() == 5) {
                if (StringUtils.isNotEmpty(fileName[1])) {
                    ModuleManager.getHomeDataSource().updateCover(hostNumber, fileName[1]);
                } else {
                    ToastUtils.showToast("上传失败,请稍后重试");
                }
            }
        } else {
            ToastUtils.showToast("上传失败,请稍后重试");
        }
    }


    /**
     * 取消关注请求结果
     */
    private void onUnfollowResult(FollowBean representative) {
        // On status "1", the follow flag is cleared and the fan count drops by one before being
        // re-formatted; for example, 10 fans becomes 9. On failure or a null bean, the pressed
        // (still followed) icon is restored.
        if (representative != null) {
            if (StringUtils.isEquals(representative.getStatus(), "1")) {
                iv_attention.setImageResource(R.drawable.icon_btn_follow_normal);
                hostBean.setIs_follow(0);
                hostBean.setFans(hostBean.getFans() - 1);
                tv_fans_count.setText(ClickUtils.formatCount(hostBean.getFans()));
                ToastUtils.showToast("取消成功");
            } else {
                iv_attention.setImageResource(R.drawable.icon_btn_follow_pressed);
                ToastUtils.showToast("取消失败");
            }
        } else {
            iv_attention.setImageResource(R.drawable.icon_btn_follow_pressed);
            ToastUtils.showToast("取消失败");
        }
    }


    /**
     * 关注请求结果
     */
    private void onFollowResult(FollowBean representative) {
        // Mirrors onUnfollowResult. On status "1", the follow flag is set and fans rise by one,
        // for example 9 to 10. On failure or a null bean, the normal (not followed) icon is
        // restored.
        if (representative != null) {
            if (StringUtils.isEquals(representative.getStatus(), "1")) {
                hostBean.setIs_follow(1);
                hostBean.setFans(hostBean.getFans() + 1);
                tv_fans_count.setText(ClickUtils.formatCount(hostBean.getFans()));
                iv_attention.setImageResource(R.drawable.icon_btn_follow_pressed);
                ToastUtils.showToast("关注成功");
            } else {
                iv_attention.setImageResource(R.drawable.icon_btn_follow_normal);
                ToastUtils.showToast("关注失败");
            }
        } else {
            iv_attention.setImageResource(R.drawable.icon_btn_follow_normal);
            ToastUtils.showToast("关注失败");
        }
    }


    /**
     * 更新主播信息
     */
    private void updateHostInfo(EventMsg event) {
        // finishRefresh() is called first, so the pull-down ends whether or not data arrived.
        refreshLayout.finishRefresh();
        // Null data ends here with an error toast; the header keeps whatever it showed before.
        if (event.getData() != null) {
            hostBean = (HostBean) event.getData();
            if (hostBean != null) {
                FrescoImageLoader.loadImage(iv_head, ServerConfig.avatarUrl((hostBean.getAvatar())), R.drawable.icon_default_head);
                FrescoImageLoader.loadImage(iv_background, ServerConfig.imageUrl(hostBean.getCover()), R.drawable.icon_host_home_page_back);
                if (hostBean.getIs_live() == 1) {
                    iv_live_ing.setVisibility(View.VISIBLE);
                } else {
                    iv_live_ing.setVisibility(View.GONE);
                }
                if (StringUtils.isNotEmpty(hostBean.getCity())) {
                    tv_city.setText(hostBean.getCity());
                } else {
                    // An empty city shows this fixed placeholder instead of leaving the field
                    // blank.
                    tv_city.setText("未知星球");
                }
                if (StringUtils.isNotEmpty(hostBean.getNickname())) {
                    tv_name.setText(hostBean.getNickname());
                    // For the owner, the title stays as set in updateOwnerControls.
                    if (!isSelf) {
                        tvTitle.setText(hostBean.getNickname());
                    }
                }
                if (StringUtils.isNotEmpty(hostBean.getConstellation())) {
                    tv_constellation.setText(hostBean.getConstellation());
                }

                // Only "m" and "f" show a gender icon; any other value, including null or empty,
                // hides the view and clears its image.
                if (StringUtils.isEquals("m", hostBean.getGender())) {
                    iv_gender.setVisibility(View.VISIBLE);
                    iv_gender.setImageResource(R.drawable.icon_user_sex_home_m);
                } else if (StringUtils.isEquals("f", hostBean.getGender())) {
                    iv_gender.setVisibility(View.VISIBLE);
                    iv_gender.setImageResource(R.drawable.icon_user_sex_home_f);
                } else {
                    iv_gender.setVisibility(View.GONE);
                    iv_gender.setImageResource(0);
                }


                if (StringUtils.isNotEmpty(hostBean.getNumber())) {
                    // The label prefix is always written, so an empty value leaves the label with
                    // nothing after it.
                    tv_number.setText("听见号：" + hostBean.getNumber());
                } else {
                    tv_number.setText("听见号：");
                }

                if (StringUtils.isNotEmpty(hostBean.getHost_active())) {
                    tv_rank_score.setText("榜单活跃值：" + hostBean.getHost_active());
                } else {
                    tv_rank_score.setText("榜单活跃值：");
                }

                if (StringUtils.isNotEmpty(hostBean.getHost_rank())) {
                    tv_rank_number.setText("当前排名：" + hostBean.getHost_rank());
                } else {
                    tv_rank_number.setText("当前排名：");
                }


                // These counts are the starting values; later follow results re-format fans from
                // the in-memory hostBean.
                tv_fans_count.setText(ClickUtils.formatCount(hostBean.getFans()));
                tv_attention_count.setText(ClickUtils.formatCount(hostBean.getStars()));

                // The initial follow icon comes from the server flag, with 1 meaning followed.
                if (hostBean.getIs_follow() == 1) {
                    iv_attention.setImageResource(R.drawable.icon_btn_follow_pressed);
                } else {
                    iv_attention.setImageResource(R.drawable.icon_btn_follow_normal);
                }
            }
        } else {
            ToastUtils.showError(event);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Posts only when a follow tap happened, a source code was given, and host data was
        // loaded. The message uses from as its code and carries hostNumber, the entry position and
        // the final follow flag.
        if (followChanged && from != -1 && hostBean != null) {
            EventBusHelper.postEvent(new EventMsg(from, new FollowBean(hostNumber, position, hostBean.getIs_follow())));
        }
    }

    @Override
    protected View getTitleBar() {
        // rl_top is returned to the base class as the title bar, while rl_top_invisible is padded
        // separately in setupViews.
        return rl_top;
    }

    @Override
    protected boolean isStatusBarNeeded() {
        return true;
    }
}
