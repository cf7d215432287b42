/*
 * Shows two paged record lists side by side in a ViewPager, each with its own refresher, adapter
 * and page counter. setupViews reads record_type from the arguments, and that value picks the
 * title, the empty texts, the adapter modes and which user-manager request fills each list. Only
 * types 2 and 1 are handled; any other value sets no adapter and sends no request. Results come
 * back through the event bus: onReceiveEvent sends each result code to showFirstRecords or
 * showSecondRecords, which check the matching page counter to decide whether to replace or append
 * rows. Tab taps and swipes are kept in step through OnClick and the page-change listener.
 */
package cn.talvavel.seefm.ui.user.wallet;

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

import java.util.ArrayList;
import java.util.List;

/**
 * 收益明细
 */

public class EarningsDetailFragment extends BaseFragment {

    @BindView(R.id.layout_vp)
    ViewPager layout_vp;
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

    /**
     * Page number of the latest request for each list, starting at 1. Refresh resets it to 1 and
     * load-more raises it before requesting, so the result handlers can compare it with 1 to tell
     * a fresh first page from an appended one.
     */
    private int firstPage = 1;
    private int secondPage = 1;
    /**
     * -1 means no record type was passed; every switch on it below then does nothing.
     */
    private int recordType = -1;

    /**
     * The first list's views are looked up in a separately inflated page layout, not in the
     * fragment's own layout.
     */
    private RecyclerView firstRecycler;
    private WalletRecordAdapter firstAdapter;
    private SmartRefreshLayout firstRefresher;
    /**
     * Shown when a first-page result is empty or an event carries no data, so it also serves as
     * the list's empty view.
     */
    private LinearLayout firstNoNetworkView;

