/*
 * Shows a paged list of region search results for a keyword passed in the fragment arguments.
 * onViewCreated sets the title and back action, wires a region-mode SearchAllAdapter to the
 * RecyclerView, and requests page 1 of 12 items from the home data source. Pull-to-refresh and
 * load-more issue further requests. Results come back later as event bus messages, and those with
 * code 6024 go to handleListResult, which fills or extends the adapter according to the shared
 * page counter.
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
import cn.talvavel.seefm.presenter.impl.SearchPresenter;
import cn.talvavel.seefm.ui.adapter.SearchAllAdapter;
import cn.talvavel.seefm.ui.adapter.DividerItemDecoration;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.model.event.EventMsg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * @PackageName: cn.talvavel.seefm.ui.main.fragment.homePageFragments
 * @Description: 与XX相关的区域视图
 **/
public class AreasRelatedFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    private SearchAllAdapter adapter;
    /**
     * Search term from the arguments; the empty default stays only when the fragment has no
     * arguments.
     */
    private String keyword = "";
    /**
     * Last requested page, starting at 1; handleListResult reads it to choose between replacing
     * and appending.
     */
    private int page = 1;


    public static AreasRelatedFragment newInstance() {
        return new AreasRelatedFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_search_areas, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
            keyword = arguments.getString("keyword");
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
        adapter.setEmptyView(R.layout.layout_no_data_layout);
        recyclerView.addItemDecoration(new DividerItemDecoration(R.dimen.dp_8, R.color.main_style_color_28));
        // Fetches the first page right away. The answer arrives later through onReceiveEvent, not
        // as a return value.
        ModuleManager.getHomeDataSource().search(keyword, page, 12);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // load the next page
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter advances before the request, so handleListResult treats the reply as
                // a later page and appends it.
                page++;
                ModuleManager.getHomeDataSource().search(keyword, page, 12);
            }

            // reload from the first page
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                ModuleManager.getHomeDataSource().search(keyword, page, 12);
            }
        });
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();

    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    public SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void onReceiveEvent(EventMsg message) {
        super.onReceiveEvent(message);
        if (message.getCode() == 6024) {
            handleListResult(message);
        }
    }

    private void handleListResult(EventMsg message) {

        // Both indicators stop before any check, so they end even for a null message or null data.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (message == null) return;
        // Null data clears the list and shows the no-results view only on page 1. On a later page
        // it returns with nothing added and the page left advanced.
        if (message.getData() == null) {
            if (page == 1) {
                adapter.setNewData(null);
                setNoDataView(adapter, "暂无搜索到任何痕迹呦～", R.drawable.icon_no_search_data_icon);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            return;
        }
        List list = (List) message.getData();
        // 没有获取到数据
        if (list == null || (page == 1 && list.size() <= 0)) {
            adapter.setNewData(null);
            setNoDataView(adapter, "暂无搜索到任何痕迹呦～", R.drawable.icon_no_search_data_icon);
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (page == 1) {
            adapter.setNewData(list);
        } else {
            adapter.addData(list);
            // Example: if page 3 returns an empty list, nothing is appended and load-more is
            // marked as having no more data.
            if (list.size() <= 0)
                refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

}
