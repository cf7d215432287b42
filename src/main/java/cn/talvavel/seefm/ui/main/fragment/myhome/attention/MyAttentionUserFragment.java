/*
 * Lists the users this account follows, twelve per request, in a pull-to-refresh list. The request
 * and reply path is the same as the host page, but with type "user". Code 5052 fills the list, and
 * codes 5001, 5002 and 9010 update one row's follow flag. pageIndex is written by the refresh and
 * load-more listeners just before each request. handleListResult reads it to decide whether
 * incoming rows replace or extend the list.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.attention;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.HostListAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * @Description: 我的关注->用户
 */
public class MyAttentionUserFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * One-based page of the latest request. Refresh resets it to 1; each load-more adds one.
     */
    int pageIndex = 1;
    /**
     * List type sent with every follow-list request from this page.
     */
    public static String attentionType = "user";
    private HostListAdapter adapter;

    public static MyAttentionUserFragment newInstance() {
        MyAttentionUserFragment fragment = new MyAttentionUserFragment();
        return fragment;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected View createContentView(Bundle initialArgs) {
        View view = getLayoutInflater().inflate(R.layout.fragment_my_attention, null, false);
        return view;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the next result replace the rows instead of
                // appending.
                pageIndex = 1;
                ModuleManager.getUserManager().requestFollowList(attentionType, pageIndex, 12);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after page 1, a pull-up sets pageIndex to 2 and requests page 2 with
                // size 12. The result is then appended after the first twelve rows.
                pageIndex = pageIndex + 1;
                ModuleManager.getUserManager().requestFollowList(attentionType, pageIndex, 12);
            }
        });
        // The reply is applied in handleListResult using adapter, so it must arrive after adapter
        // is assigned on the following line.
        ModuleManager.getUserManager().requestFollowList(attentionType, pageIndex, 12);
        adapter = new HostListAdapter(HostListAdapter.TYPE_MY_ATTENTION_USER);
        // The adapter is bound to recyclerView before setEmptyView, because setEmptyView by layout
        // id needs that binding.
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(R.layout.layout_no_data_layout);
        setNoDataView(adapter, "未发现关注痕迹哦", R.drawable.icon_no_attention);
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        // 5001 and 5002 also reach the host page. getUserVisibleHint lets only the page on screen
        // act on them. The 5052 list result is applied whether or not this page is visible.
        super.onReceiveEvent(msg);
        if(null != msg){
            switch (msg.getCode()) {
                case 5001://关注结果
                    if (getUserVisibleHint()) handleFollowResult(msg);
                    break;
                case 5002://取关结果
                    if (getUserVisibleHint()) handleUnfollowResult(msg);
                    break;
                case 9010://某个项关注状态更新 更新刷新列表
                    if (getUserVisibleHint()) updateFollowState(msg);
                    break;
                case 5052://用户列表结果
                    handleListResult(msg);
                    break;
            }
        }
    }

    /**
     * 更新某个项关注状态
     */
    private void updateFollowState(EventMsg msg) {
        // Sets is_follow on the row at the bean's position. A position equal to the row count or
        // larger is ignored, for example 5 with five rows. A null row is also ignored.
        if(null != msg) {
            FollowBean followBean = (FollowBean) msg.getData();
            if(null != followBean && null != adapter) {
                List<HostBean> list = adapter.getData();
                if (list.size() > followBean.getPosition()) {
                    HostBean hostBean = list.get(followBean.getPosition());
                    if (hostBean != null) {
                        hostBean.setIs_follow(followBean.getIs_follow());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 取关回调
     */
    private void handleUnfollowResult(EventMsg msg) {
        LogUtils.log("--MyAttentionFragment---", "---handlerUnFollow----");
        if (msg == null) return;
        FollowBean bean = (FollowBean) msg.getData();
        // A null bean is reported as a failed cancel.
        if (bean == null) {
            ToastUtils.showToast("取消失败");
            return;
        }

        // Only beans whose getFrom() is 9010 are handled here; any other origin returns with no
        // toast.
        if (bean.getFrom() != 9010) return;
        // Status "1" means success. The row is marked unfollowed (0) if its position is in range.
        // App.followsChanged is set either way.
        if (StringUtils.isEquals(bean.getStatus(), "1")) {
            List<HostBean> list = adapter.getData();
            if (list.size() > bean.getPosition()) {
                list.get(bean.getPosition()).setIs_follow(0);
                adapter.notifyDataSetChanged();
            }
            App.followsChanged = true;
            ToastUtils.showToast("取消成功");
        } else {
            ToastUtils.showToast("取消失败");
        }
    }

    /**
     * 关注回调
     */
    private void handleFollowResult(EventMsg msg) {
        LogUtils.log("--MyAttentionFragment---", "---handlerFollow----");
        if (msg == null) return;
        FollowBean bean = (FollowBean) msg.getData();
        if (bean == null) {
            ToastUtils.showToast("关注失败");
            return;
        }

        // Only beans whose getFrom() is 9010 reach the status check; others return silently.
        if (bean.getFrom() != 9010) return;
        if (StringUtils.isEquals(bean.getStatus(), "1")) {
            List<HostBean> list = adapter.getData();
            if (list.size() > bean.getPosition()) {
                // On success the row is marked followed (1) and the list redraws.
                list.get(bean.getPosition()).setIs_follow(1);
                adapter.notifyDataSetChanged();
            }
            App.followsChanged = true;
            ToastUtils.showToast("关注成功");
        } else {
            ToastUtils.showToast("关注失败");
        }
    }

    /**
     * 处理用户列表
     */
    private void handleListResult(EventMsg msg) {
        // The refresh and load-more indicators are stopped before the data is looked at, so they
        // end even on an empty or null result.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (msg.getData() != null) {
            List<HostBean> tempList = (List<HostBean>) msg.getData();
            // Non-empty data replaces the rows on page 1 and is appended on later pages. Empty
            // data on page 1 clears the rows so the empty view shows. Any empty or null data marks
            // the end of load-more.
            if (tempList != null && tempList.size() > 0) {
                if (pageIndex == 1) {
                    adapter.setNewData(tempList);
                } else {
                    adapter.addData(tempList);
                }
            } else {
                if (pageIndex == 1) {
                    adapter.setNewData(null);
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

}
