/*
 * Shows a horizontal row of hosts and a paged vertical list of programs, under a header reading
 * 我的关注 (my follows) when logged in and 推荐 (recommended) otherwise. Loads are requested through
 * ModuleManager.getContentApi(), and the results come back later as EventMsg codes in
 * onReceiveEvent, which fill the two adapters. The page field is shared by the request and result
 * paths: 1 means replace the list, and higher means append. dataLoaded keeps the first load from
 * repeating, whether onViewCreated or setUserVisibleHint starts it.
 */
package cn.talvavel.seefm.ui.main.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FragmentPresenter;
import cn.talvavel.seefm.ui.adapter.HostListAdapter;
import cn.talvavel.seefm.ui.adapter.ProgramAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collection;
import java.util.List;

public class AttentionFragment extends BaseFragment {
    private static final String TAG = "AttentionFragment";
    @BindView(R.id.rc_host_list)
    RecyclerView rc_host;
    @BindView(R.id.rc_program_list)
    RecyclerView rc_program;
    @BindView(R.id.tv_guess_you_like)
    TextView tv_guess_you_like;
    @BindView(R.id.top_view)
    LinearLayout top_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private HostListAdapter hostAdapter;
    private ProgramAdapter programAdapter;
    /**
     * Holds only the most recent page of results, not the whole list; loadNextPage reads its size.
     */
    private List<ProgramBean> programs;
    /**
     * Program page number, reset to 1 by every full refresh.
     */
    private int page = 1;
    /**
     * Set once a non-empty first page of programs or a non-empty host list arrives.
     */
    private boolean dataLoaded = false;

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    public static AttentionFragment newInstance() {
        return new AttentionFragment();
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    public FragmentPresenter newPresenter() {
        return new FragmentPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_attentio, null, false);
    }

