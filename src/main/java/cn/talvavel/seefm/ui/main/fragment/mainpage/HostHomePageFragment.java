/*
 * Shows one host's profile page: a collapsing header filled from host-info events, and three
 * swipeable tabs (profile info, moments, programmes) under a line indicator, all inside a
 * pull-to-refresh layout. onViewCreated reads the host number and caller data from the arguments,
 * then decides whether this is the user's own page and builds the header and tabs. Refresh and
 * load-more gestures go to the child fragment of the current tab. Request results come back
 * through onReceiveEvent, keyed by event code, and update hostBean and the views; follow toggles
 * and cover changes each finish in a later event. On teardown, a changed follow state is posted
 * back under the caller's event code.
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
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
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
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.ShareHelper;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FeedPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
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

/**
 * 主播主页
 */
public class HostHomePageFragment extends BaseFragment {

    /**
     * The titles must stay in the same order as the pages built in initTabPages.
     */
    private static final String[] tabTitles = new String[]{"资料", "动态", "节目"};

    /**
     * Supplies the page's presenter by delegating to newPresenter, which is protected so a
     * subclass can return its own FeedPresenter.
     */
    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    protected FeedPresenter newPresenter() {
        return new FeedPresenter();
    }



    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.collapse_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.iv_background)
    SimpleDraweeView iv_background;
    @BindView(R.id.iv_head)
    SimpleDraweeView iv_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_gender)
    ImageView iv_gender;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_city)
    TextView tv_city;
    @BindView(R.id.tv_rank_score)
    TextView tv_rank_score;
    @BindView(R.id.tv_constellation)
    TextView tv_constellation;
    @BindView(R.id.tv_rank_number)
    TextView tv_rank_number;
    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;
    @BindView(R.id.tv_attention_count)
    TextView tv_attention_count;
    @BindView(R.id.tv_attention)
    ImageView iv_attention;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;

    @BindView(R.id.iv_shadow)
    View ivShadow;
    /**
     * Fixed-size list view over tabTitles. It is never null here, so the navigator's getCount
     * returns 3, one title per page in fragments.
     */
    private List<String> tabTitleList = Arrays.asList(tabTitles);
    @BindView(R.id.iv_share)
    View iv_share;
    @BindView(R.id.iv_share_top)
    View iv_share_top;
    @BindView(R.id.iv_email)
    View iv_email;
    @BindView(R.id.iv_live_ing)
    View iv_live_ing;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbaretail)
    Toolbar toolbaretail;
    @BindView(R.id.rl_top)
    LinearLayout rl_top;

    /**
     * The three tab pages in pager order: index 0 is the info page, 1 the moments list and 2 the
     * programme list. onReceiveEvent reads the list entries by index.
     */
    private List<BaseFragment> fragments;
    private String backgroundUrl;
    @BindView(R.id.v_top_invisible)
    View vTopInvisible;
    @BindView(R.id.magic_indicator_center)
    MagicIndicator magicIndicator;
    @BindView(R.id.ll_title)
    View llTitle;
    /**
     * Set by any tap on the attention button from a logged-in user, even when the tap is then
     * dropped as a fast click. Together with fromSource and hostBean, it decides whether
     * onDestroyView reports back.
     */
    private boolean followChanged = false;//是否改变了关注状态
    /**
     * Taken from the "hostNumber" argument. Bundle.getString returns null when the key is absent,
     * so this can become null as well as stay "".
     */
    public String hostNumber = "";//主播ID
    /**
     * Used only in onDestroyView. It is sent back so the receiver knows which row of its list
     * changed.
     */
    private int position = -1;//在来源列表中的位置
    /**
     * Used only in onDestroyView as the event code of the reported follow state. At -1 nothing is
     * posted.
     */
    private int fromSource = -1;//数据来源
    @BindView(R.id.cl_root)
    View clRoot;
    /**
     * True when the stored "uid" preference equals hostNumber. It hides the share, chat and follow
     * actions and keeps the own-page title.
     */
    private boolean isSelf = false;//是否是自己的主页



    /**
     * Returns a fragment without arguments. Callers must attach a Bundle with hostNumber, position
     * and from, or the page loads with an empty host number and never reports back.
     */
    public static HostHomePageFragment newInstance() {
        return new HostHomePageFragment();
    }

    /**
     * Typed references to the same objects held in fragments. They let refresh and load-more call
     * page-specific methods without casting.
     */
    private HostInfoFragment infoFragment;
    private HostMainListFragment dynamicFragment;
    private HostMainListFragment programFragment;

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated with a null root, so the root element's XML layout params are not resolved
        // against a parent at this point.
        return getLayoutInflater().inflate(R.layout.fragment_host_home_page, null, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be read before updateOwnPageState and initHeaderAndPages, since both
        // depend on hostNumber. Without arguments, hostNumber stays "" and position and fromSource
        // stay -1.
        Bundle arguments = getArguments();
        if (arguments != null) {
            hostNumber = arguments.getString("hostNumber");
            position = arguments.getInt("position", -1);
            fromSource = arguments.getInt("from", -1);
        }
        updateOwnPageState();
        initHeaderAndPages();
    }

    /**
     * Returns true; onReceiveEvent below is where this page gets the results of every request it
     * starts.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Sets up the collapsing header and its pull effect, then the tabs, then the refresh callbacks
     * that drive those tabs.
     */
    private void initHeaderAndPages() {
        // The background's height is known only after layout, so the spacer height is computed in
        // a posted runnable. Read any earlier, getHeight would be 0 and the height negative.
        // Example: a 600 px background with dp_44 at 132 px gives a 468 px spacer.
        iv_background.post(new Runnable() {
            @Override
            public void run() {
                int height = iv_background.getHeight() - ScreenUtils.getDimensionPixels(R.dimen.dp_44);
                CollapsingToolbarLayout.LayoutParams params = new CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                vTopInvisible.setLayoutParams(params);
            }
        });

        //背景放大的缩放中心 改为顶部
        iv_background.setPivotX(ScreenUtils.getScreenWidth() / 2);
        // With the pivot at the top centre, scaling during a pull keeps the image's top edge fixed
        // while it grows downward and equally to both sides.
        iv_background.setPivotY(0);

        //背景放大的缩放中心 改为顶部
        ivShadow.setPivotX(ScreenUtils.getScreenWidth() / 2);
        // The shadow uses the same pivot as the background, so both scale in step.
        ivShadow.setPivotY(0);

        // Pushes the collapsed title row below the status bar, with an extra dp_11 gap.
        llTitle.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()) + ScreenUtils.getDimensionPixels(R.dimen.dp_11), 0, 0);

        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {
                // The title row is visible only in the COLLAPSED state. EXPANDED and every
                // in-between state hide it and give the indicator its centre background.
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

        // Builds the tabs before the refresh listener is installed, so gesture callbacks find the
        // page fragments already created.
        initTabPages();

        // Pulling down calls onLoadMoreTab, which reloads the visible tab from scratch. Pulling up
        // calls onRefreshTab, which loads the visible list's next page.
        refreshLayout.setOnMultiPurposeListener(new com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader refreshLayout, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(refreshLayout, isDragging, percent, offset, headerHeight, maxDragHeight);
                //下拉时放大背景和阴影
                if (iv_background != null) {
                    // The scale grows linearly with the pull: factor = 1 + offset / height. For
                    // example, a 150 px pull on a 600 px image scales it to 1.25. At rest the
                    // offset is 0 and the factor is 1.
                    float v = offset / (iv_background.getHeight() * 1.0f);
                    iv_background.setScaleY(v + 1);
                    iv_background.setScaleX(v + 1);
                }

                if (ivShadow != null) {
                    float v = offset / (ivShadow.getHeight() * 1.0f);
                    ivShadow.setScaleY(v + 1);
                    ivShadow.setScaleX(v + 1);
                }

                if (clRoot != null) {
                    // Moves the whole content down by the pull distance, so the header and tabs
                    // follow the finger.
                    clRoot.setTranslationY(offset);
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Load-more is routed by the index of the visible page, 0 to 2.
                if (mViewPager != null) {
                    onRefreshTab(mViewPager.getCurrentItem());
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh is routed by the index of the visible page, 0 to 2.
                if (mViewPager != null) {
                    onLoadMoreTab(mViewPager.getCurrentItem());
                }
            }
        });
    }


    /**
     * Reloads one tab. The info page asks its fragment for the host detail again, and the two list
     * pages refresh their lists. The footer is re-opened first, so a list that had reached its end
     * can page again. Any index above 2 only resets the footer.
     */
    private void onLoadMoreTab(int index) {
        refreshLayout.setNoMoreData(false);
        switch (index) {
            case 0:
                if (infoFragment != null)
                    infoFragment.loadHostDetail();
                break;
            case 1:
                if (dynamicFragment != null)
                    dynamicFragment.refreshList();
                break;
            case 2:
                if (programFragment != null)
                    programFragment.refreshList();
                break;
        }

    }

    /**
     * Loads the next page of one tab. The info page has nothing to page, so load-more is closed at
     * once with no more data; list pages load their next batch.
     */
    private void onRefreshTab(int currentItem) {
        refreshLayout.setNoMoreData(false);
        switch (currentItem) {
            case 0:
                refreshLayout.finishLoadMoreWithNoMoreData();
                break;
            case 1:
                if (dynamicFragment != null)
                    dynamicFragment.loadMoreList();
                break;
            case 2:
                if (programFragment != null)
                    programFragment.loadMoreList();
                break;
        }
    }

    /**
     * 创建资料、动态、节目三个页面并绑定指示器
     */
    private void initTabPages() {
        // The page order here must match tabTitles. Both list pages are HostMainListFragment
        // instances, told apart only by the second argument: 0 for the moments page and 1 for the
        // programme page.
        fragments = new ArrayList<>();
        infoFragment = HostInfoFragment.newInstance(hostNumber);
        dynamicFragment = HostMainListFragment.newInstance(hostNumber, 0);
        programFragment = HostMainListFragment.newInstance(hostNumber, 1);
        fragments.add(infoFragment);
        fragments.add(dynamicFragment);
        fragments.add(programFragment);

        MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count, 3, keeps every other page alive. The fragments
        // referenced above therefore keep their views while another tab is shown.
        mViewPager.setOffscreenPageLimit(fragments.size());

        //创建CommonNavigator，并设置CommonNavigator的Adapter，将Indicator和Title绑定在一起
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the three titles evenly across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitleList == null ? 0 : tabTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new PagerIndicatorTitleView(context);
                simplePagerTitleView.setText(tabTitleList.get(index));
                simplePagerTitleView.setTextSize(18);
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A title click only selects the page; the page-change listener below then
                        // moves the indicator.
                        mViewPager.setCurrentItem(index);
                    }
                });

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed dp_79 width, whatever the title width.
                // The accelerate and decelerate interpolators move its two ends at different rates
                // during a swipe.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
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
        // The indicator follows the pager only through these forwarded callbacks; without them it
        // would stay on the first tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (magicIndicator != null)
                    magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (magicIndicator != null)
                    magicIndicator.onPageSelected(position);

                // Selecting a list page sets the footer for that page. If its fragment reports its
                // data loaded, load-more is closed with no more data; otherwise it is re-opened.
                // The info page leaves the footer as it was.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        if (dynamicFragment.isMomentLoaded()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        break;
                    case 2:
                        if (programFragment.isProgramLoaded()) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (magicIndicator != null)
                    magicIndicator.onPageScrollStateChanged(state);
            }
        });

    }

    /**
     * Compares the stored "uid" preference with hostNumber. It runs from onViewCreated and again
     * on event 4002. The own page hides chat, follow and both share buttons and sets the title;
     * another host's page shows them.
     */
    private void updateOwnPageState() {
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
            tvTitle.setText("个人中心");
        }
    }


    /**
     * One handler for every clickable header view, branching on the view id.
     */
    @OnClick({R.id.tv_attention, R.id.iv_email, R.id.iv_back, R.id.iv_back_top, R.id.iv_share, R.id.iv_share_top, R.id.iv_head, R.id.iv_background})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_background://更改封面
                if (isSelf) {
                    // Only the owner may change the cover. The picker is started with upload type
                    // 5, the value onCoverUploadResult requires before handling a result.
                    MediaPicker mediaPicker = new MediaPicker(MediaPicker.FileType.image, 5);
                    mediaPicker.start();
                }
                break;
            case R.id.iv_back:
            case R.id.iv_back_top:
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.iv_share:
            case R.id.iv_share_top:
                // Shares using hostBean, which stays null until host info has loaded.
                StatisticsUtils.onEvent("Data_Share_Page1");
                ShareHelper.shareHost(getActivity(), hostBean);
                break;
            case R.id.tv_attention:
                // The follow toggle needs a login. Taps within 1000 ms of the last are dropped,
                // and nothing is sent before hostBean loads. Cached is_follow 1 sends unfollow;
                // any other value sends follow. Both use type 1, the type isThisHost accepts. The
                // views change only when result event 5001 or 5002 arrives.
                if (Navigator.requireLogin()) {
                    followChanged = true;
                    if (ClickUtils.isFastClick(1000)) {
                        return;
                    }

                    if (hostBean == null) {
                        return;
                    }
                    if (hostBean.getIs_follow() == 1) {
                        ModuleManager.getUserManager().unfollow(hostNumber, 1);
                    } else {
                        ModuleManager.getUserManager().follow(hostNumber, 1);
                    }
                }
                break;
            case R.id.iv_email:
                if (hostBean != null) {
                    Navigator.openChat(hostBean.getNumber());
                }
                break;
            case R.id.iv_head:
                if (hostBean != null) {
                    // An avatar tap enters the live room while the host is live. Otherwise it
                    // opens the avatar as a single photo, if one is set.
                    if (hostBean.getIs_live() == 1) {
                        Navigator.enterLiveRoom(hostBean.getLive_id());
                    } else {
                        if (hostBean != null && StringUtils.isNotEmpty(hostBean.getAvatar())) {
                            Navigator.openSinglePhoto(hostBean.getAvatar());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onReceiveEvent(EventMsg eventMsg) {
        super.onReceiveEvent(eventMsg);
        switch (eventMsg.getCode()) {
            case 5001://关注结果
                if (isThisHost(eventMsg)) {
                    onFollowResult((FollowBean) eventMsg.getData());
                }
                break;

            case 5002://取消关注结果
                if (isThisHost(eventMsg)) {
                    onUnfollowResult((FollowBean) eventMsg.getData());
                }
                break;

            case 4002://更新
                updateOwnPageState();
                break;


            case 5004://封面图片上传结果
                onCoverUploadResult(eventMsg);
                break;


            // Moment list results go to the page at index 1, and programme results (7007) to the
            // page at index 2, each along with refreshLayout.
            case 8026:
                //当前动态的结果
                if (fragments != null && fragments.size() > 0)//此fragment是主播首页的 动态的fragment
                    ((HostMainListFragment) fragments.get(1)).handleMomentResult(refreshLayout, eventMsg);
                break;
            case 7007:
                //当前节目列表的结果
                if (fragments != null && fragments.size() > 1)
                    ((HostMainListFragment) fragments.get(2)).handleProgramResult(refreshLayout, eventMsg);
                break;


            case 7006://主播信息
                // A failed host-info result is accepted for any host, so its error is shown. A
                // successful one is accepted only when its number equals hostNumber, so info for
                // other hosts does not overwrite this header.
                if (eventMsg.getData() instanceof HostBean && (!((HostBean) eventMsg.getData()).isOk()
                        || StringUtils.isEquals(hostNumber, ((HostBean) eventMsg.getData()).getNumber()))) {
                    onHostInfoLoaded(eventMsg);
                }
                break;


            case 7014://封面更新完毕
                onBackgroundUploaded(eventMsg);
                break;

        }
    }

    /**
     * 图片封面上传完毕
     */
    private void onBackgroundUploaded(EventMsg eventMsg) {

        if (eventMsg == null) {
            ToastUtils.showError(eventMsg);
            return;
        }

        // Second step of a cover change. A StatusBean that is ok with status "1" confirms the
        // update; the local file saved in backgroundUrl is then shown as the new cover. Anything
        // else shows the error.
        StatusBean statusBean = ((StatusBean) eventMsg.getData());

        if (statusBean != null && statusBean.isOk() && StringUtils.isEquals("1", statusBean.getStatus())) {
            ToastUtils.showToast("上传成功");
            FrescoImageLoader.loadImage(iv_background, backgroundUrl, R.drawable.icon_host_home_page_back);
        } else {
            ToastUtils.showError(eventMsg);
        }
    }

    /**
     * 处理封面图片的上传结果
     */
    private void onCoverUploadResult(EventMsg eventMsg) {
        // First step of a cover change, after the image upload reports back.
        if (eventMsg == null) {
            return;
        }
        // Only uploads with type 5 are handled, the type set when the picker starts; other uploads
        // return here. A null payload passes this check and ends in the failure toast below.
        DeviceData deviceData = ((DeviceData) eventMsg.getData());
        if (deviceData != null && deviceData.getUploadFromType() != 5) {
            return;
        }
        if (deviceData != null && deviceData.isOk()) {
            String[] filenames = deviceData.getFile();
            // Success needs at least two file names. filenames[1] is the one sent to updateCover,
            // and it must not be empty.
            if (filenames != null && filenames.length > 1) {
                //上传成功之后，更新个人封面
                backgroundUrl = "file://".concat(deviceData.getFilePath());
                if (deviceData.getUploadFromType() == 5) {
                    if (StringUtils.isNotEmpty(filenames[1])) {
                        ModuleManager.getHomeDataSource().updateCover(hostNumber, filenames[1]);
                    } else {
                        ToastUtils.showToast("上传失败,请稍后重试");
                    }
                }
            } else {
                ToastUtils.showToast("上传失败,请稍后重试");
            }
        } else {
            ToastUtils.showToast("上传失败,请稍后重试");
        }
    }

    /** A follow result of another host or a programme (posted by other open pages) is not this page's. */
    private boolean isThisHost(EventMsg eventMsg) {
        // A null payload counts as this host's, so the result handler's failure branch reports it.
        // Otherwise the bean must be a type-1 follow whose uid equals hostNumber.
        FollowBean bean = (FollowBean) eventMsg.getData();
        return bean == null || (bean.getType() == 1 && StringUtils.isEquals(hostNumber, bean.getUid()));
    }

    /**
     * 取消关注后
     */
    private void onUnfollowResult(FollowBean data) {
        // Status "1" clears is_follow, lowers the cached fan count by one and redraws it; for
        // example, 120 fans becomes 119, shown through formatCount. Any other status or null data
        // restores the followed icon.
        if (data != null) {
            String status = data.getStatus();
            if (StringUtils.isEquals(status, "1")) {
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
     * 关注通知
     */
    private void onFollowResult(FollowBean data) {
        // Status "1" sets is_follow, adds one to the cached fan count (119 becomes 120) and
        // redraws it. Any other status or null data restores the not-followed icon.
        if (data != null) {

            String status = data.getStatus();
            if (StringUtils.isEquals(status, "1")) {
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
     * Latest host info from event 7006, stored even when the result is not ok. The share, chat,
     * follow and avatar actions, the follow results and onDestroyView all read it.
     */
    private HostBean hostBean;

    private void onHostInfoLoaded(EventMsg eventMsg) {
        // The refresh header is closed first, so a pull ends whether the load succeeded or failed.
        refreshLayout.finishRefresh();
        if (eventMsg.getData() != null) {
            hostBean = ((HostBean) eventMsg.getData());
            // An ok result fills every header view; fields that are empty fall back to defaults or
            // bare labels.
            if (hostBean != null && hostBean.isOk()) {
                //头像
                FrescoImageLoader.loadImage(iv_head, ServerConfig.avatarThumbUrl(hostBean.getAvatar()), R.drawable.icon_default_head);
                //背景
                FrescoImageLoader.loadImage(iv_background, ServerConfig.imageUrl(hostBean.getCover()), R.drawable.icon_host_home_page_back);
                //是否在直播
                if (hostBean.getIs_live() == 1) {
                    iv_live_ing.setVisibility(View.VISIBLE);
                } else {
                    iv_live_ing.setVisibility(View.GONE);
                }
                //城市
                if (StringUtils.isNotEmpty(hostBean.getCity())) {
                    tv_city.setText(hostBean.getCity());
                } else {
                    // Shown when the host has no city.
                    tv_city.setText("未知星球");
                }
                //昵称
                if (StringUtils.isNotEmpty(hostBean.getNickname())) {
                    tv_name.setText(hostBean.getNickname());
                    // Only another user's page shows the nickname in the toolbar; the user's own
                    // page keeps the title set in updateOwnPageState.
                    if (!isSelf) {
                        // tvTitle is the collapsed toolbar title that becomes visible in the
                        // COLLAPSED state.
                        tvTitle.setText(hostBean.getNickname());
                    }
                }

                //星座
                if (StringUtils.isNotEmpty(hostBean.getConstellation())) {
                    tv_constellation.setText(hostBean.getConstellation());
                }


                // Gender "m" or "f" picks an icon. Any other value hides the view and clears its
                // image, so no icon remains from an earlier load.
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

                //听见号
                if (StringUtils.isNotEmpty(hostBean.getNumber())) {
                    // The label prefix is kept even when the number is empty, so the row layout
                    // does not change.
                    tv_number.setText("听见号：" + hostBean.getNumber());
                } else {
                    tv_number.setText("听见号：");
                }

                //榜单活跃值
                if (StringUtils.isNotEmpty(hostBean.getHost_active())) {
                    tv_rank_score.setText("榜单活跃值：" + hostBean.getHost_active());
                } else {
                    tv_rank_score.setText("榜单活跃值：");
                }

                //当前排名
                if (StringUtils.isNotEmpty(hostBean.getHost_rank())) {
                    tv_rank_number.setText("当前排名：" + hostBean.getHost_rank());
                } else {
                    tv_rank_number.setText("当前排名：");
                }

                //粉丝数
                tv_fans_count.setText(ClickUtils.formatCount(hostBean.getFans()));
                //关注数量
                tv_attention_count.setText(ClickUtils.formatCount(hostBean.getStars()));

                // The follow icon reflects the cached is_follow: pressed when it is 1, normal
                // otherwise.
                if (hostBean.getIs_follow() == 1) {
                    iv_attention.setImageResource(R.drawable.icon_btn_follow_pressed);
                } else {
                    iv_attention.setImageResource(R.drawable.icon_btn_follow_normal);
                }
                // A later successful load shows the actions again for another host's page, undoing
                // the hide from an earlier failed load. The own page keeps them hidden.
                if (!isSelf) {
                    iv_email.setVisibility(View.VISIBLE);
                    iv_attention.setVisibility(View.VISIBLE);
                    iv_share_top.setVisibility(View.VISIBLE);
                    iv_share.setVisibility(View.VISIBLE);
                }
            } else {
                // A result that is not ok hides every action, since they all need host data, and
                // shows the error.
                iv_email.setVisibility(View.GONE);
                iv_attention.setVisibility(View.GONE);
                iv_share_top.setVisibility(View.GONE);
                iv_share.setVisibility(View.GONE);
                ToastUtils.showError(eventMsg);
            }

        } else {
            // A result with no data at all takes the same path as a failed one.
            iv_email.setVisibility(View.GONE);
            iv_attention.setVisibility(View.GONE);
            iv_share_top.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);

            ToastUtils.showError(eventMsg);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the follow state was touched, the page was opened with a "from" code and host info
        // had loaded, the final is_follow is posted under that code. The event carries hostNumber
        // and position, so the caller's list can update its row.
        if (followChanged && fromSource != -1 && hostBean != null) {
            EventBusHelper.postEvent(new EventMsg(fromSource, new FollowBean(hostNumber, position, hostBean.getIs_follow())));
        }
    }

    @Override
    protected View getTitleBar() {
        // Gives rl_top to BaseFragment as this page's title bar.
        return rl_top;
    }
}
