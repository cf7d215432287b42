/*
 * Lists the hosts the user follows, page by page, with pull-to-refresh and load-more, and keeps
 * each row's follow flag in step with follow results. onViewCreated installs the listeners and
 * requests page 1 of the "host" follow list, 12 per page; the list arrives as event 5019 and is
 * replaced or appended according to the shared page counter. Follow (5001) and unfollow (5002)
 * results change the row at the reported position only when the request came from this screen
 * (origin 9002), and set App.needRefresh on success. Event 9002 copies a follow state onto a row
 * without that origin check.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.adapter.FollowListAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.model.event.EventMsg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MyAttentionFragment extends BaseFragment {
  @BindView(R.id.ll_no_network) LinearLayout ll_no_network;
  @BindView(R.id.iv_no_data) ImageView iv_no_data;
  @BindView(R.id.tv_no_data_content) TextView tv_no_data_content;
  @BindView(R.id.title_view) ZGTitleBar title_view;
  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
  private FollowListAdapter adapter;
  /**
   * 1-based page number; refresh resets it to 1, load-more increments it, and handleHostList reads
   * it to choose replace versus append.
   */
  int page = 1;

  public static MyAttentionFragment newInstance() {
    return new MyAttentionFragment();
  }

  @Override protected View createContentView(Bundle savedInstanceState) {
    return getLayoutInflater().inflate(R.layout.fragment_my_attention, null, false);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
    title_view.setTitle("关注");
    title_view.setBackIcon(R.drawable.icon_return_black);
    title_view.setOnBackClickListener(() -> FragmentControl.getInstance().popFragment());
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        ModuleManager.getUserManager().requestFollowList("host", page, 12);
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        ModuleManager.getUserManager().requestFollowList("host", page, 12);
      }
    });
    ModuleManager.getUserManager().requestFollowList("host", page, 12);
    adapter = new FollowListAdapter();
    recyclerView.setAdapter(adapter);
    iv_no_data.setImageResource(R.drawable.icon_no_attention);
    tv_no_data_content.setText("未发现关注痕迹哦~");
  }

  /**
   * Codes map to handlers: 5001 follow result, 5002 unfollow result, 5019 a page of followed
   * hosts, 9002 a direct follow-state update.
   */
  @Override public void onReceiveEvent(EventMsg event) {
    super.onReceiveEvent(event);
    if (event == null) return;
    switch (event.getCode()) {
      case 5001:
        handleFollow(event);
        break;
      case 5002:
        handleUnfollow(event);
        break;
      case 5019:
        handleHostList(event);
        break;
      case 9002:
        updateFollowState(event);
        break;
    }
  }

  private void updateFollowState(EventMsg event) {
    if (event == null) return;
    FollowBean data = (FollowBean) event.getData();
    if (data == null || adapter == null) return;
    List<HostBean> beanList = adapter.getHostList();
    // Example: with 5 rows, any position of 5 or more returns without changing anything.
    if (beanList.size() <= data.getPosition()) return;
    HostBean hostBean = beanList.get(data.getPosition());
    if (hostBean == null) return;
    hostBean.setIs_follow(data.getIs_follow());
    adapter.notifyListChanged();
  }

  private void handleUnfollow(EventMsg event) {
    LogUtils.log("--MyAttentionFragment---", "---handlerUnFollow----");
    if (event == null) return;
    FollowBean data = (FollowBean) event.getData();
    if (data == null) {
      ToastUtils.showToast("取消失败");
      return;
    }
    // Only handle requests made from this screen
    if (data.getFrom() != 9002) return;
    // Only status "1" counts as success; the row flag drops to 0 when its position is in range,
    // and App.needRefresh is set even when it is not.
    if (StringUtils.isEqual(data.getStatus(), "1")) {
      List<HostBean> beanList = adapter.getHostList();
      if (beanList.size() > data.getPosition()) {
        beanList.get(data.getPosition()).setIs_follow(0);
        adapter.notifyListChanged();
      }
      App.needRefresh = true;
      ToastUtils.showToast("取消成功");
    } else {
      ToastUtils.showToast("取消失败");
    }
  }

  /**
   * Counterpart of handleUnfollow that sets the flag to 1; a null bean shows the failure toast
   * before the origin check, so it is reported whichever screen asked.
   */
  private void handleFollow(EventMsg event) {
    LogUtils.log("--MyAttentionFragment---", "---handlerFollow----");
    if (event == null) return;
    FollowBean data = (FollowBean) event.getData();
    if (data == null) {
      ToastUtils.showToast("关注失败");
      return;
    }
    if (data.getFrom() != 9002) return;
    if (StringUtils.isEqual(data.getStatus(), "1")) {
      List<HostBean> beanList = adapter.getHostList();
      if (beanList.size() > data.getPosition()) {
        beanList.get(data.getPosition()).setIs_follow(1);
        adapter.notifyListChanged();
      }
      App.needRefresh = true;
      ToastUtils.showToast("关注成功");
    } else {
      ToastUtils.showToast("关注失败");
    }
  }

  /**
   * Both spinners stop first. Null data shows the empty view and ends load-more without touching
   * the rows; a non-empty list replaces on page 1 or appends later; an empty list clears the
   * adapter only on page 1 and always ends load-more.
   */
  @SuppressWarnings("unchecked") private void handleHostList(EventMsg event) {
    refreshLayout.finishLoadMore();
    refreshLayout.finishRefresh();
    if (event.getData() == null) {
      ll_no_network.setVisibility(View.VISIBLE);
      refreshLayout.finishLoadMoreWithNoMoreData();
      return;
    }
    List<HostBean> hostBeanList = (List<HostBean>) event.getData();
    if (hostBeanList != null && hostBeanList.size() > 0) {
      ll_no_network.setVisibility(View.GONE);
      if (page == 1) {
        adapter.resetList(hostBeanList, 0);
      } else {
        adapter.appendList(hostBeanList);
      }
    } else {
      // Example: page 3 returning no items keeps the rows from pages 1 and 2 and only stops
      // further load-more.
      if (page == 1) {
        ll_no_network.setVisibility(View.VISIBLE);
        adapter.setList(null);
      }
      refreshLayout.finishLoadMoreWithNoMoreData();
    }
  }

  @Override protected View getTitleBar() {
    return title_view;
  }

  /**
   * No presenter: requests go straight through ModuleManager and results arrive through
   * onReceiveEvent.
   */
  @Override protected BaseClearScreenPresenter createPresenter() {
    return null;
  }

  @Override protected Bundle getInitialArgs() {
    return null;
  }

  @Override protected boolean hasTitleBar() {
    return true;
  }
}
