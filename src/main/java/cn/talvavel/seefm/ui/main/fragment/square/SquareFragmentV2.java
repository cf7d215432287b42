/*
 * Drives a pull-to-refresh feed list. A refresh asks the home data source for square data, and
 * event-bus messages then deliver advert, header ad, life, recommended-host and feed data; each
 * handler stores its part and issues its next request. The feed handler builds a first page by
 * inserting the stored extras and the shared header item around the feed rows, then replaces the
 * adapter data; later pages are appended. pageNumber links load-more requests to that handler,
 * which treats page 1 as a full replacement, so every request and reset must keep it in step.
 */
package cn.talvavel.seefm.ui.main.fragment.square;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.FeedRootRecyclerView;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.model.entity.AdInfoBean;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.SquareItemBean;
import cn.talvavel.seefm.model.entity.SquareLifeItemBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.SquareAdapter;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SquareFragmentV2 extends BaseViewPagerFragment {
    @BindView(R.id.recyclerView)
    FeedRootRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Page last requested from the feed. Load-more increments it and handleRecommend resets it to
     * 1; handleFeedResult reads it to choose between replacing and appending rows.
     */
    private int         pageNumber  = 1;
    /**
     * Static, so one value is shared by every instance. handleLifeItems resets it to 1, and
     * handleRecommendUpdate reads it to decide between re-requesting and removing a row.
     */
    public static int feedPage = 1;
    /**
     * Number of rows on the first page being built whose is_live is 1; it decides where the life
     * row is inserted.
     */
    private int liveCount = 0;
    private List<SquareItemBean> squareItems;
    private SquareAdapter adapter;
    /**
     * Created once and put at index 0 of every first page, so ad info set on it by handleAdInfo
     * shows up on the next rebuild.
     */
    private SquareItemBean headerItem = new SquareItemBean(5);
    private List<SquareLifeItemBean> lifeItems;
    private List<HostBean> recommendUsers;
    /**
     * Assigned only when a non-empty advert list arrives and never cleared here, so an empty later
     * reply keeps the previous advert row.
     */
    private SquareItemBean advertItem;
    /**
     * Marks whether the recommended-host row was already placed in the page being built; it is
     * reset at the start of each feed result.
     */
    private Boolean recommendAdded = false;

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_square_v2, null, false);
    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static SquareFragmentV2 newInstance() {
        return new SquareFragmentV2();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        squareItems = new ArrayList<>();
        initSquareList();
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    /**
     * Registers the two refresh-layout callbacks (one reruns startSquareRefresh, the other loads the
     * next page) and attaches the adapter with a vertical LinearLayoutManager.
     */
    private void initSquareList() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                startSquareRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextFeedPage();
            }
        });
        adapter = new SquareAdapter();
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Routes each bus event by its code to one handler; codes not listed are ignored after the
        // base class has seen them.
        switch (event.getCode()) {
            case 120000:
                // A feed result that arrives while the fragment is hidden is dropped; only finishRefresh() is
                // called on the refresh layout.
                if (getUserVisibleHint()) {
                    handleFeedResult(event);
                } else if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
                break;
            case 120004:
                handleLifeItems(event);
                break;
            case 120005:
                handleRecommend(event);
                break;
            case 120006:
                handleFollow(event);
                break;
            case 120002:
                handleRecommendUpdate(event);
                break;
            case 120007:
                handleAdInfo(event);
                break;
            case 130003:
                handleAdvert(event);
                break;
            default:
                break;
        }
    }

    private void startSquareRefresh() {
        // Starts a new load sequence and clears the no-more-data flag, so load-more works again
        // after an earlier page came back empty.
        ModuleManager.getHomeDataSource().requestSquare(2, 130003);
        refreshLayout.setNoMoreData(false);
    }

    private void loadNextFeedPage() {
        // Incremented before the request, so the field matches the page the next feed result
        // answers. For example, after page 1 the first load-more asks for page 2.
        pageNumber += 1;
        ModuleManager.getHomeDataSource().requestFeed(pageNumber, 12);
    }

    /**
     * 广告数据
     */
    private void handleAdvert(EventMsg event) {
        List<AdInfoBean> beans = (List<AdInfoBean>) event.getData();
        // A null or empty list leaves advertItem as it was; the next advert request is issued in
        // either case.
        if (beans != null && beans.size() > 0) {
            StatisticsUtils.recordEvent("Globe_Advert1");
            advertItem = new SquareItemBean(6);
            advertItem.setAdInfoBeans(beans);
        }
        ModuleManager.getHomeDataSource().requestAdvert();
    }

    /**
     * 顶部广告展示数据
     */
    private void handleAdInfo(EventMsg event) {
        AdInfoBean bean = (AdInfoBean) event.getData();
        // A null payload leaves the header's ad info unchanged; requestAdInfo is still called.
        if (bean != null) {
            headerItem.setAdInfoBean(bean);
        }
        ModuleManager.getHomeDataSource().requestAdInfo();
    }

    /**
     * 发现页Life数据
     */
    private void handleLifeItems(EventMsg event) {
        // Resets the shared counter before the request, so life items are always requested from
        // page 1.
        feedPage = 1;
        lifeItems = (List<SquareLifeItemBean>) event.getData();
        ModuleManager.getHomeDataSource().requestLifeItems(feedPage);
    }

    /**
     * 主播数据
     */
    private void handleRecommend(EventMsg event) {
        recommendUsers = (List<HostBean>) event.getData();
        // Resetting to 1 makes handleFeedResult treat the reply as a first page and rebuild the
        // whole list.
        pageNumber = 1;
        ModuleManager.getHomeDataSource().requestFeed(pageNumber, 12);
    }

    /**
     * 关注
     */
    private void handleFollow(EventMsg event) {
        if (event != null) {
            FollowBean bean = (FollowBean) event.getData();
            // The host row is updated only when the payload reports is_follow 1 and the adapter
            // exists; any other value leaves the list unchanged.
            if (bean != null && adapter != null) {
                if (bean.getIs_follow() == 1) { // 已关注
                    adapter.updateRecommendUserPosition(bean.getPosition());
                }
            }
        }
    }

    private void handleFeedResult(EventMsg event) {
        // Cleared first so that each first page gets at most one recommended-host row.
        recommendAdded = false;
        // Both spinners are stopped whatever the payload holds, including on the no-data paths
        // below.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        List<SquareItemBean> items = (List<SquareItemBean>) event.getData();
        // A null first page replaces the whole list with the single type-4 item; a null later page
        // keeps the rows already loaded.
        if (event.getData() == null && pageNumber == 1) {
            List<SquareItemBean> emptyItem = new ArrayList<>();
            SquareItemBean beans = new SquareItemBean(4);
            emptyItem.add(0, beans);
            adapter.setNewData(emptyItem);
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }

        if (items == null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (pageNumber == 1) {
            // Stops onFragmentVisible from calling autoRefresh() again.
            hasLoaded = true;
            // With six feed rows and a non-empty recommendUsers, the host row goes in at index 4,
            // after the first four rows. With three or fewer rows it is skipped here and appended
            // at the end further down.
            if (items.size() >= 4) {
                if (recommendUsers != null && recommendUsers.size() > 0 && !recommendAdded) {
                    SquareItemBean recommnedUserBean = new SquareItemBean(3);
                    recommnedUserBean.setRecommend_user(recommendUsers);
                    recommendAdded = true;
                    items.add(4, recommnedUserBean);
                } else {
                    recommendAdded = false;
                }
            } else {
                recommendAdded = false;
            }

            liveCount = 0;
            // Counts every row in the list at this point, including a host row inserted just
            // above.
            for (SquareItemBean bean : items) {
                if (bean.getIs_live() == 1){
                    liveCount++;
                }
            }
            // The life row goes at index liveCount, capped at 3. With two live rows it lands right
            // after them at index 2; with five it still lands at index 3.
            if (lifeItems != null && lifeItems.size() > 0) { // life items
                SquareItemBean lifeBean = new SquareItemBean(2);
                lifeBean.setSquareLifeItemBeans(lifeItems);
                if (liveCount == 0){
                    items.add(0,lifeBean);
                }else if (liveCount == 1) {
                    items.add(1, lifeBean);
                } else if (liveCount == 2){
                    items.add(2,lifeBean);
                } else if (liveCount >= 3){
                    items.add(3,lifeBean);
                }
            }

            // Inserted after the life row, so an advert at index 2 pushes a life row placed at 2
            // down to 3. For example, six rows, two of them live, with all extras present, give:
            // header, row0, row1, advert, life, row2, row3, hosts, row4, row5.
            if (items.size() >= 2 && advertItem != null) { // advertitem
                items.add(2, advertItem);
            }

            // Runs only when the index-4 insertion above was skipped, so short pages still get the
            // host row, appended at the end.
            if (recommendUsers != null && recommendUsers.size() > 0 && !recommendAdded) {
                SquareItemBean recommnedUserBean = new SquareItemBean(3);
                recommnedUserBean.setRecommend_user(recommendUsers);
                recommendAdded = true;
                items.add(items.size(), recommnedUserBean);
            } else {
                recommendAdded = false;
            }
//             插入header item
            items.add(0, headerItem);
            // A first page replaces all adapter data. Later pages go through addData below and get
            // none of the extra rows.
            adapter.setNewData(items);
        } else {
            adapter.addData(items);
        }
        // On page 1 the header keeps the list non-empty, so this ends loading only when a later
        // page comes back with zero rows.
        if (items.size() == 0) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void handleRecommendUpdate(EventMsg event) {
        // When the payload carries a non-empty host list, the row at its position is updated.
        // Otherwise the code either re-requests from page 1 or, if feedPage is already 1, removes
        // that row.
        if (event.getData() != null) {
            SquareItemBean bean = (SquareItemBean) event.getData();
            if (bean != null) {
                int position = bean.getPosition();
                List<HostBean> recommendList = bean.getRecommend_user();
                // The payload's position is used directly as an adapter index, so it must refer to
                // the adapter's current data.
                SquareItemBean resultBean = adapter.getItem(position);
                if (resultBean != null && recommendList != null && recommendList.size() > 0) {
                    resultBean.setRecommend_user(recommendList);
                    adapter.notifyDataSetChanged();
                } else {
                    if (feedPage != 1) {
                        feedPage = 1;
                        ModuleManager.getHomeDataSource().requestRecommendUpdate(feedPage, position);
                    } else {
                        adapter.remove(position);
                    }
                }
            }
        }
    }

    @Override
    protected void onFragmentVisible() {
        // autoRefresh() is called only while visible and before any first page has loaded.
        if (!hasLoaded && getUserVisibleHint() && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }
}
