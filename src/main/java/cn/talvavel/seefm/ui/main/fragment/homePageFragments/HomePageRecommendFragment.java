/*
 * A pager tab that lists recommendation sections. A refresh, or the first time the tab becomes
 * visible, calls refreshUser, and the reply (event 6001) replaces the whole list. A section's
 * change button requests the next page of 4 entries for that section type, passing the row
 * position. The reply (event 6002) swaps that row's content in place, or resets the page counter
 * to 1 when the reply is empty. Load-more buttons hand the section's category id to a
 * LoadMoreListener set by the host.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.SearchPresenter;
import cn.talvavel.seefm.ui.adapter.HomeRecommendAdapter;
import cn.talvavel.seefm.ui.adapter.DividerItemDecoration2;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class HomePageRecommendFragment extends BaseViewPagerFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    HomeRecommendAdapter adapter;
    /**
     * Set by the host through setLoadMoreListener; while it is null, load-more clicks do nothing.
     */
    private LoadMoreListener loadMoreListener;

    /**
     * Page counters for the star and programme sections, advanced on each change click and reset
     * to 1 when a reply comes back empty.
     */
    int starPage = 1;
    int programmePage = 1;
    private boolean autoLoad = true;
    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();

        // Shows the loading text until handleListEvent calls hideLoading.
        showErrorCode(R.string.loading);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds dividers whose size is the dp_8 dimension converted to pixels.
        recyclerView.addItemDecoration(new DividerItemDecoration2(getActivity(), ScreenUtils.getDimensionPixels(R.dimen.dp_8)));
        adapter = new HomeRecommendAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestRecommend();
            }
        });
        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter quickAdapter, View view, int position) {
                List<HomePageRecommendBean> datas = HomePageRecommendFragment.this.adapter.getData();
                // Checks the position against the current data, since the list may have been
                // replaced since the row was drawn.
                if (datas.size() > position) {
                    switch (view.getId()) {
                        case R.id.tv_change:
                            if (datas.get(position) != null) {
                                String type = datas.get(position).getType();
                                // Programme and star sections request their next page of 4 for
                                // this row; the programme rank section opens the rank list
                                // instead.
                                switch (type) {
                                    case "recommend_programme":
                                        programmePage++;
                                        // The row position travels with the request so the 6002
                                        // reply can find the row it belongs to.
                                        ModuleManager.getHomeDataSource().loadUserList(position, "recommend_programme", programmePage, 4);
                                        break;
                                    case "recommend_star":
                                        starPage++;
                                        ModuleManager.getHomeDataSource().loadUserList(position, "recommend_star", starPage, 4);
                                        break;
                                    case "programmeRank":
                                        Navigator.openHomeRankList(3);
                                        break;
                                }
                            }
                            break;
                        // No break here: both load-more buttons share the branch below.
                        case R.id.tv_load_more:

                        case R.id.tv_load_more_category:
                            if (loadMoreListener != null && datas.get(position) != null) {
                                loadMoreListener.onLoadMore(datas.get(position).getCategory_id());
                            }
                            break;
                    }
                }
            }
        });
    }

    public SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_home_page_recommend, null, false);
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 6001:
                handleListEvent(event);
                break;
            case 6002:
                handleItemUpdate(event);
                break;

        }

    }

    private void handleItemUpdate(EventMsg event) {
        if (event.getData() != null) {
            HomePageRecommendBean bean = (HomePageRecommendBean) event.getData();
            if (bean != null) {
                if (bean.getContent() != null && bean.getContent().size() > 0) {
                    if (adapter != null) {
                        List<HomePageRecommendBean> datas = adapter.getData();
                        // The reply is applied only if the position is still in range and the row
                        // there has the same type; otherwise it is dropped, for example after the
                        // list was replaced by a refresh.
                        int position = bean.getPosition();
                        if (position >= 0 && position < datas.size() && datas.get(position) != null
                                && bean.getType() != null && bean.getType().equals(datas.get(position).getType())) {
                            datas.get(position).setContent(bean.getContent());
                            // Redraws the whole list, not just the changed row.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // No more content for this section: start over from the first page
                    String type = bean.getType();
                    switch (type){
                        case "recommend_programme":
                            // Resets only when past page 1, so an empty first page does not
                            // trigger endless requests. For example, starPage 3 comes back empty,
                            // so it becomes 1 and page 1 is requested; if that is also empty,
                            // starPage is already 1 and no request is sent.
                            if (programmePage > 1) {
                                programmePage = 1;
                                ModuleManager.getHomeDataSource().loadUserList(bean.getPosition(), "recommend_programme", programmePage, 4);
                            }
                            break;
                        case "recommend_star":
                            if (starPage > 1) {
                                starPage = 1;
                                ModuleManager.getHomeDataSource().loadUserList(bean.getPosition(), "recommend_star", starPage, 4);
                            }
                            break;
                    }

                }
            }
        }else {
            // A reply with no data is shown to the user as an error toast.
            ToastUtils.showError(event);
        }

    }

    /**
     * Success sets hasLoaded. An empty or missing list clears it, so onFragmentVisible asks again the
     * next time the tab becomes visible.
     */
    private void handleListEvent(EventMsg event) {
        refreshLayout.finishRefresh();
        // The list as a whole is not paged, so loading more is marked finished each time.
        refreshLayout.finishLoadMoreWithNoMoreData();
        hideLoading();
        if (event.getData() != null) {
            List<HomePageRecommendBean> datas = (List<HomePageRecommendBean>) event.getData();

            if (datas != null && datas.size() > 0) {
                ll_no_network.setVisibility(View.GONE);
                adapter.setNewData(datas);
                hasLoaded = true;
            } else {

                hasLoaded = false;
                ll_no_network.setVisibility(View.VISIBLE);
                if (adapter !=null) {
                    adapter.setNewData(null);
                }
            }
        } else {
            // With no data at all, the no-network view is shown but the adapter keeps the rows it
            // already has.
            hasLoaded = false;
            ll_no_network.setVisibility(View.VISIBLE);
        }
    }

    private void requestRecommend() {
        // The reply comes back as event 6001 and is handled by handleListEvent.
        ModuleManager.getHomeDataSource().refreshUser();
    }

    @Override
    protected View getTitleBar() {
        // This tab has no title bar of its own.
        return null;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Receives the category id of the section whose load-more button was tapped.
     */
    public interface LoadMoreListener {
        void onLoadMore(int category);
    }

    @Override
    protected void onFragmentVisible() {
        // Asks again each time the tab becomes visible, until a non-empty list has been received.
        if (!hasLoaded && getUserVisibleHint()) {
            requestRecommend();
        }
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Must return true, otherwise the 6001 and 6002 replies never reach onReceiveEvent.
        return true;
    }

    @Override
    protected void onFragmentInvisible() {

    }
}
