/*
 * Shows region-type search results for one keyword as a paged list with pull-to-refresh and
 * load-more. onViewCreated reads the keyword from the "keyword" argument and requests page 1, with
 * 12 items per page, through ModuleManager's home data source. Results come back later as an event
 * with code 6024. The page field ties requests to results: refresh resets it to 1, load-more
 * increments it, and handleSearchResult replaces the list on page 1 and appends on any other page.
 */
package cn.talvavel.seefm.ui.main.fragment.search;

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
import cn.talvavel.seefm.presenter.impl.MainPagerPresenter;
import cn.talvavel.seefm.ui.adapter.DividerItemDecoration;
import cn.talvavel.seefm.ui.adapter.SearchAllAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class AreasRelatedFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.title_view)
    ZGTitleBar title_view;

    private SearchAllAdapter adapter;
    /**
     * Stays empty unless an arguments bundle is present.
     */
    private String keyword = "";
    /**
     * Set before each search call and read by handleSearchResult to choose between replacing and
     * appending. It must always hold the page that was requested last.
     */
    private int page = 1;

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Returns a new MainPagerPresenter on each call, because createPresenter builds one every
     * time.
     */
    public BaseClearScreenPresenter getSwipeBackLayout(){
        return  createPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_search_areas, null, false);
    }

    public static AreasRelatedFragment newInstance() {
        AreasRelatedFragment fragment = new AreasRelatedFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            keyword = arguments.getString("keyword");
        }
        title_view.setTitle("与“" + keyword + "”相关的内容");
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {

            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        adapter = new SearchAllAdapter(SearchAllAdapter.TYPE_REGION);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(recyclerView);
        // The no-data layout is set as the empty view. handleSearchResult later fills it with its
        // own text and icon when a first page comes back empty.
        adapter.setEmptyView(R.layout.layout_no_data_layout);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.dimen.dp_8, R.color.main_style_color_28));

        // Reset before the first request so the reply replaces the list instead of being appended.
        page = 1;
        ModuleManager.getHomeDataSource().search(keyword, page, 12);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Incremented before the request, so the reply for page 2 is appended after the
                // first 12 items instead of replacing them.
                page++;
                ModuleManager.getHomeDataSource().search(keyword, page, 12);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh goes back to page 1, so its reply replaces the whole list.
                page = 1;
                ModuleManager.getHomeDataSource().search(keyword, page, 12);
            }
        });

    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    public MainPagerPresenter createPresenter() {
        return new MainPagerPresenter();
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        if (msg.getCode() == 6024) {
            handleSearchResult(msg);
        }
    }

    private void handleSearchResult(EventMsg msg) {
        // Both indicators are stopped first, whichever gesture started the request. This way they
        // also stop when the event carries no usable data.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (msg == null) return;
        if (msg.getData() == null) {
            // A missing result on page 1 clears the list, shows the no-data view and blocks
            // further load-more. On a later page the rows already loaded are kept and nothing else
            // happens.
            if (page == 1) {
                adapter.setNewData(null);
                setNoDataView(adapter, "暂无搜索到任何痕迹呦～", R.drawable.icon_no_search_data_icon);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        List dataBeans = (List) msg.getData();
        // && binds tighter than ||, so this branch takes a null list or an empty first page. An
        // empty later page falls through to the append branch below.
        if (dataBeans == null || page == 1 && dataBeans.size() <= 0) {
            adapter.setNewData(null);
            setNoDataView(adapter, "暂无搜索到任何痕迹呦～", R.drawable.icon_no_search_data_icon);
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (page == 1) {
            adapter.setNewData(dataBeans);
        } else {
            adapter.addData(dataBeans);
            // An empty later page adds nothing, then calls finishLoadMoreWithNoMoreData().
            if (dataBeans.size() <= 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }
}
