/*
 * Shows a paged, pull-to-refresh list of channels fetched through the home data source. Requests
 * go out through ModuleManager, and results come back later as an EventMsg, which onReceiveEvent
 * routes to showResult. The shared page field ties the two together: it picks the page to fetch,
 * and it tells showResult whether to replace the rows or append to them. The event bus is switched
 * on so that these results reach the fragment.
 */
package cn.talvavel.seefm.ui.main.fragment.square;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.ChannelAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Collection;
import java.util.List;

public class FrequencyListFragment extends BaseFragment {

    @BindView(R.id.title_view)
    ZGTitleBar title_view;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initFrequencyList. showResult replaces its rows for page 1 and appends rows for
     * later pages.
     */
    ChannelAdapter adapter;

    /**
     * Current page, counting from 1. Load-more increments it before requesting and refresh resets
     * it to 1. showResult reads it when the reply arrives, so it must still match the request that
     * reply answers.
     */
    int page = 1;

    public static FrequencyListFragment newInstance() {
        return new FrequencyListFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_frequency_list, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All view wiring and the first page request happen in initFrequencyList.
        initFrequencyList();
    }

    private void initFrequencyList() {
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        adapter = new ChannelAdapter(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // setEmptyView with a layout id inflates into the bound RecyclerView, so the adapter must
        // be bound first.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_no_data_layout);

        // First request: page 1 with 12 items per page. The reply arrives later as the event that
        // onReceiveEvent handles.
        ModuleManager.getHomeDataSource().getFrequencyList(page, 12);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // For example, after page 1 is shown, the first load-more asks for page 2 with 12
                // items, and showResult then appends what comes back.
                page++;
                ModuleManager.getHomeDataSource().getFrequencyList(page, 12);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes showResult replace the rows instead of appending to them.
                page = 1;
                ModuleManager.getHomeDataSource().getFrequencyList(page, 12);
            }
        });

        setNoDataView(adapter, "哎呦，一条内容都没有", R.drawable.icon_nodata);
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Only code 120003 is handled here. Every other code goes only to the base class.
        switch (msg.getCode()) {
            case 120003:
                showResult(msg);
                break;
        }
    }

    private void showResult(EventMsg msg) {
        // Both indicators are stopped on every reply, so whichever gesture started the request
        // stops spinning.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // A null payload clears the list only on page 1. On a later page the rows already shown
        // stay as they are.
        if (msg.getData() == null) {
            if (page == 1) {
                adapter.setNewData(null);
            }
        } else {
            List branchBeans = (List) msg.getData();
            if (branchBeans != null && branchBeans.size() > 0) {
                // Page 1 replaces the whole list. Any later page adds to the end, so page 3 shows
                // after pages 1 and 2.
                if (page == 1) {
                    adapter.setNewData(branchBeans);
                } else {
                    adapter.addData((Collection) branchBeans);
                }
            } else {
                // An empty list also clears page 1, and only this branch calls finishLoadMoreWithNoMoreData(); a null payload
                // does not.
                if (page == 1) {
                    adapter.setNewData(null);
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }
}
