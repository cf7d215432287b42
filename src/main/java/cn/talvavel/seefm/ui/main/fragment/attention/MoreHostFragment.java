/*
 * Shows a paged list of hosts with a back title bar, pull-to-refresh and load-more. Each request
 * goes to the home data source with pageNum. The reply comes back as event 110007, and
 * handleHostList either replaces the list (page 1) or appends to it. Follow and unfollow results
 * (5001, 5002) and follow updates (9009) change the is_follow value of the item at the reported
 * position and redraw the list. Follow and unfollow results are acted on only when they came from
 * 110005. A successful follow change sets App.followsChanged, which
 * ConcernFragment.refreshAttentionFragments checks.
 */
package cn.talvavel.seefm.ui.main.fragment.attention;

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
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.HostListAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.Collection;
import java.util.List;

public class MoreHostFragment extends BaseFragment {
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page numbers start at 1. Refresh resets this to 1 and load-more adds 1. handleHostList reads
     * it to decide between replacing and appending, for example page 3 after two load-mores is
     * appended.
     */
    int pageNum = 1;
    private HostListAdapter adapter;

    public static MoreHostFragment newInstance() {
        return new MoreHostFragment();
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
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_more_host_list, null, false);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses the MainActivity instance as the context for the layout manager.
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        title_view.setMainTitle("更多主持人");
        title_view.setMainTitleColor(R.color.white);
        title_view.setLeftIcon(R.drawable.icon_return_white);
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNum = 1;
                ModuleManager.getHomeDataSource().requestMoreHostList(pageNum);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum = pageNum + 1;
                ModuleManager.getHomeDataSource().requestMoreHostList(pageNum);
            }
        });
        // The first page is requested when the view is created, using the starting pageNum of 1.
        ModuleManager.getHomeDataSource().requestMoreHostList(pageNum);
        adapter = new HostListAdapter(4);
        recyclerView.setAdapter(adapter);
        // Sets the image and message shown when the list is empty.
        iv_no_data.setImageResource(R.drawable.icon_no_attention);
        tv_no_data_content.setText("未发现更多主持人");
    }

    @Override
    public void onReceiveEvent(EventMsg eventMsg) {
        super.onReceiveEvent(eventMsg);
        // Codes not listed below get no handling here beyond the superclass.
        if (eventMsg != null) {
            switch (eventMsg.getCode()) {
                case 9009:
                    handleFollowUpdate(eventMsg);
                    break;
                case 5001:
                    handleFollow(eventMsg);
                    break;
                case 5002:
                    handleUnFollow(eventMsg);
                    break;
                case 110007:
                    handleHostList(eventMsg);
                    break;
            }
        }
    }

    private void handleFollowUpdate(EventMsg eventMsg) {
        if (eventMsg != null) {
            FollowBean mData = (FollowBean) eventMsg.getData();
            if (mData != null && adapter != null) {
                List<HostBean> dataList = adapter.getData();
                // Checks the position against the list size before reading, for example a size of
                // 3 with position 3 skips the update.
                if (dataList.size() > mData.getPosition()) {
                    HostBean bean = dataList.get(mData.getPosition());
                    if (bean != null) {
                        bean.setIs_follow(mData.getIs_follow());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void handleUnFollow(EventMsg eventMsg) {
        LogUtils.log("--MyAttentionFragment---", "---handlerUnFollow----");
        if (eventMsg != null) {
            FollowBean mData = (FollowBean) eventMsg.getData();
            if (mData != null) {
                // ignore results triggered from other screens
                if (mData.getFrom() != 110005) {
                    return;
                }
                // Only the status string "1" counts as success. Any other status, or missing data,
                // shows the failure toast.
                if (StringUtils.isEqual(mData.getStatus(), "1")) {
                    List<HostBean> dataList = adapter.getData();
                    if (dataList.size() > mData.getPosition()) {
                        HostBean bean = dataList.get(mData.getPosition());
                        bean.setIs_follow(0);
                        adapter.notifyDataSetChanged();
                    }
                    // Set on any success, even when the position was out of range and no row
                    // changed.
                    App.followsChanged = true;
                    ToastUtils.showToast("取消成功");
                } else {
                    ToastUtils.showToast("取消失败");
                }
            } else {
                ToastUtils.showToast("取消失败");
            }
        }
    }

    private void handleFollow(EventMsg eventMsg) {
        LogUtils.log("--MyAttentionFragment---", "---handlerFollow----");
        if (eventMsg != null) {
            FollowBean mData = (FollowBean) eventMsg.getData();
            if (mData != null) {
                // ignore results triggered from other screens
                if (mData.getFrom() != 110005) {
                    return;
                }
                if (StringUtils.isEqual(mData.getStatus(), "1")) {
                    // Same steps as handleUnFollow, but it sets is_follow to 1 and shows the
                    // follow messages.
                    List<HostBean> dataList = adapter.getData();
                    if (dataList.size() > mData.getPosition()) {
                        HostBean bean = dataList.get(mData.getPosition());
                        bean.setIs_follow(1);
                        adapter.notifyDataSetChanged();
                    }
                    App.followsChanged = true;
                    ToastUtils.showToast("关注成功");
                } else {
                    ToastUtils.showToast("关注失败");
                }
            } else {
                ToastUtils.showToast("关注失败");
            }
        }
    }

    private void handleHostList(EventMsg eventMsg) {
        // Both spinners are stopped whatever started the request, because a reply does not say
        // whether it came from refresh or load-more.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (eventMsg.getData() != null) {
            // Unchecked cast. The list type comes from what the data source puts into event
            // 110007.
            List<HostBean> list = (List<HostBean>) eventMsg.getData();
            if (list != null && list.size() > 0) {
                ll_no_network.setVisibility(View.GONE);
                if (pageNum == 1) {
                    adapter.setNewData(list);
                } else {
                    adapter.addData((Collection<HostBean>) list);
                }
            } else {
                // An empty first page shows the empty view and clears the adapter. An empty later
                // page keeps the rows already loaded. Both cases turn off further load-more.
                if (pageNum == 1) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    adapter.setNewData(null);
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Null data clears the list and shows the empty view whatever the current page is.
            ll_no_network.setVisibility(View.VISIBLE);
            adapter.setNewData(null);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected View getTitleBar() {
        // Gives the base fragment this screen's title bar.
        return title_view;
    }
}
