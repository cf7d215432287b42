/*
 * Shows two paged record lists side by side in a ViewPager. Each list has its own RecyclerView,
 * SmartRefreshLayout, empty-state layout, adapter and page counter. The integer "record_type"
 * argument, 1 or 2, decides which user-manager request fills each list and which adapter each list
 * gets; any other value sets up no adapters and sends no requests. Requests go out from initData
 * and from the refresh and load-more listeners. Results come back later through onReceiveEvent,
 * which sends them by event code to loadFirstPageResult or loadSecondPageResult. setTabSelected
 * keeps the two header labels and underlines in step with the visible page.
 */
package cn.talvavel.seefm.ui.user.wallet.unused;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.ViewListPagerAdapter;
import cn.talvavel.seefm.ui.user.adapter.WalletRecordAdapter;
import cn.talvavel.seefm.model.event.EventMsg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EarningsDetailFragment extends BaseFragment {
    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.tv_ban)
    TextView tv_ban;
    @BindView(R.id.tv_administrator)
    TextView tv_administrator;
    @BindView(R.id.v_ban)
    View v_ban;
    @BindView(R.id.v_administrator)
    View v_administrator;
    @BindView(R.id.layout_vp)
    ViewPager layout_vp;
    /**
     * Widgets of the two pages: pager index 0 uses the first* set and index 1 uses the second*
     * set. initData looks them up in two separately inflated copies of the same layout.
     */
    private RecyclerView firstPageRecycler, secondPageRecycler;
    private LinearLayout firstEmptyLayout, secondEmptyLayout;
    private SmartRefreshLayout firstRefreshLayout, secondRefreshLayout;
    /**
     * Next page to request for each list. Pull-to-refresh resets it to 1, and load-more increments
     * it before sending. The result handlers read it to choose between replacing (page 1) and
     * appending (later pages), so it must be updated before the request goes out.
     */
    private int firstPageNumber = 1, secondPageNumber = 1;
    /**
     * Copied from the "record_type" argument. -1 means no argument was given, and every request
     * below is skipped.
     */
    private int recordType = -1;
    private WalletRecordAdapter firstAdapter, secondAdapter;

    /**
     * Turns on event delivery so onReceiveEvent receives the record results.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected View createContentView(Bundle bundle) {
        // Inflated with no parent; the returned view is handed back to the base class as the
        // content.
        return getLayoutInflater().inflate(R.layout.fragment_earnings_detail, null, false);
    }

    /**
     * Creates the fragment with no arguments. A caller must add a Bundle carrying "record_type"
     * through setArguments before it is shown, or recordType stays -1 and nothing loads.
     */
    public static EarningsDetailFragment newInstance() {
        return new EarningsDetailFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData uses title_view, tv_ban, tv_administrator and layout_vp, so it must run only
        // once those fields are bound.
        initData();
    }

    //初始化数据
    private void initData() {
        // The record type is read first because everything after it branches on it: title, empty
        // texts, adapters and initial requests. A missing Bundle or key leaves -1.
        Bundle extras = getArguments();
        if (extras != null) {
            recordType = extras.getInt("record_type", -1);
        }
        // Default title; the record-type switch below may overwrite it.
        title_view.setTitle("\u6536\u76ca\u8bb0\u5f55");
        title_view.setOnLeftClickListener(new ZGTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // The back arrow pops this fragment off the shared fragment stack.
                FragmentControl.getInstance().popFragment();
            }
        });

        // Both pages inflate the same layout, so each findViewById below must run on its own page
        // root to get separate widgets.
        View firstView = View.inflate(MainActivity.getInstance(), R.layout.layout_management, null);
        View secondView = View.inflate(MainActivity.getInstance(), R.layout.layout_management, null);

        /*1.定义获取item控件*/
        firstPageRecycler = firstView.findViewById(R.id.recyclerView);
        firstRefreshLayout = firstView.findViewById(R.id.refreshLayout);
        firstEmptyLayout = firstView.findViewById(R.id.ll_no_network);
        TextView firstEmptyView = firstView.findViewById(R.id.tv_no_data_content);

        secondPageRecycler = secondView.findViewById(R.id.recyclerView);
        secondRefreshLayout = secondView.findViewById(R.id.refreshLayout);
        secondEmptyLayout = secondView.findViewById(R.id.ll_no_network);
        TextView secondEmptyView = secondView.findViewById(R.id.tv_no_data_content);

        firstPageRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        secondPageRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));

        // Each known type configures both pages and sends the page-1 request for each list. The
        // same request arguments reappear in the refresh and load-more listeners and must stay in
        // step with these.
        if (recordType != -1) {
            switch (recordType) {
                case 1:
                    title_view.setTitle("\u6536\u76ca\u8bb0\u5f55");
                    firstEmptyView.setText("\u6682\u672a\u53d1\u73b0\u4efb\u4f55\u793c\u7269\u6536\u76ca\u75d5\u8ff9\u54df");
                    secondEmptyView.setText("\u6682\u672a\u53d1\u73b0\u4efb\u4f55\u798f\u888b\u6536\u76ca\u75d5\u8ff9\u54df");
                    // Each list gets its own adapter instance, stored in a field so the result
                    // handlers can fill it later.
                    firstAdapter = new WalletRecordAdapter(7);
                    firstPageRecycler.setAdapter(firstAdapter);
                    secondAdapter = new WalletRecordAdapter(5);
                    secondPageRecycler.setAdapter(secondAdapter);
                    ModuleManager.getUserManager().requestProfitRecords(firstPageNumber, 12, 2019, 1);
                    ModuleManager.getUserManager().requestWalletRecords(secondPageNumber, 12, 2019, 1);
                    break;
                case 2:
                    title_view.setTitle("\u63d0\u73b0\u8bb0\u5f55");
                    firstEmptyView.setText("\u6682\u672a\u53d1\u73b0\u4efb\u4f55\u793c\u7269\u63d0\u73b0\u75d5\u8ff9\u54df");
                    secondEmptyView.setText("\u6682\u672a\u53d1\u73b0\u4efb\u4f55\u798f\u888b\u63d0\u73b0\u75d5\u8ff9\u54df");
                    // Only type 2 replaces the header label texts; type 1 keeps what the layout
                    // defines.
                    tv_ban.setText("\u793c\u7269");
                    tv_administrator.setText("\u798f\u888b");
                    firstAdapter = new WalletRecordAdapter(3);
                    firstPageRecycler.setAdapter(firstAdapter);
                    secondAdapter = new WalletRecordAdapter(8);
                    secondPageRecycler.setAdapter(secondAdapter);
                    // Both pages use the same withdraw request and differ only in the string
                    // argument.
                    ModuleManager.getUserManager().requestWithdrawRecords(firstPageNumber, 12, "gift", 2019, 1);
                    ModuleManager.getUserManager().requestWithdrawRecords(secondPageNumber, 12, "withdraw", 2019, 1);
                    break;
            }

        }

        List<View> viewList = new ArrayList<>();
        viewList.add(firstView);
        viewList.add(secondView);
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(viewList);
        layout_vp.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both alive. The page not on screen keeps its loaded
        // rows and its refresh state while the user views the other tab.
        layout_vp.setOffscreenPageLimit(2);
        layout_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update the header highlight. Header taps go through OnClick to
                // setCurrentItem, which also reaches this callback when the page changes.
                setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        firstRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (recordType != -1) {
                    switch (recordType) {
                        case 1:
                            // Refresh restarts at page 1, so loadFirstPageResult replaces the rows
                            // instead of appending.
                            firstPageNumber = 1;
                            ModuleManager.getUserManager().requestProfitRecords(firstPageNumber, 12, 2019, 1);
                            break;
                        case 2:
                            firstPageNumber = 1;
                            ModuleManager.getUserManager().requestWithdrawRecords(firstPageNumber, 12, "gift", 2019, 1);
                            break;
                    }
                }
            }
        });

        firstRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (recordType != -1) {
                    switch (recordType) {
                        case 1:
                            // Incremented before the request: after page 1 has loaded, the next
                            // load asks for page 2, and its result is appended.
                            firstPageNumber++;
                            ModuleManager.getUserManager().requestProfitRecords(firstPageNumber, 12, 2019, 1);
                            break;
                        case 2:

                            firstPageNumber++;
                            ModuleManager.getUserManager().requestWithdrawRecords(firstPageNumber, 12, "gift", 2019, 1);
                            break;
                    }
                }
            }
        });

        secondRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (recordType != -1) {
                    switch (recordType) {
                        case 1:
                            // Same reset-to-page-1 rule as the first list, using the second list's
                            // request.
                            secondPageNumber = 1;
                            ModuleManager.getUserManager().requestWalletRecords(secondPageNumber, 12, 2019, 1);
                            break;
                        case 2:
                            secondPageNumber = 1;
                            ModuleManager.getUserManager().requestWithdrawRecords(secondPageNumber, 12, "withdraw", 2019, 1);
                            break;
                    }
                }
            }
        });

        secondRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (recordType != -1) {
                    switch (recordType) {
                        case 1:
                            // Same increment-before-request rule as the first list, using
                            // secondPageNumber.
                            secondPageNumber++;
                            ModuleManager.getUserManager().requestWalletRecords(secondPageNumber, 12, 2019, 1);
                            break;
                        case 2:

                            secondPageNumber++;
                            ModuleManager.getUserManager().requestWithdrawRecords(secondPageNumber, 12, "withdraw", 2019, 1);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Header taps switch pages: tv_ban shows index 0 (first list) and tv_administrator shows index
     * 1 (second list).
     */
    @OnClick({R.id.tv_ban, R.id.tv_administrator})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ban:
                //礼物
                layout_vp.setCurrentItem(0);
                break;
            case R.id.tv_administrator:
                //福袋
                layout_vp.setCurrentItem(1);
                break;
        }

    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // No presenter: requests go straight through ModuleManager, and results arrive as events.
        return null;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Codes 5036 and 5037 feed the first list, and 5035 and 5038 feed the second; other codes
        // only reach the base class. recordType is not checked here, so a list accepts either of
        // its two codes.
        switch (event.getCode()) {
            case 5035:
                loadSecondPageResult(event);
                break;
            case 5036:
                loadFirstPageResult(event);
                break;
            case 5037:
                loadFirstPageResult(event);
                break;
            case 5038:
                loadSecondPageResult(event);
                break;

        }

    }


    /**
     * Applies one response to the first list. Both spinners are stopped first because this handler
     * serves both refresh and load-more. A non-empty list replaces the rows when firstPageNumber
     * is 1 and appends them otherwise. An empty list on page 1 clears the rows and shows the empty
     * layout. An empty list on a later page (say page 3) keeps the rows from pages 1–2 and only
     * marks no more data. A null payload shows the empty layout and marks no more data without
     * touching the rows.
     */
    @SuppressWarnings("unchecked")
    private void loadFirstPageResult(EventMsg event) {
        List data;
        firstRefreshLayout.finishLoadMore();
        firstRefreshLayout.finishRefresh();
        if (event.getData() != null) {
            // The cast is unchecked; it assumes the event carries a List of the items the adapter
            // holds.
            data = (List) event.getData();
            if (data != null && data.size() > 0) {
                firstEmptyLayout.setVisibility(View.GONE);
                if (firstPageNumber == 1) {
                    firstAdapter.setNewData(data);
                } else {
                    firstAdapter.addData(data);
                }
            } else {
                if (firstPageNumber == 1) {
                    firstEmptyLayout.setVisibility(View.VISIBLE);
                    firstAdapter.clearRecords();
                }
                firstRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            firstEmptyLayout.setVisibility(View.VISIBLE);
            firstRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Same rules as loadFirstPageResult, applied to the second page's widgets, adapter and
     * secondPageNumber.
     */
    @SuppressWarnings("unchecked")
    private void loadSecondPageResult(EventMsg event) {
        List data;
        secondRefreshLayout.finishLoadMore();
        secondRefreshLayout.finishRefresh();
        if (event.getData() != null) {
            data = (List) event.getData();
            if (data != null && data.size() > 0) {
                secondEmptyLayout.setVisibility(View.GONE);
                if (secondPageNumber == 1) {
                    secondAdapter.setNewData(data);
                } else {
                    secondAdapter.addData(data);
                }
            } else {
                if (secondPageNumber == 1) {
                    secondEmptyLayout.setVisibility(View.VISIBLE);
                    secondAdapter.clearRecords();
                }
                secondRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            secondEmptyLayout.setVisibility(View.VISIBLE);
            secondRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Shows the selected page's header in white text with a white underline, and dims the other to
     * grey text with a transparent underline. Positions other than 0 and 1 change nothing. Nothing
     * calls this before the first page change, so the starting look comes from the layout.
     */
    private void setTabSelected(int position) {
        switch (position) {
            case 0:
                tv_ban.setTextColor(App.getInstance().getResources().getColor(R.color.white));
                v_ban.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
                tv_administrator.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                v_administrator.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                break;
            case 1:
                tv_administrator.setTextColor(App.getInstance().getResources().getColor(R.color.white));
                v_administrator.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
                tv_ban.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                v_ban.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                break;

        }
    }


}