    private RecyclerView secondRecycler;
    private WalletRecordAdapter secondAdapter;
    private SmartRefreshLayout secondRefresher;
    private LinearLayout secondNoNetworkView;

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_earnings_detail, null, false);
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // No presenter; requests go straight to ModuleManager and the answers arrive as events.
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true opts into event delivery; both lists are filled only from onReceiveEvent.
        return true;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    /**
     * Creates the fragment with no arguments, so recordType stays -1 unless a caller sets
     * arguments holding record_type before the view is created.
     */
    public static EarningsDetailFragment newInstance() {
        EarningsDetailFragment fragment = new EarningsDetailFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            recordType = bundle.getInt("record_type",-1);
        }

        title_view.setTitle("收益明细");
        title_view.setLeftImage(R.drawable.icon_return_black);
        title_view.setLeftClickListener(new ZGTitleBar.LeftClickListener() {
            @Override
            public void onLeftClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        // Both pages inflate the same layout, so the ids repeat, and each lookup below must be
        // made on its own root view.
        View view_pop_ban = View.inflate(MainActivity.getInstance(), R.layout.layout_management, null);
        View view_pop_administrator = View.inflate(MainActivity.getInstance(), R.layout.layout_management, null);

        firstRecycler = (RecyclerView) view_pop_ban.findViewById(R.id.recyclerView);
        firstRefresher = (SmartRefreshLayout)view_pop_ban.findViewById(R.id.refreshLayout);
        firstNoNetworkView = (LinearLayout) view_pop_ban.findViewById(R.id.ll_no_network);
        TextView firstNoDataTxt = (TextView) view_pop_ban.findViewById(R.id.tv_no_data_content);

        secondRecycler = (RecyclerView) view_pop_administrator.findViewById(R.id.recyclerView);
        secondRefresher = (SmartRefreshLayout)view_pop_administrator.findViewById(R.id.refreshLayout);
        secondNoNetworkView = (LinearLayout) view_pop_administrator.findViewById(R.id.ll_no_network);
        TextView secondNoDataTxt = (TextView) view_pop_administrator.findViewById(R.id.tv_no_data_content);

        firstRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        secondRecycler.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));

        // Each case sets up both lists and sends the first request for each with page 1 and size
        // 12. The refresh and load-more listeners below repeat the same calls, so a change to a
        // request's arguments must be made in all three places.
        if (recordType != -1){
            switch (recordType){
                // withdrawal records
                case 2:
                    title_view.setTitle("提现记录");

                    firstNoDataTxt.setText("暂未发现任何礼物提现痕迹哟~");
                    secondNoDataTxt.setText("暂未发现任何福袋提现痕迹哟~");

                    tv_ban.setText("礼物");
                    tv_administrator.setText("福袋");

                    // Both withdrawal lists use adapter mode 2, while the earnings lists use 4 and
                    // 5. The tab labels are only changed in this case.
                    firstAdapter = new WalletRecordAdapter(2);
                    firstRecycler.setAdapter(firstAdapter);

                    secondAdapter = new WalletRecordAdapter(2);
                    secondRecycler.setAdapter(secondAdapter);

                    // The two withdrawal requests differ only in the type string: gift for the
                    // first list and withdraw for the second.
                    ModuleManager.getUserManager().requestWithdrawRecords(firstPage, 12, "gift", 0, 0);
                    ModuleManager.getUserManager().requestWithdrawRecords(secondPage, 12, "withdraw", 0, 0);
                    break;

                // earnings records
                case 1:
                    title_view.setTitle("收益明细");

                    firstNoDataTxt.setText("暂未发现任何礼物收益痕迹哟~");
                    secondNoDataTxt.setText("暂未发现任何福袋收益痕迹哟~");

                    firstAdapter = new WalletRecordAdapter(4);
                    firstRecycler.setAdapter(firstAdapter);

                    secondAdapter = new WalletRecordAdapter(5);
                    secondRecycler.setAdapter(secondAdapter);

                    // Earnings use two different requests: profit records for the first list and
                    // wallet records for the second.
                    ModuleManager.getUserManager().requestProfitRecords(firstPage, 12, 0, 0);
                    ModuleManager.getUserManager().requestWalletRecords(secondPage, 12, 0, 0);
                    break;
            }
        }

        // Index 0 is the first list and index 1 the second, matching the indexes used by OnClick
        // and highlightTab.
        List<View> viewList = new ArrayList<>();
        viewList.add(view_pop_ban);
        viewList.add(view_pop_administrator);

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);
        layout_vp.setAdapter(adapter);
        // A limit of 2 keeps both pages alive, so neither list loses its rows or scroll position
        // while the other is shown.
        layout_vp.setOffscreenPageLimit(2);
        layout_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the tab highlight after a swipe as well as after a tap, since tapping
                // also changes the page.
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Pull-to-refresh resets the counter to 1 before requesting, which makes showFirstRecords
        // replace the rows instead of appending them.
        firstRefresher.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(recordType!=-1){
                    switch (recordType){
                        case 2:
                            firstPage = 1;
                            ModuleManager.getUserManager().requestWithdrawRecords(firstPage,12,"gift", 0, 0);
                            break;
                        case 1:
                            firstPage = 1;
                            ModuleManager.getUserManager().requestProfitRecords(firstPage, 12, 0, 0);
                            break;
                    }
                }
            }
        });


        // Load-more raises the counter before requesting, so the first load-more asks for page 2
        // and its rows are appended. Example: after two load-mores firstPage is 3, and at 12 per
        // page that request covers rows 25 to 36.
        firstRefresher.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(recordType!=-1){
                    switch (recordType){
                        case 2:
                            firstPage++;
                            ModuleManager.getUserManager().requestWithdrawRecords(firstPage,12,"gift", 0, 0);
                            break;
                        case 1:
                            firstPage++;
                            ModuleManager.getUserManager().requestProfitRecords(firstPage, 12, 0, 0);
                            break;
                    }
                }
            }
        });

        // The second list's listeners follow the same pattern using secondPage. Type 2 passes
        // withdraw, and type 1 calls the wallet records request.
        secondRefresher.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if(recordType!=-1){
                    switch (recordType){
                        case 2:
                            secondPage = 1;
                            ModuleManager.getUserManager().requestWithdrawRecords(secondPage,12,"withdraw", 0, 0);
                            break;

                        case 1:
                            secondPage = 1;
                            ModuleManager.getUserManager().requestWalletRecords(secondPage,12, 0, 0);
                            break;
                    }
                }

            }
        });

        secondRefresher.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if(recordType!=-1){
                    switch (recordType){
                        case 2:
                            secondPage++;
                            ModuleManager.getUserManager().requestWithdrawRecords(secondPage,12,"withdraw", 0, 0);
                            break;
                        case 1:
                            secondPage++;
                            ModuleManager.getUserManager().requestWalletRecords(secondPage,12, 0, 0);
                            break;
                    }
                }
            }
        });

    }

    /**
     * A tap only moves the pager; the highlight follows from onPageSelected when the page actually
     * changes.
     */
    @OnClick({R.id.tv_ban, R.id.tv_administrator})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ban:
                layout_vp.setCurrentItem(0);
                break;
            case R.id.tv_administrator:
                layout_vp.setCurrentItem(1);
                break;
        }
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        // Codes 5036 and 5037 fill the first list, and 5035 and 5038 fill the second. Which
        // request sends which code is decided outside this class.
        super.onReceiveEvent(event);
        // record list results for the first and second page
        switch (event.getCode()) {
            case 5036:
                showFirstRecords(event);
                break;

            case 5037:
                showFirstRecords(event);
                break;

            case 5035:
                showSecondRecords(event);
                break;

            case 5038:
                showSecondRecords(event);
                break;

        }
    }

    /**
     * Stops both the refresh and load-more spinners first, because this one handler answers either
     * kind of request. Non-empty data replaces the rows when firstPage is 1 and is appended
     * otherwise. Empty data on page 1 clears the list and shows the empty view, and empty data on
     * any page ends load-more. A null payload shows the same view and also ends load-more.
     */
    private void showFirstRecords(EventMsg event){
        firstRefresher.finishLoadMore();
        firstRefresher.finishRefresh();

        if(event.getData()!=null){
            List data = (List) event.getData();
            if(data!=null && data.size()>0){
                firstNoNetworkView.setVisibility(View.GONE);
                if(firstPage==1){
                    firstAdapter.setNewData(data);
                }else{
                    firstAdapter.addData(data);
                }
            }else{
                if(firstPage==1){
                    firstNoNetworkView.setVisibility(View.VISIBLE);
                    firstAdapter.clearRecords();
                }
                firstRefresher.finishLoadMoreWithNoMoreData();
            }
        }else{
            firstNoNetworkView.setVisibility(View.VISIBLE);
            firstRefresher.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Same rules as showFirstRecords, applied to the second list and secondPage.
     */
    private void showSecondRecords(EventMsg event){
        secondRefresher.finishLoadMore();
        secondRefresher.finishRefresh();

        if(event.getData()!=null){
            List data = (List) event.getData();
            if(data!=null && data.size()>0){
                secondNoNetworkView.setVisibility(View.GONE);
                if(secondPage==1){
                    secondAdapter.setNewData(data);
                }else{
                    secondAdapter.addData(data);
                }
            }else{
                if(secondPage==1){
                    secondNoNetworkView.setVisibility(View.VISIBLE);
                    secondAdapter.clearRecords();
                }
                secondRefresher.finishLoadMoreWithNoMoreData();
            }
        }else{
            secondNoNetworkView.setVisibility(View.VISIBLE);
            secondRefresher.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Index 0 highlights the first tab and 1 the second. The active label and underline take the
     * accent colour, while the other label turns grey and its underline transparent. Any other
     * index changes nothing.
     */
    private void highlightTab(int index) {
        switch (index) {
            case 0:
                tv_ban.setTextColor(App.getInstance().getResources().getColor(R.color.rgbFD1031));
                v_ban.setBackgroundColor(App.getInstance().getResources().getColor(R.color.rgbFD1031));
                tv_administrator.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_999999));
                v_administrator.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                break;
            case 1:
                tv_administrator.setTextColor(App.getInstance().getResources().getColor(R.color.rgbFD1031));
                v_administrator.setBackgroundColor(App.getInstance().getResources().getColor(R.color.rgbFD1031));
                tv_ban.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_999999));
                v_ban.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                break;
        }
    }

}
