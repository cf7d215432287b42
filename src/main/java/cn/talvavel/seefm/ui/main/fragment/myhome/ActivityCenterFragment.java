/*
 * Shows a paged, pull-to-refresh list of activities, each labelled with a date range or a
 * countdown and flagged as not started, running or ended. Pages are requested from the home data
 * source, and their results arrive as event 130000, which handleActivityList merges into the
 * adapter. A background ActivityTimeTicker then recomputes flags and labels on the adapter's own
 * list every second. After each pass it posts event 130001, on which the fragment redraws the
 * list. The ticker keeps looping until onDestroyView sets stopped.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.model.entity.ActivityItemBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.ActivityAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class ActivityCenterFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.title_view)
    ZGTitleBar title_view;

    /**
     * Stop signal for the ticker thread, which checks it once per loop.
     */
    private boolean stopped;
    private ActivityTimeTicker timeTicker;

    /**
     * Holds the page last requested; handleActivityList uses it to choose between replacing and
     * appending rows.
     */
    int pageIndex = 1;
    /**
     * Also the threshold for spotting the last page: a shorter page means there is nothing more to
     * load.
     */
    int pageSize = 12;
    private ActivityAdapter adapter;

    public static ActivityCenterFragment newInstance() {
        return new ActivityCenterFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_activity_center, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            // onLoadMore loads the following page and onRefresh reloads from the first page.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });

        adapter = new ActivityAdapter(1);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(recyclerView);
        // Shown by the adapter whenever it has no rows.
        adapter.setEmptyView(R.layout.layout_no_data_layout);

        // The first request asks for page 1 directly; pageIndex already starts at 1, so the
        // replace-on-first-page rule still holds.
        ModuleManager.getHomeDataSource().fetchActivityList(1, pageSize);

    }

    private void loadFirstPage(){
        pageIndex =1;

        ModuleManager.getHomeDataSource().fetchActivityList(pageIndex, pageSize);
    }

    private void loadNextPage(){
        // pageIndex moves forward before the request, so it already names the page being loaded
        // when the result arrives.
        pageIndex+=1;

        ModuleManager.getHomeDataSource().fetchActivityList(pageIndex, pageSize);
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // 130000 carries a page of results; 130001 comes from the ticker after it rewrites labels,
        // so a redraw is all it needs.
        switch (event.getCode()) {
            case 130000:
                handleActivityList(event);
                break;
            case 130001:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void handleActivityList(EventMsg event) {
        if (event == null) {
            return;
        }

        // Both finish calls run on every response, since the event does not say whether a refresh
        // or a load-more requested it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        List<ActivityItemBean> list = (List<ActivityItemBean>) event.getData();
        if (list != null && list.size() > 0) {
            for (ActivityItemBean entity : list) {
                // Each entity's own time field is the reference here; the comparisons below treat
                // it in the same units as start_time and end_time.
                long serverTime = entity.getTime();
                entity.setStrContent(DateUtils.formatDate(entity.getStart_time(), "M月d日") + "-" + DateUtils.formatDate(entity.getEnd_time(), "M月d日"));
                // Flag 1 means before start, 2 means between start and end, and 3 means after end;
                // if the reference equals end_time exactly, no branch applies and the flag keeps
                // its old value.
                if (entity.getStart_time() > serverTime) {
                    entity.setTimeFlag(1);
                } else if (entity.getEnd_time() > serverTime) {
                    entity.setTimeFlag(2);
                } else if (serverTime > entity.getEnd_time()) {
                    entity.setTimeFlag(3);
                }
            }
            // Page 1 replaces all rows, so a pull-to-refresh drops earlier pages; any later page
            // is appended.
            if (pageIndex == 1) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
            // The ticker keeps the labels in step with the clock while the page is open.
            if (timeTicker == null) {
                // The thread is created only once; later pages just swap in the adapter's current
                // list, which the thread reads on its next pass.
                timeTicker = new ActivityTimeTicker(adapter.getData());
                new Thread(timeTicker).start();
            } else {
                timeTicker.activities = adapter.getData();
            }
            // Example: with pageSize 12, a response of 7 rows means this was the last page, so
            // load-more is switched off.
            if (list.size() < pageSize) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // An empty first page clears the list and shows the no-data view with its message and
            // image; an empty later page only switches off load-more.
            if (pageIndex == 1) {
                adapter.setNewData(null);
                setNoDataView(adapter, "当前暂无活动", R.drawable.icon_activity_no_data_image);
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }


    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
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
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // Set before super; the ticker finishes its current pass and exits after its next wake-up.
        stopped = true;
        super.onDestroyView();
    }


    /**
     * A non-static inner class, so run() reads the fragment's stopped flag directly.
     */
    class ActivityTimeTicker implements Runnable {
        List<ActivityItemBean> activities;

        public ActivityTimeTicker(List<ActivityItemBean> entities) {
            this.activities = entities;
        }

        @Override
        public void run() {
            while (!stopped) {
                try {
                    // The thread sleeps before each pass, so the first label update comes about a
                    // second after it starts.
                    Thread.sleep(1000);
                    for (ActivityItemBean item : activities) {

                        // Uses the device clock in seconds, so from here on the labels follow the
                        // device rather than the time field sent with each entity.
                        long serverTime = System.currentTimeMillis() / 1000;

                        long startTicker = item.getStart_time() - serverTime;
                        long endTicker = item.getEnd_time() - serverTime;

                        if (item.getStart_time() > serverTime) {
                            item.setTimeFlag(1);
                            // When the start is a day or more away, the label shows the date range
                            // with two-digit months and days, unlike the M月d日 pattern used at
                            // load.
                            if (startTicker >= 60 * 60 * 24) {
                                item.setStrContent(DateUtils.formatDate(item.getStart_time(), "MM月dd日") + "-" + DateUtils.formatDate(item.getEnd_time(), "MM月dd日"));
                            } else if (startTicker >= 60 * 60) {
                                // For under a day, the seconds left become milliseconds and only
                                // the hour field is kept, then one is added: with 5400 s left, d
                                // is 5,400,000, and an hour field of 01 reads 2小时后开始.
                                long d = (startTicker * 1000);
                                String h = DateUtils.formatUtc(d, "HH");
                                item.setStrContent(Integer.parseInt(h) + 1 + "小时后开始");
                            } else {
                                long d = (startTicker * 1000);
                                // For under an hour, the label shows minutes and seconds instead;
                                // with 90 s left, d is 90,000.
                                String h = DateUtils.formatUtc(d, "mm分ss秒");
                                item.setStrContent(h + "后开始");
                            }
                        } else if (item.getEnd_time() > serverTime) {
                            // The same three tiers as above, counting down to end_time instead of
                            // start_time.
                            item.setTimeFlag(2);
                            if (endTicker >= 60 * 60 * 24) {
                                item.setStrContent(DateUtils.formatDate(item.getStart_time(), "MM月dd日") + "-" + DateUtils.formatDate(item.getEnd_time(), "MM月dd日"));
                            } else if (endTicker >= 60 * 60) {
                                long d = (endTicker * 1000);
                                String h = DateUtils.formatUtc(d, "HH");
                                item.setStrContent(Integer.parseInt(h) + 1 + "小时后结束");
                            } else {
                                long d = (endTicker * 1000);
                                String h = DateUtils.formatUtc(d, "mm分ss秒");
                                item.setStrContent(h + "后结束");
                            }
                        } else if (serverTime > item.getEnd_time()) {
                            item.setTimeFlag(3);
                            // Ended activities go back to the plain date range; as at load, a time
                            // exactly equal to end_time matches none of the branches.
                            item.setStrContent(DateUtils.formatDate(item.getStart_time(), "MM月dd日") + "-" + DateUtils.formatDate(item.getEnd_time(), "MM月dd日"));

                        }

                    }
                    // Posted once per pass, whether or not any label changed, which triggers
                    // notifyDataSetChanged in onReceiveEvent.
                    EventBusHelper.postEvent(new EventMsg(130001));

                } catch (Exception e) {
                }

            }
        }
    }


}
