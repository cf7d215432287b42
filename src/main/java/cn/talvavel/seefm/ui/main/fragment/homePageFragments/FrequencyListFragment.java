/*
 * Shows a paged list of frequencies in a ChannelAdapter, requesting page 1 of 12 items from the
 * home data source as soon as the view is created. Pull-to-refresh resets the page counter and
 * load-more advances it, and each issues another request. Replies arrive as event bus messages,
 * and those with code 120003 reach handleListResult, which replaces the list for page 1 and
 * appends to it otherwise.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.ChannelAdapter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.model.event.EventMsg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * @Description: 频率列表界面
 **/
public class FrequencyListFragment extends BaseFragment {


    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ChannelAdapter adapter;
    /**
     * Last requested page, shared by the listeners and handleListResult; a value of 1 means the
     * reply replaces the data.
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
        initView();
    }

    private void initView() {
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        adapter = new ChannelAdapter(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_no_data_layout);
        // Issued before the listeners are set; its result is delivered later through
        // onReceiveEvent.
        ModuleManager.getHomeDataSource().getFrequencyList(page, 12);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // load the next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request, so the reply for page 2 is appended rather than
                // replacing page 1.
                page++;
                ModuleManager.getHomeDataSource().getFrequencyList(page, 12);
            }

            // reload from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                ModuleManager.getHomeDataSource().getFrequencyList(page, 12);
            }
        });
        // Sets the message and icon the adapter shows when it holds no items.
        setNoDataView(adapter, "哎呦，一条内容都没有", R.drawable.icon_nodata);
    }

    @Override
    public void onReceiveEvent(EventMsg message) {
        super.onReceiveEvent(message);
        if (message.getCode() == 120003) {
            handleListResult(message);

        }
    }

    /**
     * An empty or missing list on any page calls refreshLayout.finishLoadMoreWithNoMoreData(). Only page 1 also clears the
     * existing data.
     */
    private void handleListResult(EventMsg message) {
        // Both indicators stop first, so every reply ends the refresh or load-more animation.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        // Null data clears the list on page 1 only, and unlike an empty list it does not mark
        // load-more as finished.
        if (message.getData() == null) {
            if (page == 1) {
                adapter.setNewData(null);
            }
            return;
        }
        List list = (List) message.getData();
        // 没有获取到数据
        if (list == null || list.size() <= 0) {
            if (page == 1) {
                adapter.setNewData(null);
            }
            // Reached on page 1 and on later pages, so after any empty reply load-more shows no
            // more data. For example, an empty page 4 leaves pages 1 to 3 on screen.
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (page == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
        }
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // Returns null, so no presenter is created; this fragment requests its data through
        // ModuleManager directly.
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
