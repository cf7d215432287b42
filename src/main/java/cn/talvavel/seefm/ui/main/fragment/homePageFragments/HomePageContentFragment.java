/*
 * Shows one category's live list inside a pager page, loaded in two steps over the event bus. A
 * pull-to-refresh or a sort change calls refreshData, which resets page to 1 and asks the home
 * data source for the category's banners. The banner message (6004) stores them and requests lives
 * for the same category, and the list message (6010) turns the reply into adapter rows: a banner
 * row, a sort row, then the lives. Load-more raises page and requests the next lives directly, so
 * the shared page and sortType fields decide how each reply is merged.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

public class HomePageContentFragment extends BaseViewPagerFragment {

    /**
     * Bundle key that newInstance writes the CategoryItem under and onCreate reads it back from.
     */
    private static final String EXTRA_TITLE_KEY = "EXTRA_TITLE";

    @BindView(R.id.rg_hot_and_time)
    RadioGroup rg_hot_and_time;

    @BindView(R.id.rb_new)
    RadioButton rb_new;

    @BindView(R.id.rb_hot)
    RadioButton rb_hot;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;

    /**
     * Sort sent with every list request: "time" after the new button, "hot" after the hot button;
     * each switch restarts from page 1.
     */
    String sortType = "time";

    /**
     * 1-based page of the reply expected next; handleListEvent replaces the list when it is 1 and
     * appends otherwise, so it must still match the request that reply answers.
     */
    int page = 1;

    /**
     * Created in initViews, so it stays null until the view exists.
     */
    private LiveItemBeanListAdapter adapter;
    /**
     * Null when no arguments were given, and then no banner or list request is ever sent.
     */
    private CategoryItem category;
    /**
     * Last banner list received; it also decides whether the list holds a banner row at position
     * 0, which the scroll listener relies on.
     */
    private List<BannerBean> banners = new ArrayList<>();

    public HomePageContentFragment() {
        // Required empty public constructor

    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return createSearchPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getParcelable gives null for a missing key, leaving category null and the loaders
            // idle.
            category = getArguments().getParcelable(EXTRA_TITLE_KEY);
        }
    }

    /**
     * Passes the category through fragment arguments, which Android restores when it recreates the
     * fragment with the empty constructor.
     */
    public static HomePageContentFragment newInstance(CategoryItem param1) {
        HomePageContentFragment fragment = new HomePageContentFragment();
        Bundle bundle = new Bundle(1);
        bundle.putParcelable(EXTRA_TITLE_KEY, param1);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SearchPresenter createSearchPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected String getTagSuffix() {
        // Each category page gets its own suffix, e.g. id 7 yields "7"; without a category the
        // base class decides.
        if (category != null) {
            return String.valueOf(category.getId());
        }
        return super.getTagSuffix();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated without a parent, so the root's own layout parameters are not applied here.
        return getLayoutInflater().inflate(R.layout.fragment_home_page_content, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews needs the bound views and creates the adapter that handleListEvent writes to.
        initViews();
    }

    @Override
    public void onReceiveEvent(EventMsg eventMessage) {
        super.onReceiveEvent(eventMessage);
        // These messages are not checked against this page's category, so only the page the user
        // is looking at consumes them. Hidden pages call refreshLayout.finishRefresh() and drop the data.
        switch (eventMessage.getCode()) {
            // When visible, the banner reply chains into the list request, so a hidden page that
            // drops it also skips its list load.
            case 6004:
                if (getUserVisibleHint()) {
                    handleBannerEvent(eventMessage);
                } else if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
            case 6010:
                if (getUserVisibleHint()) {
                    handleListEvent(eventMessage);
                } else if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
        }
    }

    private void handleBannerEvent(EventMsg eventMessage) {
        if (eventMessage.getData() != null) {
            // Unchecked cast: the message data must be a List<BannerBean>; a null payload keeps
            // the previous banners.
            List<BannerBean> bannerBeans = (List<BannerBean>) eventMessage.getData();
            this.banners = bannerBeans;
        }
        // Asks for this category's lives with the current sort and page, twelve per page; after
        // refreshData page is 1.
        if (category != null)
            ModuleManager.getHomeDataSource().loadCategoryLives(category.getId(), sortType, page, 12);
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
                    // Every live row gets view type 4 before the header rows are inserted, so
                    // those keep types 0 and 1.
                    liveItem.setViewType(4);
                }
                // Header rows are inserted into the event's own list, which then becomes the
                // adapter data. Example: twelve lives with banners give 14 rows (banner at 0, sort
                // at 1, lives at 2 to 13); without banners, 13 rows with the sort row at 0.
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
                        // The sort row's checked state mirrors sortType so its buttons match after
                        // each reload; any value other than "time" checks hot.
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


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.rb_new, R.id.rb_hot})
    public void onClick(View view) {
        // The top buttons switch the sort and reload from page 1, with banners fetched again.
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

    private void initViews() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Pull-to-refresh restarts from the banners; load-more fetches only the next page of
        // lives.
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
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Captured when the listener is built, so the cast needs setLayoutManager to have run
            // first, as it does above.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition returns -1 when no row is shown.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                // With banners the banner row sits at 0, so the floating sort bar appears once it
                // scrolls away (first visible 1 or more) and hides while it is on top. Without
                // banners the bar shows whenever any row is visible and hides only for an empty
                // list.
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

    }

    private void refreshData() {
        // page is reset before loadData so the banner reply requests page 1; setNoMoreData(false)
        // re-enables load-more after finishLoadMoreWithNoMoreData.
        page = 1;
        loadData();
        refreshLayout.setNoMoreData(false);
    }


    private void loadNextPage() {
        // Raised before requesting so handleListEvent treats the reply as an append.
        page++;
        if (category != null) {
            ModuleManager.getHomeDataSource().loadCategoryLives(category.getId(), sortType, page, 12);
        }
    }

    private void loadData() {
        // "" + getId() gives the string form of the id that loadBanners takes.
        if (category != null)
            ModuleManager.getHomeDataSource().loadBanners("" + category.getId());
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Lets onReceiveEvent receive the banner and list replies.
        return true;
    }

    @Override
    protected void onFragmentVisible() {
        // autoRefresh runs the refresh listener and so refreshData, only while visible and before
        // a non-empty first page; later visits reload nothing. refreshLayout is null until the
        // view is bound.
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
