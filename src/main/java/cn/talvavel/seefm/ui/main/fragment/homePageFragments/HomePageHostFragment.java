/*
 * Shows a two-column grid of star lives under a banner row and a sort row, loaded in two steps
 * over the event bus. refreshData resets page to 1 and asks for the banners of the stored
 * category; the banner message (6004) stores them and requests lives for the current sort and
 * page, and the list message (6013) turns the reply into adapter rows. Load-more raises page and
 * requests the next lives directly, without banners. The category matters only for the banner
 * request, while page and sortType decide how each reply is merged.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.BannerBean;
import cn.talvavel.seefm.model.entity.CategoryItem;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.SearchPresenter;
import cn.talvavel.seefm.ui.adapter.LiveItemBeanListAdapter;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;
import cn.talvavel.seefm.model.event.EventMsg;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HomePageHostFragment extends BaseViewPagerFragment {

    @BindView(R.id.rg_hot_and_time)
    RadioGroup rg_hot_and_time;

    @BindView(R.id.rb_new)
    RadioButton rb_new;

    @BindView(R.id.rb_hot)
    RadioButton rb_hot;

    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Bundle key that newInstance writes the CategoryItem under; it differs from the content
     * page's key.
     */
    private static final String EXTRA_TITLE_KEY = "HomePageFragment_EXTRA_TITLE";

    /**
     * Created in initViews, so it stays null until the view exists.
     */
    private LiveItemBeanListAdapter adapter;
    /**
     * Static, so every instance shares it: each onCreate with arguments overwrites it, and one
     * without arguments keeps the previous value.
     */
    private static CategoryItem category;
    /**
     * 1-based page of the reply expected next; 1 replaces the list, higher values append.
     */
    int page = 1;
    /**
     * Sort sent with every list request: "time" from the new button, "hot" from the hot button.
     */
    String sortType = "time";
    /**
     * Last banner list received; it decides whether position 0 holds a banner row, which the
     * scroll listener relies on.
     */
    private List<BannerBean> banners = new ArrayList<>();

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return createSearchPresenter();
    }

    public SearchPresenter createSearchPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key leaves category as it was, which may be another instance's value.
            category = getArguments().getParcelable(EXTRA_TITLE_KEY);
        }
    }

    public HomePageHostFragment() {
        // Required empty public constructor

    }

    /**
     * Passes the category through arguments, which Android restores when it recreates the fragment
     * with the empty constructor.
     */
    public static HomePageHostFragment newInstance(CategoryItem param1) {
        HomePageHostFragment fragment = new HomePageHostFragment();
        Bundle bundle = new Bundle(1);
        bundle.putParcelable(EXTRA_TITLE_KEY, param1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout parameters are not applied here.
        return getLayoutInflater().inflate(R.layout.fragment_home_page_host, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the bound views and creates the adapter that handleListEvent writes to.
        initViews();
    }

    private void initViews() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        // Pull-to-refresh restarts from the banners; load-more fetches only the next page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }
        });
        adapter = new LiveItemBeanListAdapter();
        recyclerView.setAdapter(adapter);
        // Two columns; the span lookup asks the adapter for each position's view type, so it
        // follows the current data.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: with banners, positions 0 and 1 each fill a full row, and the live rows
                // (type 3) at 2 and 3 share the next one.
                int itemType = adapter.getItemViewType(position);
                switch (itemType) {
                    // banner and sort items span both columns
                    case 0:
                    case 1:
                        return 2;
                    default:
                        return 1;
                }
            }
        });
        // Set before the scroll listener is built, because that listener's field casts
        // getLayoutManager() to GridLayoutManager.
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clicks on the in-list sort row also sync the top bar's rb_new and rb_hot before
                // reloading.
                switch (view.getId()) {
                    case R.id.rb_hot:
                        rb_new.setChecked(false);
                        rb_hot.setChecked(true);
                        sortType = "hot";

                        refreshData();
                        break;
                    case R.id.rb_new:
                        rb_new.setChecked(true);
                        rb_hot.setChecked(false);
                        sortType = "time";
                        refreshData();
                        break;
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns -1 when no row is shown.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // With banners the sort bar appears once the banner row at 0 scrolls away; without
                // banners it shows for any visible row and hides only on an empty list.
                if (banners != null && banners.size() > 0) {
                    if (firstPosition >= 1) {
                        rg_hot_and_time.setVisibility(View.VISIBLE);
                    } else {
                        rg_hot_and_time.setVisibility(View.GONE);
                    }
                } else {
                    if (firstPosition >= 0) {
                        rg_hot_and_time.setVisibility(View.VISIBLE);
                    } else {
                        rg_hot_and_time.setVisibility(View.GONE);
                    }
                }

            }
        });

    }

    @Override
    public void onReceiveEvent(EventMsg eventMessage) {
        super.onReceiveEvent(eventMessage);
        // Only the visible page consumes these messages. Hidden pages call refreshLayout.finishRefresh() and
        // ignore the data.
        switch (eventMessage.getCode()) {
            // When visible, the banner reply chains into the list request, so a hidden page that
            // drops it also skips its list load.
            case 6004:
                if (getUserVisibleHint()) {
                    handleBannerEvent(eventMessage);
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
                break;
            case 6013:
                if (getUserVisibleHint()) {
                    handleListEvent(eventMessage);
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
                break;
        }
    }


    private void handleBannerEvent(EventMsg eventMessage) {
        if (eventMessage.getData() != null) {
            // Unchecked cast: the data must be a List<BannerBean>; a null payload keeps the
            // previous banners.
            List<BannerBean> bannerBeans = (List<BannerBean>) eventMessage.getData();
            this.banners = bannerBeans;
        }
        // The list request takes no category, only the sort, the page and a page size of twelve.
        ModuleManager.getHomeDataSource().loadStarLives(sortType, page, 12);
    }

    private void handleListEvent(EventMsg eventMessage) {
        // Stops both indicators first, since either a refresh or a load-more may have started this
        // request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (eventMessage.getData() != null) {
            List<LiveItemBean> liveItems = (List<LiveItemBean>) eventMessage.getData();
            if (liveItems != null && liveItems.size() > 0) {
                ll_no_network.setVisibility(View.GONE);
                for (LiveItemBean liveItem : liveItems) {
                    // Every live row gets view type 3 before the header rows are inserted, so
                    // those keep types 0 and 1.
                    liveItem.setViewType(3);
                }
                // Header rows go into the event's own list, which becomes the adapter data.
                // Example: twelve lives with banners give 14 rows (banner 0, sort 1, lives 2 to
                // 13); without banners, 13 rows with the sort row at 0.
                if (page == 1) {
                    // banner
                    if (banners != null && banners.size() > 0) {
                        LiveItemBean bannerItem = new LiveItemBean();
                        bannerItem.setBannerBeans(banners);
                        bannerItem.setViewType(0);
                        liveItems.add(0, bannerItem);
                        //排序item
                        LiveItemBean sortItem = new LiveItemBean();
                        sortItem.setViewType(1);
                        // The sort row's checked state mirrors sortType; any value other than
                        // "time" checks hot.
                        if (StringUtils.isEqual(sortType, "time")) {
                            sortItem.setNewCheck(true);
                            sortItem.setHotCheck(false);
                        } else {
                            sortItem.setHotCheck(true);
                            sortItem.setNewCheck(false);
                        }
                        liveItems.add(1, sortItem);
                    } else {
                        LiveItemBean sortItem = new LiveItemBean();
                        sortItem.setViewType(1);
                        if (StringUtils.isEqual(sortType, "time")) {
                            sortItem.setNewCheck(true);
                            sortItem.setHotCheck(false);
                        } else {
                            sortItem.setHotCheck(true);
                            sortItem.setNewCheck(false);
                        }
                        liveItems.add(0, sortItem);
                    }
                    adapter.setNewData(liveItems);
                    // Only a non-empty first page sets this, so onFragmentVisible keeps acting until one
                    // arrives.
                    hasLoaded = true;
                } else {
                    // Later pages are appended with no header rows.
                    adapter.addData((Collection) liveItems);
                }
            } else {
                //没有更多
                if (page == 1 && adapter != null) {
                    // An empty page 1 clears the grid and shows ll_no_network; later pages keep
                    // their rows. Load-more stays off until refreshData.
                    ll_no_network.setVisibility(View.VISIBLE);
                    adapter.setNewData(null);
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {  // 无数据
            // A null payload is handled like an empty list.
            if (page == 1 && adapter != null) {
                ll_no_network.setVisibility(View.VISIBLE);
                adapter.setNewData(null);
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @OnClick({R.id.rb_new, R.id.rb_hot})
    public void onClick(View view) {
        // The top buttons switch the sort and reload from page 1, banners included.
        switch (view.getId()) {
            case R.id.rb_new:
                sortType = "time";
                refreshData();
                break;
            case R.id.rb_hot:
                sortType = "hot";
                refreshData();
                break;
        }
    }


    private void refreshData(){
        // page is reset before loadData so the banner reply requests page 1; setNoMoreData(false)
        // re-enables load-more.
        page = 1;
        loadData();
        refreshLayout.setNoMoreData(false);
    }
    private void loadNextPage(){
        // Raised before requesting so the reply is appended; it needs no category, unlike the
        // banner request.
        page++;
        ModuleManager.getHomeDataSource().loadStarLives(sortType, page, 12);
    }

    private void loadData() {
        // Without a category no banner request is sent, so the list request that follows the
        // banner reply never runs either.
        if (category != null)
            ModuleManager.getHomeDataSource().loadBanners("" + category.getId());
    }


    @Override
    protected View getTitleBar() {
        return null;
    }//空布局

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Lets onReceiveEvent receive the banner and list replies.
        return true;
    }

    @Override
    protected void onFragmentVisible() {
        // autoRefresh runs the refresh listener and so refreshData, only while visible and before
        // a non-empty first page; refreshLayout is null until the view is bound.
        if (!hasLoaded && getUserVisibleHint()) {
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

    }

    @Override
    protected void onFragmentInvisible() {

    }


}