    @Override
    protected View getTitleBar() {
        return top_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Loads now only if the tab is already visible; otherwise setUserVisibleHint starts the
        // load when the tab is shown. initViews runs first so the adapters exist before any result
        // event arrives.
        if (!dataLoaded && getUserVisibleHint()) {
            refreshData();
        }
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rc_host.setLayoutManager(layoutManager);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                StatisticsUtils.onEvent("Follow_Flash_Nav1");
                loadNextPage();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });

        programAdapter = new ProgramAdapter(ProgramAdapter.TYPE_ATTENTION_PROGRAM);
        LinearLayoutManager manager = new LinearLayoutManager(MainActivity.getInstance());
        rc_program.setLayoutManager(manager);
        rc_program.setAdapter(programAdapter);

        // The header text follows the login state at view creation; events 4002 and 5000 change it
        // later.
        if (ModuleManager.getUserManager().isLoggedIn()) {
            tv_guess_you_like.setText("我的关注");
        } else {
            tv_guess_you_like.setText("推荐");
        }
        hostAdapter = new HostListAdapter(2);
        rc_host.setAdapter(hostAdapter);
    }

    /**
     * Dispatches on the event code; codes not listed here reach only the base class.
     */
    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 9001:
                applyFollowUpdate(event);
                break;
            case 5001:
                handleFollowResponse(event);
                break;
            case 9004: {
                // Reloads the program list from the first page; hosts are left as they are.
                FollowBean attentionBean = (FollowBean) event.getData();
                if (attentionBean == null) return;
                page = 1;
                loadPrograms();
                break;
            }
            case 7001:
                handleHostsLoaded(event);
                break;
            case 7002:
                handleProgramsLoaded(event);
                break;
            case 4002: {
                LoginData data = (LoginData) event.getData();
                if (data == null || !data.isOk()) {
                    return;
                }
                tv_guess_you_like.setText("我的关注");
                refreshData();
                break;
            }
            case 5000: {
                tv_guess_you_like.setText("推荐");
                refreshData();
                break;
            }
            // Requests hosts with the shared page counter and a count of 6, without touching
            // programs.
            case 7005:
                ModuleManager.getContentApi().loadHosts(page, 6);
                break;
        }
    }

    /**
     * Applies the outcome of a follow request to the host at the reported position. Status "1"
     * marks the host followed and redraws the row; any other status, or an out-of-range position,
     * shows a 关注失败 (follow failed) toast.
     */
    private void handleFollowResponse(EventMsg event) {
        FollowBean followBean = (FollowBean) event.getData();
        if (followBean == null) {
            return;
        }
        // only results of follow requests started from the host list
        if (followBean.getFrom() != 9001) {
            return;
        }
        if (hostAdapter != null) {
            List<HostBean> hosts = hostAdapter.getData();
            if (hosts.size() > followBean.getPosition() && hosts.get(followBean.getPosition()) != null) {
                if (StringUtils.isEqual("1", followBean.getStatus())) {
                    hosts.get(followBean.getPosition()).setIs_follow(1);
                    if (hostAdapter != null) {
                        hostAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast("关注失败");
                }
            } else {
                ToastUtils.showToast("关注失败");
            }
        }
    }

    /**
     * Copies is_follow from the event onto the host at its position. Unlike handleFollowResponse,
     * an out-of-range position or a missing host is ignored without a toast.
     */
    private void applyFollowUpdate(EventMsg event) {
        if (event != null) {
            FollowBean followBean = (FollowBean) event.getData();
            if (followBean == null) {
                return;
            }
            if (hostAdapter != null) {
                List<HostBean> hosts = hostAdapter.getData();
                if (hosts.size() > followBean.getPosition()) {
                    HostBean hostBean = hosts.get(followBean.getPosition());
                    if (hostBean != null) {
                        hostBean.setIs_follow(followBean.getIs_follow());
                        if (hostAdapter != null) {
                            hostAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Answers both pull-to-refresh and load-more, so both indicators are stopped first. Page 1
     * replaces the list and any later page appends. An empty result clears the list only on page 1
     * and marks no more data. Example: page 2 returns 5 items, which are appended and left in
     * programs, so the next loadNextPage sees 5 < 12 and stops.
     */
    private void handleProgramsLoaded(EventMsg event) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (event.getData() != null) {
            // Stored even when empty, so an empty page also stops loadNextPage.
            programs = (List<ProgramBean>) event.getData();
            if (programs != null && programs.size() > 0) {
                if (page == 1) {
                    dataLoaded = true;
                    programAdapter.setNewData(programs);
                } else {
                    programAdapter.addData((Collection<ProgramBean>) programs);
                }
            } else {
                if (page == 1) {
                    programAdapter.setNewData(null);
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // Null data keeps the current list and the previous programs value.
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Non-empty data replaces the host row and an empty list clears it. Null data only records a
     * message on the event and leaves the row as it is.
     */
    private void handleHostsLoaded(EventMsg event) {
        if (event.getData() != null) {
            List<HostBean> data = (List<HostBean>) event.getData();
            if (data != null && data.size() > 0) {
                dataLoaded = true;
                hostAdapter.setNewData(data);
            } else {
                hostAdapter.setNewData(null);
            }
        } else {
            event.setMsg("网络异常");
        }
    }

    /**
     * Programs and hosts are requested together; both answers arrive asynchronously as events 7002
     * and 7001.
     */
    private void refreshData() {
        page = 1;
        loadPrograms();
        ModuleManager.getContentApi().loadHosts(page, 6);
    }

    /**
     * 12 matches the page size used by loadPrograms. For example, 12 items on page 1 moves to page
     * 2, while 11 items ends paging.
     */
    private void loadNextPage() {
        // a full page means more may follow
        if (programs != null && programs.size() >= 12) {
            page++;
            loadPrograms();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Requests 12 programs for the current page, so callers set page first.
     */
    public void loadPrograms() {
        ModuleManager.getContentApi().loadPrograms(page, 12);
    }

    /**
     * A ViewPager can call this before the view exists, so a null refreshLayout means there is
     * nothing to do yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (refreshLayout == null) {
            return;
        }
        // autoRefresh triggers the refresh listener, which calls refreshData. Clearing
        // App.needRefresh here keeps the second branch from refreshing again in the same call.
        if (!dataLoaded && getUserVisibleHint() && getRootView() != null) {
            refreshLayout.autoRefresh();
            App.needRefresh = false;
        }
        // Once data is loaded, a set App.needRefresh makes the tab reload when it becomes visible,
        // and the flag is then cleared.
        if (App.needRefresh && getUserVisibleHint() && dataLoaded) {
            refreshLayout.autoRefresh();
            App.needRefresh = false;
        }
    }
}
