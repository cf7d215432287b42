/*
 * Shows one host's profile page: a header with avatar, name, city, slogan, fan and star counts,
 * gender icon and a follow button, above a three-tab pager of PersonalSpaceListFragment lists.
 * onViewCreated reads hostNumber, position and from from the arguments and compares hostNumber
 * with the stored uid to pick own-space or visitor mode. It then builds the pager and requests
 * host detail. Data comes back through onReceiveEvent, which fills the header or passes list
 * results to a tab by its fixed index. Refresh, load-more and the sort controls all act on the tab
 * currently selected in the pager. When the view is destroyed after a follow tap, the final follow
 * state is posted under the event code held in from.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.adapter.TabTitleAdapter;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.ShareHelper;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class PersonalSpaceFragmentNew extends BaseFragment {


  @BindView(R.id.iv_head)
  SimpleDraweeView iv_head;
  @BindView(R.id.tv_name)
  TextView tv_name;
  @BindView(R.id.tv_address)
  TextView tv_address;
  @BindView(R.id.tv_count_fans)
  TextView tv_count_fans;
  @BindView(R.id.tv_count)
  TextView tv_count;
  @BindView(R.id.tv_slogan)
  TextView tv_slogan;
  /**
   * Bound to the tv_sex id but typed as an ImageView; bindHostInfo puts the gender icon on it.
   */
  @BindView(R.id.tv_sex)
  ImageView iv_sex;

  @BindView(R.id.title_view)
  ZGTitleBar title_view;

  @BindView(R.id.rl_host_info)
  RelativeLayout rl_host_info;

  @BindView(R.id.mViewPager)
  AutofitViewPager mViewPager;//viewpager
  @BindView(R.id.magic_indicator_top)
  MagicIndicator magicIndicatorTop;//滚动后的选项卡
  /**
   * A second tab strip for the same pager, so the tabs can be shown in two places; setupIndicators
   * gives it its own navigator and binds it to mViewPager like the top strip.
   */
  @BindView(R.id.magic_indicator_center)
  MagicIndicator magicIndicatorCenter;

  /**
   * Passed with rl_host_info to the scroll view's listener in onViewCreated.
   */
  @BindView(R.id.ll_indicator_top)
  LinearLayout ll_indicator_top;
  @BindView(R.id.rl_hot_and_time_top)
  RelativeLayout rl_hot_and_time_top;
  @BindView(R.id.rl_hot_and_time_center)
  RelativeLayout rl_hot_and_time_center;
  @BindView(R.id.tv_time_top)
  TextView tv_time_top;
  @BindView(R.id.tv_time_center)
  TextView tv_time_center;


  @BindView(R.id.id_scrollview)
  CeilingScrollView scrollView;
  /**
   * Order must match the fragments list built in initViewPager (dynamic, program, life), because
   * each strip's titles map straight to pager indices.
   */
  String[] tabTitles = {"动态", "节目", "生活"};
  @BindView(R.id.refreshLayout)
  SmartRefreshLayout refreshLayout;

  /**
   * Stays null until an event with code 7006 carries data; until then follow taps are ignored and
   * onDestroyView posts nothing.
   */
  private HostBean host;

  /**
   * Compared with the stored uid to decide isSelf, and handed to every tab and request. A missing
   * bundle keeps the empty default.
   */
  private String hostNumber = "";


  /**
   * Attaches no arguments, so hostNumber, position and from keep their defaults unless a bundle is
   * set before the view is created.
   */
  public static PersonalSpaceFragmentNew newInstance() {
    PersonalSpaceFragmentNew fragment = new PersonalSpaceFragmentNew();
    return fragment;
  }

  @Override
  protected View createContentView(Bundle savedInstanceState) {
    return getLayoutInflater().inflate(R.layout.fragment_personal_space_new, null, false);
  }


  @Override
  protected Bundle getInitialArgs() {
    return null;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Bundle bundle = getArguments();
    if (null != bundle) {
      // Bundle.getString returns null when the key is absent, which replaces the empty default.
      hostNumber = bundle.getString("hostNumber");
      position = bundle.getInt("position", -1);
      from = bundle.getInt("from", -1);

    }


    // Only when the stored uid equals hostNumber is this the user's own space: the follow button
    // is hidden and the right icon opens profile editing. Otherwise the right icon shares the
    // current host.
    if (!StringUtils.isEqual(AppPrefs.getString("uid"), hostNumber)) {
      isSelf = false;
      btn_attention.setVisibility(View.VISIBLE);
      title_view.setMainTitle("TA的主页");
      title_view.setRightIcon(R.drawable.icon_share_white);
      title_view.setRightClickListener(new ZGTitleBar.TitleBarRightListener() {
        @Override
        public void onRightClick() {
          ShareHelper.shareHost(getActivity(), host);
        }
      });
    } else {
      isSelf = true;
      btn_attention.setVisibility(View.GONE);
      title_view.setMainTitle("我的空间");
      title_view.setRightIcon(R.drawable.icon_editor);
      title_view.setRightClickListener(new ZGTitleBar.TitleBarRightListener() {
        @Override
        public void onRightClick() {
          Navigator.openUserEdit();
        }
      });
    }
    title_view.setLeftIcon(R.drawable.icon_return_white);
    title_view.setMainTitleColor(R.color.white);
    refreshLayout.setEnableAutoLoadMore(false);
    title_view.setLeftClickListener(new ZGTitleBar.TitleBarLeftListener() {
      @Override
      public void onLeftClick() {
        FragmentControl.getInstance().popFragment();
      }
    });

    // The pager and its fragments list are built before the detail request, so list results routed
    // by index in onReceiveEvent find their tab.
    initViewPager();

    // The header is filled in only later, by bindHostInfo, when event 7006 arrives.
    ModuleManager.getContentApi().loadHostDetail(hostNumber);

    scrollView.setScrollViewListener(ll_indicator_top, rl_host_info);

  }

  @Override
  public void onStart() {
    super.onStart();
  }


  /**
   * Creates one list fragment per TYPE constant, in the same order as the constants, so a TYPE
   * value is also that tab's pager index. The offscreen limit equals the page count (3), which
   * keeps every tab alive. Each tab then keeps its own sort state and can still receive results
   * routed to its index while it is off screen.
   */
  public void initViewPager() {
    fragments = new ArrayList<>();

    PersonalSpaceListFragment dynamicListFragment = PersonalSpaceListFragment.newInstance(hostNumber, TYPE_DYNAMIC);

    PersonalSpaceListFragment programListFragment = PersonalSpaceListFragment.newInstance(hostNumber, TYPE_PROGRAM);

    PersonalSpaceListFragment liveFragment = PersonalSpaceListFragment.newInstance(hostNumber, TYPE_LIFE);

    fragments.add(dynamicListFragment);
    fragments.add(programListFragment);
    fragments.add(liveFragment);

    MainFragmentPagerAdapter mFragmentPagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), fragments);
    mViewPager.setAdapter(mFragmentPagerAdapter);
    mViewPager.setOffscreenPageLimit(fragments.size());


    setupIndicators();

    refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshlayout) {//下拉刷新
        refreshCurrentPage(mViewPager.getCurrentItem(), fragments);
      }
    });

    refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {//上拉加载
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        loadMoreCurrentPage(mViewPager.getCurrentItem(), fragments);
      }
    });
  }


  @BindView(R.id.btn_attention)
  Button btn_attention;

  private List<BaseFragment> fragments;

  /**
   * A pull refresh also reloads host detail, so the header and the visible tab update together.
   * The index check skips the call when the pager reports a position beyond the list.
   */
  private void refreshCurrentPage(int index, List<BaseFragment> fragments) {


    ModuleManager.getContentApi().loadHostDetail(hostNumber);

    // Clears any earlier end-of-data state, so load-more works again after the reload.
    refreshLayout.setNoMoreData(false);
    if (null != fragments && fragments.size() > index) {
      PersonalSpaceListFragment fragment = (PersonalSpaceListFragment) fragments.get(index);
      fragment.refresh();
    }
  }

  /**
   * Asks only the visible tab for its next page; the other tabs are not touched.
   */
  private void loadMoreCurrentPage(int index, List<BaseFragment> fragments) {
    refreshLayout.setNoMoreData(false);
    if (null != fragments && fragments.size() > index) {
      PersonalSpaceListFragment fragment = (PersonalSpaceListFragment) fragments.get(index);
      fragment.loadMore();
    }
  }


  @Override
  protected View getTitleBar() {
    return title_view;
  }

  /**
   * Each indicator gets its own CommonNavigator and TabTitleAdapter over the same titles and
   * pager. Both are bound with ViewPagerHelper, so a page change moves both strips together.
   */
  private void setupIndicators() {
    CommonNavigator commonNavigator1 = new CommonNavigator(this.getActivity());
    commonNavigator1.setAdjustMode(true);
    TabTitleAdapter navigatorAdapter1 = new TabTitleAdapter(tabTitles, mViewPager, true);
    commonNavigator1.setAdapter(navigatorAdapter1);

    CommonNavigator commonNavigator2 = new CommonNavigator(this.getActivity());
    commonNavigator2.setAdjustMode(true);
    TabTitleAdapter navigatorAdapter2 = new TabTitleAdapter(tabTitles, mViewPager, true);
    commonNavigator2.setAdapter(navigatorAdapter2);

    magicIndicatorCenter.setNavigator(commonNavigator1);
    magicIndicatorTop.setNavigator(commonNavigator2);

    ViewPagerHelper.bind(magicIndicatorCenter, mViewPager);
    ViewPagerHelper.bind(magicIndicatorTop, mViewPager);

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageSelected(int position) {
        // Tab 0 has no hot/time sort bars. For tabs 1 and 2 the arrow is set from that tab's own
        // sort order. For example, after leaving tab 1 on "asc" and tab 2 on "desc", moving to tab
        // 2 shows the descend icon.
        if (position == 0) {
          rl_hot_and_time_top.setVisibility(View.GONE);
          rl_hot_and_time_center.setVisibility(View.GONE);
        } else {
          rl_hot_and_time_top.setVisibility(View.VISIBLE);
          rl_hot_and_time_center.setVisibility(View.VISIBLE);
          if (null != fragments && fragments.size() > 0) {
            PersonalSpaceListFragment fragment = (PersonalSpaceListFragment) fragments.get(position);
            String sort = fragment.getSortOrder();
            // A sort order other than "desc" or "asc" leaves the current arrow unchanged.
            switch (sort) {
              case "desc":
                Drawable drawable = getResources().getDrawable(R.drawable.icon_descend);
                // setCompoundDrawables draws with the drawable's existing bounds, so they are set
                // to the minimum size first or the icon would not show correctly.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_time_center.setCompoundDrawables(null, null, drawable, null);
                tv_time_top.setCompoundDrawables(null, null, drawable, null);
                break;
              case "asc":
                Drawable drawable1 = getResources().getDrawable(R.drawable.icon_ascend);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tv_time_center.setCompoundDrawables(null, null, drawable1, null);
                tv_time_top.setCompoundDrawables(null, null, drawable1, null);
                break;
            }
          }
        }
        LogUtils.debug("onPageSelected", "onPageSelected--->");
      }

      @Override
      public void onPageScrollStateChanged(int state) {//re-measure the pager once it starts settling
        if (state == 2) {
          mViewPager.requestLayout();
        }
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }
    });
  }


  /**
   * Routes each event by code. List results go to tab 0, 1 or 2, always after a size check, and
   * get refreshLayout so the tab can act on the shared refresh state. Follow results update the
   * header.
   */
  @Override
  public void onReceiveEvent(EventMsg eventMessage) {
    super.onReceiveEvent(eventMessage);
    switch (eventMessage.getCode()) {
      case 8026://主页动态的刷新通知
        if (null != fragments && fragments.size() > 0) {
          PersonalSpaceListFragment fragment = (PersonalSpaceListFragment) fragments.get(0);
          fragment.onMomentResult(refreshLayout,eventMessage);
        }
        break;
      case 3020:
      {
        if (null != fragments && fragments.size() > 2) {
          PersonalSpaceListFragment fragment = (PersonalSpaceListFragment) fragments.get(2);
          fragment.onLiveRemoved(eventMessage);
        }
      }
      break;
      case 7006://主播信息刷新
      {
        // Host detail is also reloaded by pull refresh, so the refresh indicator is finished here
        // as well as in the list results.
        refreshLayout.finishRefresh();
        bindHostInfo(eventMessage);
      }
      break;
      case 7007:
      {
        if (null != fragments && fragments.size() > 1) {
          PersonalSpaceListFragment fragment = (PersonalSpaceListFragment) fragments.get(1);
          fragment.onProgramResult(refreshLayout,eventMessage);
        }
      }
      break;
      case 7008: {//生活列表刷新
        if (null != fragments && fragments.size() > 2) {
          PersonalSpaceListFragment fragment = (PersonalSpaceListFragment) fragments.get(2);
          fragment.onLiveResult(refreshLayout,eventMessage);
        }
      }
      break;
      case 5001:
        // Codes 5001 and 5002 carry a FollowBean as their data.
        handleFollowResult((FollowBean) eventMessage.getData());
        break;
      case 5002:
        handleUnfollowResult((FollowBean) eventMessage.getData());
        break;
    }
  }

  /**
   * Replaces host with each event's data and redraws the whole header. An event without data only
   * shows an error toast and leaves the previous host in place.
   */
  private void bindHostInfo(EventMsg eventMessage) {
    if (null != eventMessage.getData()) {
      host = (HostBean) eventMessage.getData();
      if (null != host) {
        FrescoImageLoader.loadImage(iv_head, ServerConfig.avatarUrl(host.getAvatar()));
        tv_name.setText(host.getNickname());
        tv_address.setText(host.getCity());

        if (!TextUtils.isEmpty(host.getSlogan())) {
          tv_slogan.setText(host.getSlogan());
        } else {
          // isSelf was fixed in onViewCreated, so the empty-slogan text matches the mode chosen
          // there.
          if (isSelf) {
            tv_slogan.setText("您还没填写个人签名");
          } else {
            tv_slogan.setText("Ta还没填写个人签名");
          }
        }


        tv_count_fans.setText(ClickUtils.formatCount(host.getFans()));
        tv_count.setText(ClickUtils.formatCount(host.getStars()));

        // Only "m" and "f" get an icon; any other gender value, null included, clears the image
        // with resource 0.
        if (StringUtils.isEqual("m", host.getGender())) {
          iv_sex.setImageResource(R.drawable.user_boy);
        } else if (StringUtils.isEqual("f", host.getGender())) {
          iv_sex.setImageResource(R.drawable.user_girl);
        } else {
          iv_sex.setImageResource(0);
        }
        // An is_follow value of 1 means followed; any other value shows the follow-me background.
        if (host.getIs_follow() == 1) {
          btn_attention.setBackgroundResource(R.drawable.icon_host_main_attentioned);
        } else {
          btn_attention.setBackgroundResource(R.drawable.icon_host_main_attention);
        }
      }
    } else {
      ToastUtils.showError(eventMessage);
    }
  }

  @Override
  protected boolean isEventBusEnabled() {
    return true;
  }

  @Override
  protected BaseClearScreenPresenter createPresenter() {
    return null;
  }


  /**
   * These also serve as pager indices, as initViewPager adds the tabs in this order.
   */
  private static final int TYPE_DYNAMIC = 0;
  private static final int TYPE_PROGRAM = 1;
  private static final int TYPE_LIFE = 2;

  /**
   * Set on any tap by a logged-in user, even one later dropped as a fast click or made before host
   * loads. It is what lets onDestroyView report back.
   */
  private boolean attentionClicked = false;
  private int position = -1;
  /**
   * Used as the event code in onDestroyView; -1 means nothing is posted.
   */
  private int from = -1;

  private boolean isSelf = true;

  /**
   * The hot and time sort controls do nothing on tab 0. On tabs 1 and 2 they change only the
   * visible tab's list fragment.
   */
  @OnClick({R.id.btn_attention, R.id.tv_hot_top, R.id.tv_time_top, R.id.tv_hot_center, R.id.tv_time_center})
  public void onClick(View v) {
    int index = -1;
    switch (v.getId()) {
      case R.id.tv_time_top:
      case R.id.tv_time_center:
        index = mViewPager.getCurrentItem();
        if (index == 0) {
          return;
        }
        if (null != fragments && fragments.size() > index) {
          PersonalSpaceListFragment fragment = (PersonalSpaceListFragment) fragments.get(index);
          String sort = fragment.getSortOrder();
          // Time toggles the current order and switches the sort type to time. Example: tab 1 on
          // "desc" becomes "asc", shows the ascend icon in both bars and reloads. The sort type is
          // set and the list refreshed even when the order matched neither case.
          switch (sort) {
            case "desc":
              fragment.setSortOrder("asc");
              Drawable drawable = getResources().getDrawable(R.drawable.icon_ascend);
              drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
              tv_time_center.setCompoundDrawables(null, null, drawable, null);
              tv_time_top.setCompoundDrawables(null, null, drawable, null);
              break;
            case "asc":
              fragment.setSortOrder("desc");
              Drawable drawable1 = getResources().getDrawable(R.drawable.icon_descend);
              drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
              tv_time_center.setCompoundDrawables(null, null, drawable1, null);
              tv_time_top.setCompoundDrawables(null, null, drawable1, null);
              break;
          }

          fragment.setSortType("time");
          fragment.refresh();
        }
        break;
      case R.id.tv_hot_top:
      case R.id.tv_hot_center:
        index = mViewPager.getCurrentItem();
        if (index == 0) {
          return;
        }
        if (null != fragments && fragments.size() > index) {
          PersonalSpaceListFragment fragment = (PersonalSpaceListFragment) fragments.get(index);
          // A tab already sorted by hot is not reloaded on a repeat tap. Choosing hot leaves the
          // stored asc/desc order as it was.
          if (!StringUtils.isEqual(fragment.getSortType(), "hot")) {
            fragment.setSortType("hot");
            fragment.refresh();
          }
        }
        break;
      case R.id.btn_attention:
        // Continues only when Navigator.requireLogin returns true. The request depends on the
        // current is_follow value, and the button and fan count change only when result event 5001
        // or 5002 arrives.
        if (Navigator.requireLogin()) {
          attentionClicked = true;
          if (ClickUtils.isFastClick(1000)) {
            return;
          }
          if (null == host) {
            return;
          }
          if (host.getIs_follow() == 1) {
            ModuleManager.getUserManager().unfollow(hostNumber, 1);

          } else {
            ModuleManager.getUserManager().follow(hostNumber, 1);
          }
        }
        break;
    }

  }


  /**
   * On status "1" the host becomes unfollowed and the fan count drops by one, for example 120 to
   * 119. Any other status, or no result, restores the followed background.
   */
  private void handleUnfollowResult(FollowBean eventMessage) {
    if (null != eventMessage) {
      if (StringUtils.isEqual(eventMessage.getStatus(), "1")) {
        btn_attention.setBackgroundResource(R.drawable.icon_host_main_attention);

        host.setIs_follow(0);
        host.setFans(host.getFans() - 1);
        tv_count_fans.setText(ClickUtils.formatCount(host.getFans()));
        ToastUtils.showToast("取消成功");
      } else {
        btn_attention.setBackgroundResource(R.drawable.icon_host_main_attentioned);
        ToastUtils.showToast("取消失败");
      }
    } else {
      btn_attention.setBackgroundResource(R.drawable.icon_host_main_attentioned);
      ToastUtils.showToast("取消失败");
    }
  }

  /**
   * Mirror of handleUnfollowResult: on status "1" the fan count rises by one and the button shows
   * followed. Otherwise the button is set back to the follow-me background.
   */
  private void handleFollowResult(FollowBean eventMessage) {

    if (null != eventMessage) {
      if (StringUtils.isEqual(eventMessage.getStatus(), "1")) {
        host.setIs_follow(1);
        host.setFans(host.getFans() + 1);
        tv_count_fans.setText(ClickUtils.formatCount(host.getFans()));
        btn_attention.setBackgroundResource(R.drawable.icon_host_main_attentioned);
        ToastUtils.showToast("关注成功");
      } else {
        btn_attention.setBackgroundResource(R.drawable.icon_host_main_attention);
        ToastUtils.showToast("关注失败");
      }
    } else {
      btn_attention.setBackgroundResource(R.drawable.icon_host_main_attention);
      ToastUtils.showToast("关注失败");
    }
  }

  /**
   * Once the view is gone, reports the outcome to whoever opened the page. It posts an event with
   * code from, carrying hostNumber, the position argument and the final is_follow value. Nothing
   * is posted when from is -1 or the host never loaded.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();

    if (attentionClicked) {
      if (from == -1 || null == host) {
        return;
      }
      EventBusHelper.postEvent(new EventMsg(from, new FollowBean(hostNumber, position, host.getIs_follow())));
    }
  }

  @Override
  public void onHide() {
    super.onHide();
    title_view.clearFocus();

  }

}
