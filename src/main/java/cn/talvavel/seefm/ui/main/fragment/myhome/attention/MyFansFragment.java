/*
 * Shows the user's fans as a paged, pull-to-refresh list and keeps each row's follow state in step
 * with follow and unfollow results. onViewCreated sets up the title bar and the refresh and
 * load-more listeners, then requests page 1 from the user manager. The list arrives later through
 * onReceiveEvent, which sends each event code to one handler. The pageNo field links the two
 * sides: the listeners set it before each request, and handleFansList reads it to decide whether a
 * reply replaces the list or is appended.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.attention;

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

import java.util.List;

public class MyFansFragment extends BaseFragment {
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
     * Page of the request now in flight, where 1 means a fresh list. Pull-down resets it to 1,
     * load-more adds one, and handleFansList reads it when the reply comes back.
     */
    int pageNo = 1;
    /**
     * Holds the rows that every event handler below reads and updates.
     */
    HostListAdapter fansAdapter;

    public static MyFansFragment newInstance() {
        return new MyFansFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_my_fans, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        title_view.setTitle("粉丝");
        title_view.setLeftIcon(R.drawable.icon_return_white);
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-down restarts from page 1 so that handleFansList replaces the list instead
                // of appending to it.
                pageNo = 1;
                ModuleManager.getUserManager().loadFans(pageNo, 12);
            }
        });
        //加载更多
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advanced before the request, so the reply is handled as page 2, 3 and so on, and
                // is appended.
                pageNo++;
                ModuleManager.getUserManager().loadFans(pageNo, 12);
            }
        });
        ModuleManager.getUserManager().loadFans(pageNo, 12);
        fansAdapter = new HostListAdapter(HostListAdapter.TYPE_FOLLOW_USER);
        recyclerView.setAdapter(fansAdapter);
        iv_no_data.setImageResource(R.drawable.icon_no_attention);
        // Stays -1 when there is no login data, which matches neither branch below, so the
        // empty-state text is left as the layout has it.
        int star = -1;
        if (ModuleManager.getUserManager().getLoginData() != null)
            star = ModuleManager.getUserManager().getLoginData().getStar();
        if (star == 0) {
            tv_no_data_content.setText("还没被关注呢");
        } else if (star == 1) {
            tv_no_data_content.setText("开播更容易吸粉哦");
        }
    }
    /**
     * Dispatches bus events by code. A null message stops before the switch, and codes not listed
     * are ignored.
     */
    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        if (msg == null)
            return;
        switch (msg.getCode()) {
            case 5020://粉丝
                handleFansList(msg);
                break;
            case 5001://关注
                onFollowResult(msg);
                break;
            case 5002:// unfollow 取消
                onUnfollowResult(msg);
                break;
            case 9003://关注状态变化
                updateFollowStatus(msg);
                break;
            default:
                break;
        }
    }
    //同步列表中的关注状态
    private void updateFollowStatus(EventMsg msg) {
        // Uses the row index carried in the FollowBean. An index past the end of the loaded list,
        // such as 12 when only 10 rows are loaded, drops the update.
        if (msg == null)
            return;
        FollowBean followBean = (FollowBean) msg.getData();
        if (followBean == null)
            return;
        if (fansAdapter == null)
            return;
        List<HostBean> data = fansAdapter.getData();
        if (data.size() <= followBean.getPosition())
            return;
        HostBean hostBean = data.get(followBean.getPosition());
        if (hostBean == null)
            return;
        // Copies is_follow onto that row and redraws the whole list.
        hostBean.setIs_follow(followBean.getIs_follow());
        fansAdapter.notifyDataSetChanged();
    }
    //取消成功或者失败接口
    private void onUnfollowResult(EventMsg msg) {
        if (msg == null) return;
        FollowBean followBean = (FollowBean) msg.getData();
        if (followBean == null) {
            ToastUtils.showToast("取消失败");
            return;
        }
        // Only results whose from value is 9003 are handled here. Any other result returns with no
        // toast and no row change.
        if (followBean.getFrom() != 9003)
            return;
        // Only a status equal to "1" counts as success. Anything else shows the failure toast.
        if (StringUtils.isEqual(followBean.getStatus(), "1")) {
            List<HostBean> data = fansAdapter.getData();
            // An out-of-range position skips the row update but still sets the changed flag and
            // shows the success toast.
            if (data.size() > followBean.getPosition()) {
                HostBean hostBean = data.get(followBean.getPosition());
                hostBean.setIs_follow(0);
                fansAdapter.notifyDataSetChanged();
            }
            // Sets the shared App.followsChanged flag on each successful change, whether or not a
            // row here was updated.
            App.followsChanged = true;
            ToastUtils.showToast("取消成功");
        } else {
            ToastUtils.showToast("取消失败");
        }
    }
    //关注成功或失败
    private void onFollowResult(EventMsg msg) {
        if (msg == null) {
            return;
        }
        FollowBean followBean = (FollowBean) msg.getData();
        if (followBean == null) {
            ToastUtils.showToast("关注失败");
            return;
        }
        // Same checks as onUnfollowResult, except that success sets is_follow to 1 instead of 0.
        if (followBean.getFrom() != 9003)
            return;
        if (StringUtils.isEqual(followBean.getStatus(), "1")) {
            List<HostBean> data = fansAdapter.getData();
            if (data.size() > followBean.getPosition()) {
                HostBean hostBean = data.get(followBean.getPosition());
                hostBean.setIs_follow(1);
                fansAdapter.notifyDataSetChanged();
            }
            App.followsChanged = true;
            ToastUtils.showToast("关注成功");
        } else {
            ToastUtils.showToast("关注失败");
        }
    }
    private void handleFansList(EventMsg msg) {
        // Both spinners are stopped first, so whichever gesture started the request ends, whatever
        // the outcome.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // A null payload shows the ll_no_network view and turns off further load-more without
        // touching the rows.
        if (msg.getData() == null) {
            ll_no_network.setVisibility(View.VISIBLE);
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        List<HostBean> data = (List<HostBean>) msg.getData();
        if (data != null && data.size() > 0) {
            ll_no_network.setVisibility(View.GONE);
            // Page 1 replaces the rows. A reply that arrives with pageNo 3 is appended after the
            // rows from pages 1 and 2.
            if (pageNo == 1) {
                fansAdapter.setNewData(data);
            } else {
                fansAdapter.addData(data);
            }
        } else {
            // An empty later page keeps the existing rows, while an empty first page clears them
            // and shows the empty view. In both cases load-more is switched off.
            if (pageNo == 1) {
                ll_no_network.setVisibility(View.VISIBLE);
                fansAdapter.setNewData(null);
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
    /**
     * Opts this fragment into bus events, which onReceiveEvent depends on.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * No presenter is used: requests go through ModuleManager and replies arrive as events.
     */
    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }
}
