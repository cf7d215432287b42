/*
 * Hosts the banned and manage lists for the current live room in a pager, and picks which pages
 * exist from the room's star value. Star 2 gives both pages with a tab indicator, star 3 gives
 * only the banned page with a plain title, and any other value leaves the pager with no pages. The
 * fragment closes itself when its close area is tapped or when a back event arrives for fragment
 * level 2. It also restyles two text tabs whenever the selected page changes.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.adapter.TabTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Description:作为禁言/管理的Pager的Fragment
 */
public class LiveManagementPagerFragment extends BaseFragment {
  @BindView(R.id.mg_indicator)
  MagicIndicator mg_indicator;
  @BindView(R.id.management_vp)
  NoScrollViewPager mg_vp;
  @BindView(R.id.banned_tv)
  TextView banned_tv;
  @BindView(R.id.manage_tv)
  TextView manage_tv;
  @BindView(R.id.ba_title_tv)
  View ba_title_tv;

  /**
   * Takes no arguments; the pages are built from live data once the view exists.
   */
  public static LiveManagementPagerFragment newInstance() {
    LiveManagementPagerFragment fragment = new LiveManagementPagerFragment();
    return fragment;
  }

  @Override
  protected View createContentView(Bundle savedInstanceState) {
    return getLayoutInflater().inflate(R.layout.fragment_live_management_pager, null, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupManagementPages();
  }

  @Override
  public void onReceiveEvent(EventMsg msg) {
    super.onReceiveEvent(msg);
    // Only code 1002 is handled. Its data is unboxed to an int, so it must hold an Integer.
    switch (msg.getCode()) {
      case 1002:
        int fragmentLevel = (int) msg.getData();
        handleBackEvent(fragmentLevel);
        break;
    }
  }

  private void handleBackEvent(int fragmentLevel) {
    // Only level 2 pops; a back event for level 1 or 3, for example, is ignored.
    if (fragmentLevel != 2) {
      return;
    }
    FragmentControl.getInstance().popFragment();
  }

  private void setupManagementPages() {
    LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
    // Without live data no pages are built, and the pager stays without an adapter.
    if (liveData == null) {
      return;
    }
    int star = liveData.getStar();
    List<BaseFragment> resultList = new ArrayList<>();
    // With star 2 the tab titles and the fragments are both in the order banned, then manage (mode
    // 1, then mode 2), so each tab index matches its page index.
    if (star == 2) {
      mg_indicator.setVisibility(View.VISIBLE);
      ba_title_tv.setVisibility(View.GONE);
      String[] titles = new String[]{
              "禁言",
              "管理员",
      };
      CommonNavigator commonNavigator = new CommonNavigator(MainActivity.getInstance());
      commonNavigator.setAdjustMode(true);//设置为自适应模式
      commonNavigator.setAdapter(new TabTitleAdapter(titles, mg_vp, true));
      mg_indicator.setNavigator(commonNavigator);
      ViewPagerHelper.bind(mg_indicator, mg_vp);
      //被管理者
      LiveManagementFragment fragment_b = new LiveManagementFragment();
      // mode is set before the fragments are attached, because LiveManagementFragment reads it
      // when its view is created.
      fragment_b.mode = 1;
      LiveManagementFragment fragment_m = new LiveManagementFragment();
      fragment_m.mode = 2;
      resultList.add(fragment_b);
      resultList.add(fragment_m);
    } else if (star == 3) {
      mg_indicator.setVisibility(View.GONE);
      ba_title_tv.setVisibility(View.VISIBLE);
      LiveManagementFragment fragment_b = new LiveManagementFragment();
      fragment_b.mode = 1;
      resultList.add(fragment_b);

    }
    mg_vp.setScanScroll(true);
    // Any star other than 2 or 3 reaches here with an empty list, so the adapter gets no pages.
    MainFragmentPagerAdapter adapter = new MainFragmentPagerAdapter(getChildFragmentManager(), resultList);
    mg_vp.setAdapter(adapter);
    // A limit of 1 keeps the neighbouring page alive, so with at most two pages neither is
    // destroyed when switching tabs.
    mg_vp.setOffscreenPageLimit(1);
    mg_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        //更改banned_tv,manage_tv的颜色和背景
        updateTabStyle(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  private void updateTabStyle(int pos) {
    // Page 0 makes banned_tv bold white on the line_select_b background and turns manage_tv grey
    // on a transparent background. Page 1 swaps them, with manage_tv in #333333. Any other
    // position changes nothing.
    if (pos == 0) {
      banned_tv.getPaint().setFakeBoldText(true);
      banned_tv.setTextColor(Color.parseColor("#FFFFFF"));
      banned_tv.setBackgroundResource(R.drawable.line_select_b);
      manage_tv.getPaint().setFakeBoldText(false);
      manage_tv.setTextColor(Color.parseColor("#666666"));
      manage_tv.setBackgroundResource(R.color.comm_cl_transparent);
    } else if (pos == 1) {
      banned_tv.getPaint().setFakeBoldText(false);
      banned_tv.setTextColor(Color.parseColor("#666666"));
      banned_tv.setBackgroundResource(R.color.comm_cl_transparent);
      manage_tv.getPaint().setFakeBoldText(true);
      manage_tv.setTextColor(Color.parseColor("#333333"));
      manage_tv.setBackgroundResource(R.drawable.line_select_b);
    }
  }

  @OnClick({R.id.live_mg_fl, R.id.mg_indicator})
  public void onClickView(View view) {
    // The indicator is also wired to this method but has no case here, so its clicks do nothing;
    // only live_mg_fl closes the page.
    switch (view.getId()) {
      case R.id.live_mg_fl:
        FragmentControl.getInstance().popFragment();
        break;
    }
  }

  @Override
  public BaseClearScreenPresenter createPresenter() {
    return null;
  }

  @Override
  public Bundle getInitialArgs() {
    return null;
  }

  @Override
  protected boolean isEventBusEnabled() {
    return true;
  }
}
