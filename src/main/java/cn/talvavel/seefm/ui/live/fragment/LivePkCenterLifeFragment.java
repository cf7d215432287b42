/*
 * Shows a refreshable list of votes built from two results that arrive in turn as event messages.
 * A refresh runs 200 ms after setup and on each pull-down, and asks the user manager to refresh.
 * Code 3095 then stores the first list and requests the vote page, and code 3096 merges that page
 * into the stored list with header items and hands the result to the adapter. Every item is tagged
 * with a view type, and code 3099 sets status 3 on the item at a returned position. The voteList
 * field carries the first list from the 3095 step to the 3096 step, so the two results have to
 * arrive in that order.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.adapter.VoteAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LivePkCenterLifeFragment extends BaseFragment {
  @BindView(R.id.pk_center_title_view)
  ZGTitleBar pk_center_title_view;
  @BindView(R.id.pk_center_srl)
  SmartRefreshLayout pk_center_srl;
  @BindView(R.id.pk_center_rv)
  RecyclerView pk_center_rv;
  private VoteAdapter voteAdapter;
  /**
   * Holds the first list from code 3095, which handlePageResult later grows into the full adapter
   * data. It is null until 3095 arrives.
   */
  private List<VoteBean> voteList;

  public static LivePkCenterLifeFragment newInstance() {
    LivePkCenterLifeFragment fragment = new LivePkCenterLifeFragment();
    return fragment;
  }

  @Override
  protected View createContentView(Bundle savedInstanceState) {
    return getLayoutInflater().inflate(R.layout.fragment_live_pk_center_life, null, false);
  }

  @Override
  protected View getTitleBar() {
    return pk_center_title_view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setupPkList();
  }

  private void setupPkList() {
    voteAdapter = new VoteAdapter();
    pk_center_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
    voteAdapter.bindToRecyclerView(pk_center_rv);
    pk_center_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
      @Override
      public void onBackClick() {
        FragmentControl.getInstance().popFragment();
      }
    });
    // Only pull-down refresh is offered; the list does not page further.
    pk_center_srl.setEnableLoadMore(false);
    pk_center_srl.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        //执行刷新数据操作
        getStorageApiSync();
      }
    });
    //延时200毫秒后加载
    DelayUtils.delay(200, new DelayUtils.DelayCallback() {
      @Override
      public void run() {
        getStorageApiSync();
      }
    });
  }

  @Override
  public void onReceiveEvent(EventMsg msg) {
    super.onReceiveEvent(msg);
    switch (msg.getCode()) {
      case 3095:
        handleVoteList(msg);
        break;
      case 3096:
        handlePageResult(msg);
        break;
      case 3099:
        handleVoteResult(msg);
        break;
    }
  }

  private void handleVoteResult(EventMsg msg) {
    if (msg == null) {
      return;
    }
    VoteBean voteBean = (VoteBean) msg.getData();
    // A missing or failed result shows the error toast and changes nothing.
    if (voteBean == null || !voteBean.isOk()) {
      ToastUtils.showError(msg);
      return;
    }
    int position = voteBean.getPosition();
    // A negative position is skipped, and so is a null item at that position.
    if (position < 0) {
      return;
    }
    VoteBean voteBeanNew = (VoteBean) voteAdapter.getItem(position);
    if (voteBeanNew == null) {
      return;
    }
    // The status is changed on the shown item itself, then the whole list is redrawn.
    voteBeanNew.setStatus(3);
    voteAdapter.notifyDataSetChanged();
  }

  private void handleVoteList(EventMsg msg) {
    // A null message keeps the previous voteList. Either way the vote page is requested next, and
    // its result arrives as code 3096.
    if (msg != null) {
      this.voteList = (List<VoteBean>) msg.getData();
      if (voteList != null && voteList.size() > 0) {
        for (VoteBean vote : voteList) {
          // Every item of the first list gets view type 3.
          vote.setViewType(3);
        }
      }
    }
    ModuleManager.getUserManager().requestVotePage();
  }

  private void handlePageResult(EventMsg msg) {
    // The spinner is stopped first, so it ends even when the message is null.
    pk_center_srl.finishRefresh();
    if (msg != null) {
      List<VoteBean> resultList = (List<VoteBean>) msg.getData();
      if (resultList != null && resultList.size() > 0) {
        // For example, 2 stored items and a page of 3 give the types [3, 3, 5, 4, 4, 4]. With an
        // empty or null stored list, the same page gives [2, 5, 4, 4, 4].
        for (VoteBean result : resultList) {
          result.setViewType(4);
        }
        //加个头部的VoteBean,ViewType是5
        VoteBean voteBean2 = new VoteBean();
        voteBean2.setViewType(5);
        resultList.add(0, voteBean2);
        if (voteList != null) {
          if (voteList.size() == 0) {
            VoteBean voteBean1 = new VoteBean();
            voteBean1.setViewType(2);
            voteList.add(0, voteBean1);
          }
          voteList.addAll(resultList);
        } else {
          voteList = new ArrayList<>();
          VoteBean voteBean1 = new VoteBean();
          voteBean1.setViewType(2);
          voteList.add(0, voteBean1);
          voteList.addAll(resultList);
        }
      } else {
        // For an empty or missing page, a single type-1 item is added only when the stored list is
        // empty or null, giving [1]. A non-empty stored list is shown as it is.
        if (voteList != null) {
          if (voteList.size() == 0) {
            VoteBean voteBean2 = new VoteBean();
            voteBean2.setViewType(1);
            voteList.add(voteBean2);
          }
        } else {
          voteList = new ArrayList<>();
          VoteBean voteBean2 = new VoteBean();
          voteBean2.setViewType(1);
          voteList.add(voteBean2);
        }
      }
    }
    // This runs even for a null message, which shows the stored list unchanged.
    voteAdapter.setNewData(voteList);
  }

  private void getStorageApiSync() {
    // The same request serves both the delayed first load and every pull-down.
    ModuleManager.getUserManager().refreshPk();
  }

  @Override
  protected BaseClearScreenPresenter createPresenter() {
    return null;
  }

  @Override
  protected Bundle getInitialArgs() {
    return null;
  }

  @Override
  protected boolean isEventBusEnabled() {
    return true;
  }
}
