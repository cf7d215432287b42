/*
 * Shows a paged list of live items for one programme number. loadFirstPage and loadNextPage set
 * page and ask a FeedPresenter for that page. The caller then hands the result to onDataLoaded,
 * which replaces the list for page 1 and appends for later pages. When a result is empty or
 * missing, it shows a placeholder on the first page and marks the end of the data. The hasLoaded
 * flag is set on every result and stops further loads triggered by becoming visible.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FeedPresenter;
import cn.talvavel.seefm.ui.adapter.LiveItemBeanListAdapter;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collection;
import java.util.List;

public class ProgrammeLiveFragment extends BaseViewPagerFragment {

    private static String ARG_NUMBER = "number";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_network_content)
    TextView tv_no_data_content;
    @BindView(R.id.iv_no_network)
    ImageView iv_no_data;

    @BindView(R.id.ll_no_wifi)
    View ll_no_network;

    private LiveItemBeanListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private String programmeNumber = "";
    /**
     * This is a 1-based number for the most recently requested page. onDataLoaded reads it to
     * choose between replacing and appending, so each result must belong to the latest request.
     */
    private int page = 1;
    /**
     * Set once a page comes back empty or fails, and cleared only by loadFirstPage. Callers read
     * it through hasNoMoreData to stop asking for more.
     */
    private boolean hasNoMore = false;

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    protected FeedPresenter newPresenter() {
        return new FeedPresenter();
    }

    public static ProgrammeLiveFragment newInstance(String number) {
        ProgrammeLiveFragment fragment = new ProgrammeLiveFragment();
        Bundle args = new Bundle(1);
        args.putString(ARG_NUMBER, number);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            programmeNumber = getArguments().getString(ARG_NUMBER);
        }
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.layout_common_list_no_refresh_new, null, false);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The adapter must exist before results arrive, because the non-empty branch of
        // onDataLoaded uses it without a null check.
        initRecyclerView();
        loadFirstPage();
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Retries the first page on each visible change until any result, even a failed one, has
        // set hasLoaded.
        if (!hasLoaded && visible) {
            loadFirstPage();
        }
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }


    @Override
    protected void onFragmentInvisible() {
    }

    @Override
    protected void onFragmentVisible() {
    }

    public boolean hasNoMoreData() {
        return hasNoMore;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(
                new LinearLayoutManager(MainActivity.getInstance())
        );
        adapter = new LiveItemBeanListAdapter(9);
        adapter.bindToRecyclerView(recyclerView);
    }

    public void loadFirstPage() {
        page = 1;
        hasNoMore = false;
        ((FeedPresenter) presenter2).loadByTime(programmeNumber, page);
    }

    public void loadNextPage() {
        // For example, after page 1 is shown this requests page 2, and its items are appended
        // below the existing ones.
        page++;
        ((FeedPresenter) presenter2).loadByTime(programmeNumber, page);
    }

    /**
     * smartRefreshLayout may be null. Both refresh and load-more are finished because this method
     * does not know which gesture started the request.
     */
    public void onDataLoaded(SmartRefreshLayout smartRefreshLayout, EventMsg eventMsg) {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadMore();
        }
        // Set even for empty or null results, so a failed first load does not retry when the
        // fragment becomes visible.
        hasLoaded = true;
        if (eventMsg != null && eventMsg.getData() != null) {
            // Unchecked cast: the payload must be a List, or this throws.
            List data = (List) eventMsg.getData();
            if (data != null && data.size() > 0) {
                ll_no_network.setVisibility(View.GONE);
                if (page == 1) {
                    adapter.setNewData(data);
                } else {
                    adapter.addData((Collection) data);
                }
            } else {
                // An empty page after the first keeps the items already shown. For example, if
                // page 3 returns [], the items from pages 1 and 2 stay and only hasNoMore changes.
                if (page == 1) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    adapter.setNewData(null);
                    // The placeholder's icon and text depend on whether the device is connected at
                    // this moment.
                    boolean connected = NetworkUtils.isConnected();
                    if (!connected) {
                        tv_no_data_content.setText("\u5440\uff0c\u2f79\u7edc\u51fa\u4e86\u95ee\u9898");
                        iv_no_data.setImageResource(R.drawable.icon_no_wifi_icon);
                    } else {
                        iv_no_data.setImageResource(R.drawable.icon_nodata);
                        tv_no_data_content.setText("\u54ce\u5466~ \u2f00\u6761\u5185\u5bb9\u90fd\u6ca1\u6709\u54e6");
                    }
                }
                hasNoMore = true;
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            // A null event or null data is handled like an empty result, except that the
            // placeholder is shown only once the adapter has been created.
            if (page == 1 && adapter != null) {
                ll_no_network.setVisibility(View.VISIBLE);
                adapter.setNewData(null);
                boolean connected = NetworkUtils.isConnected();
                if (!connected) {
                    tv_no_data_content.setText("\u5440\uff0c\u2f79\u7edc\u51fa\u4e86\u95ee\u9898");
                    iv_no_data.setImageResource(R.drawable.icon_no_wifi_icon);
                } else {
                    iv_no_data.setImageResource(R.drawable.icon_nodata);
                    tv_no_data_content.setText("\u54ce\u5466~ \u2f00\u6761\u5185\u5bb9\u90fd\u6ca1\u6709\u54e6");
                }
            }
            // Any failed page, including a later one, closes load-more until loadFirstPage runs
            // again.
            hasNoMore = true;
            if (smartRefreshLayout != null) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }
}
