/*
 * A pager tab that shows a paged list of live items, with a banner row on top of the first page
 * when banners exist. A refresh resets page to 1 and asks the home data source for banners for the
 * category from the arguments. The banner reply (event 6004) stores the banners and then requests
 * live items for the current page. The list reply (event 6012) replaces or extends the adapter's
 * data. The page field is shared by the load-more path and the reply handlers, so it must be set
 * before each request is sent.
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
import cn.talvavel.seefm.model.entity.BannerBean;
import cn.talvavel.seefm.model.entity.CategoryItem;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.SearchPresenter;
import cn.talvavel.seefm.ui.adapter.LiveItemBeanListAdapter;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;
import cn.talvavel.seefm.model.event.EventMsg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomePageHotFragment extends BaseViewPagerFragment {
    /**
     * Key under which newInstance stores the category and onCreate reads it back; both sides must
     * use this same key.
     */
    private static final String ARG_TITLE = "HomePageFragment1_EXTRA_TITLE";

    /**
     * Stays null when the fragment is created without arguments, and then loadCategory sends no
     * request.
     */
    private CategoryItem category;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private LiveItemBeanListAdapter liveAdapter;
    /**
     * 1-based number of the page last requested; each request asks for 12 items.
     */
    int page = 1;
    /**
     * Holds the banners from the latest 6004 event; an event with no data leaves the earlier list
     * in place.
     */
    private List<BannerBean> banners = new ArrayList<>();

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){
            category = getArguments().getParcelable(ARG_TITLE);
        }
    }

    public SearchPresenter newPresenter() {
        return new SearchPresenter();
    }

    public static HomePageHotFragment newInstance(CategoryItem category) {
        HomePageHotFragment fragment = new HomePageHotFragment();
        // The capacity of 1 matches the single entry put into it.
        Bundle args = new Bundle(1);
        args.putParcelable(ARG_TITLE, category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated without a parent; the base class decides where the view is attached.
        return getLayoutInflater().inflate(R.layout.fragment_home_page_hot,null,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();

    }

    private void initViews() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // A pull or an autoRefresh always starts again from page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                resetAndLoad();
            }
        });

        // Loading more skips the banner step and requests the next page of lives directly.
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });

        liveAdapter = new LiveItemBeanListAdapter();
        recyclerView.setAdapter(liveAdapter);
    }


    private void resetAndLoad() {
        // Must be reset before the request, because handleBannerEvent requests lives with this
        // page and handleListEvent replaces the data only when page is 1.
        page = 1;
        loadCategory();
    }

    private void loadNextPage() {
        // Incremented before the request; for example page 1 becomes 2 and asks for the second
        // batch of 12.
        page++;
        ModuleManager.getHomeDataSource().loadHotLives(page, 12);
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 6004:
                // Only a tab the user can see goes on to load lives; a hidden one just stops its
                // refresh indicator.
                if (getUserVisibleHint()) {
                    handleBannerEvent(event);
                }else {
                    if (refreshLayout!=null){
                        refreshLayout.finishRefresh();
                    }
                }

                break;
            // List replies are handled whether or not the tab is visible.
            case 6012:
                handleListEvent(event);
                break;

        }

    }

    private void handleBannerEvent(EventMsg event) {
        if (event.getData()!=null) {
            banners =(List<BannerBean>) event.getData();
        }
        // After resetAndLoad this is page 1, so handleListEvent will replace the list rather than
        // append to it.
        ModuleManager.getHomeDataSource().loadHotLives(page, 12);
    }



    private void handleListEvent(EventMsg event) {
        // Both indicators are stopped first, so whichever one started the request ends no matter
        // how the reply turns out.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (event.getData() != null) {
            List<LiveItemBean> datas = (List<LiveItemBean>) event.getData();
            if (datas != null && datas.size() > 0) {
                ll_no_network.setVisibility(View.GONE);
                for (LiveItemBean bean : datas) {
                    // Live rows use view type 2; the banner row added below uses 0.
                    bean.setViewType(2);
                }

                if (page == 1) {
                    // hasLoaded is inherited and stops onFragmentVisible from refreshing again.
                    hasLoaded = true;
                    // Banners are shown as the first item of the first page
                    if (banners !=null && banners.size()>0){
                        LiveItemBean bean= new LiveItemBean();
                        bean.setBannerBeans(banners);
                        bean.setViewType(0);
                        // Inserts into the list carried by the event, so the banner row sits at
                        // index 0 ahead of the live rows.
                        datas.add(0,bean);
                    }
                    liveAdapter.setNewData(datas);
                } else {
                    // Later pages are appended after the rows already shown.
                    liveAdapter.addData((Collection) datas);
                }
            } else {
                // An empty first page shows the no-network view and clears the list; an empty
                // later page keeps the rows already shown. In both cases further loading is marked
                // finished.
                if (page == 1 && liveAdapter !=null) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    liveAdapter.setNewData(null);
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (page == 1 && liveAdapter !=null) {
                ll_no_network.setVisibility(View.VISIBLE);
                liveAdapter.setNewData(null);
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void loadCategory() {
        if (category!=null) {
            // The numeric id is turned into a String by concatenation with an empty string.
            ModuleManager.getHomeDataSource().loadBanners(category.getId() + "");
        }
    }

    @Override
    protected void onFragmentVisible() {
        // hasLoaded is set only by a non-empty page 1, so until then every time the tab turns
        // visible it tries again.
        if (!hasLoaded && getUserVisibleHint()) {
            if (refreshLayout !=null){
                // autoRefresh fires the refresh listener, which runs resetAndLoad.
                refreshLayout.autoRefresh();
            }
        }
    }


    @Override
    public Bundle getInitialArgs() {
        // This tab passes no initial arguments to the base class.
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Must return true, otherwise onReceiveEvent gets neither the banner nor the list reply.
        return true;
    }

    @Override
    protected void onFragmentInvisible() {

    }
}
