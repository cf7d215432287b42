/*
 * Shows a paged, pull-to-refresh list of hosts and keeps each row's follow state in step with
 * follow events. A refresh resets pageIndex to 1 and a load-more increments it, and each then asks
 * the home data source for that page. The list arrives later as an event with code 110007, and
 * handleHostList uses the current pageIndex to decide between replacing and appending rows. Follow
 * and unfollow results (5001, 5002) and follow-state changes (9009) update the row at the position
 * carried in the FollowBean and redraw the list.
 */
package cn.talvavel.seefm.ui.main.fragment;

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
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.HostListAdapter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.model.event.EventMsg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class MoreHostFragment extends BaseFragment {
    /**
     * A 1-based page number shared by both refresh listeners and handleHostList; its value is read
     * when a response is handled, not when the request is made. For example, two load-mores after
     * the first page leave it at 3, so the next non-empty result is appended.
     */
    int pageIndex = 1;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;
    @BindView(R.id.title_view)
    ZGTitleBar title_view;

    private HostListAdapter hostAdapter;

    public static MoreHostFragment newInstance() {
        MoreHostFragment fragment = new MoreHostFragment();
        return fragment;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        View view1 = getLayoutInflater().inflate(R.layout.fragment_more_host_list, null, false);
        return view1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        title_view.setMainTitle("更多主持人");
        title_view.setMainTitleColor(R.color.white);
        title_view.setBackIcon(R.drawable.icon_return_white);
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageIndex = 1;
                ModuleManager.getHomeDataSource().requestMoreHostList(pageIndex);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageIndex++;
                ModuleManager.getHomeDataSource().requestMoreHostList(pageIndex);
            }
        });
        // Requests the first page; handleHostList handles the reply through onReceiveEvent.
        ModuleManager.getHomeDataSource().requestMoreHostList(pageIndex);

        hostAdapter = new HostListAdapter(4);
        recyclerView.setAdapter(hostAdapter);

        // The empty-state view is filled in once here; handleHostList later changes only its
        // visibility.
        iv_no_data.setImageResource(R.drawable.icon_no_attention);
        tv_no_data_content.setText("未发现更多主持人");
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
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);

        if (event != null) {
            // Codes not listed are ignored here, after super.onReceiveEvent has already seen the
            // event.
            switch (event.getCode()) {
                case 5001:
                    handleFollowResult(event);
                    break;
                case 5002:
                    handleUnfollowResult(event);
                    break;
                case 9009:
                    handleFollowChanged(event);
                    break;
                case 110007:
                    handleHostList(event);
                    break;
            }
        }

    }

    /**
     * Applies a follow-state change to the row at followBean.getPosition() when that index is
     * within the list. Unlike the result handlers, it does not check the event origin, set
     * App.needRefresh or show a toast.
     */
    private void handleFollowChanged(EventMsg event) {
        if (event != null) {
            FollowBean followBean = (FollowBean) event.getData();
            if (followBean != null) {
                if (hostAdapter != null) {
                    List<HostBean> beans = hostAdapter.getData();
                    if (beans.size() > followBean.getPosition()) {
                        HostBean hostBean = beans.get(followBean.getPosition());
                        if (hostBean != null) {
                            hostBean.setIs_follow(followBean.getIs_follow());
                            hostAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }


    /**
     * Only results whose origin code is 110005 are applied; others are dropped without a toast.
     * Status "1" counts as success: the row is marked unfollowed, App.needRefresh is set
     * and a success toast shows.
     */
    private void handleUnfollowResult(EventMsg event) {
        LogUtils.debug("--MyAttentionFragment---", "---handlerUnFollow----");
        if (event != null) {
            FollowBean followBean = (FollowBean) event.getData();
            // A result with no bean is reported as a failure, whatever its origin.
            if (followBean == null) {
                ToastUtils.showToast("取消失败");
            } else if (followBean.getFrom() == 110005) {

                if (StringUtils.isEqual(followBean.getStatus(), "1")) {
                    List<HostBean> beans = hostAdapter.getData();
                    // An out-of-range position skips the row update, but needRefresh is still set
                    // and the success toast still shows.
                    if ((beans.size() > followBean.getPosition())) {
                        HostBean hostBean = beans.get(followBean.getPosition());
                        hostBean.setIs_follow(0);
                        hostAdapter.notifyDataSetChanged();
                    }
                    App.needRefresh = true;
                    ToastUtils.showToast("取消成功");
                } else {
                    ToastUtils.showToast("取消失败");
                }
            }
        }
    }


    /**
     * Mirrors handleUnfollowResult. Only origin 110005 is handled, and status "1" marks the row
     * followed, sets App.needRefresh and shows a success toast.
     */
    private void handleFollowResult(EventMsg event) {
        LogUtils.debug("--MyAttentionFragment---", "---handlerFollow----");
        if (event != null) {
            FollowBean followBean = (FollowBean) event.getData();
            if (followBean == null) {
                ToastUtils.showToast("关注失败");
            } else if (followBean.getFrom() == 110005) {
                if (StringUtils.isEqual(followBean.getStatus(), "1")) {
                    List<HostBean> beans = hostAdapter.getData();
                    // As in handleUnfollowResult, a position past the end leaves the rows
                    // untouched while the success path continues.
                    if ((beans.size() > followBean.getPosition())) {
                        HostBean hostBean = beans.get(followBean.getPosition());
                        hostBean.setIs_follow(1);
                        hostAdapter.notifyDataSetChanged();
                    }
                    App.needRefresh = true;
                    ToastUtils.showToast("关注成功");
                } else {
                    ToastUtils.showToast("关注失败");
                }
            }
        }

    }

    private void handleHostList(EventMsg event) {
        // Both loading indicators are stopped first, so any response ends whichever of refresh or
        // load-more was running.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (event.getData() != null) {
            // The cast is unchecked; the payload of a 110007 event is taken to be a list of
            // HostBean.
            List<HostBean> hostBeans = (List<HostBean>) event.getData();
            if (hostBeans != null && hostBeans.size() > 0) {
                ll_no_network.setVisibility(View.GONE);
                // Page 1 replaces the rows so that a refresh drops stale hosts; later pages
                // append.
                if (pageIndex == 1) {
                    hostAdapter.setNewData(hostBeans);
                } else {
                    hostAdapter.addData(hostBeans);
                }
            } else {
                // An empty first page shows the empty view and clears the list, while an empty
                // later page keeps the loaded rows; for example, page 3 returning nothing leaves
                // pages 1 and 2 visible. Both cases mark that there is no more data to load.
                if (pageIndex == 1) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    hostAdapter.setNewData(null);
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Missing data counts as an empty result whatever pageIndex is: the empty view appears
            // and the loaded rows are cleared.
            ll_no_network.setVisibility(View.VISIBLE);
            hostAdapter.setNewData(null);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }
}
