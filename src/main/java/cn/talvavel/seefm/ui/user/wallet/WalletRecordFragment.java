/*
 * Shows a paged list of wallet records filtered by a chosen year and month, with a drop-down list
 * above it for picking either one. onViewCreated fixes the current year and month, then
 * initRecordLists sets up the picker list, the title, the record list and the refresh listener,
 * and asks for page 1. loadRecords picks a user-manager request from recordType. The results come
 * back later as EventMsg events, and handleRecordResult either replaces the list or appends to it,
 * depending on page. The page counter, selectedYear, selectedMonth and dateType are shared by the
 * click handlers, the pager and the picker.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.callback.VisibilityAnimationListener;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.DateDataBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.user.adapter.WalletRecordAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * @Describe 钱包记录
 */
public class WalletRecordFragment extends BaseFragment {

    @BindView(R.id.iv_month)
    ImageView iv_month;

    @BindView(R.id.iv_year)
    ImageView iv_year;

    /**
     * Returns null, so createPresenter gives the base class no presenter; record data reaches this
     * fragment only through onReceiveEvent.
     */
    public ReportPresenter newPresenter() {
        return null;
    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Drives the year/month picker list in recyclerView_date; showDatePicker replaces its items
     * each time it is called.
     */
    private BaseQuickAdapter<DateDataBean, BaseViewHolder> dateAdapter;

    @BindView(R.id.recyclerView_date)
    RecyclerView recyclerView_date;

    public static WalletRecordFragment newInstance() {
        return new WalletRecordFragment();
    }

    @BindView(R.id.wallet_record_title_view)
    ZGTitleBar wallet_record_title_view;


    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.tv_year)
    TextView tv_year;


    @BindView(R.id.record_srl)
    SmartRefreshLayout record_srl;

    @BindView(R.id.record_rv)
    RecyclerView record_rv;

    private WalletRecordAdapter recordAdapter;

    /**
     * One-based page number sent with each request; handleRecordResult reads it to choose between
     * replacing and appending, so it must be set before loadRecords runs.
     */
    private int page;

    /**
     * Filter sent with every request; a selectedMonth of 0 is the "全部" (whole year) entry.
     */
    private int selectedYear;
    private int selectedMonth;

    /**
     * Read once in onViewCreated; they bound the picker ranges and the month clamp when the year
     * changes.
     */
    private int currentYear;
    private int currentMonth;


    /**
     * Created on first use in animateDateList and reused after that.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_wallet_record, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The millisecond clock is divided by 1000 before formatting; "MM" yields a zero-padded
        // string such as "03", which parseInt reads as 3.
        currentYear = Integer.parseInt(DateUtils.formatDate(System.currentTimeMillis() / 1000, "yyyy"));
        currentMonth = Integer.parseInt(DateUtils.formatDate(System.currentTimeMillis() / 1000, "MM"));
        // Both selections must be set before initRecordLists, because its final reloadFirstPage
        // sends them as the first query.
        selectedYear = currentYear;
        selectedMonth = currentMonth;

        initRecordLists();


        tv_year.setText(selectedYear + "年");
        tv_month.setText(selectedMonth + "月");
    }

    /**
     * Toggles the picker for the tapped field and passes the current value so the matching entry
     * is highlighted.
     */
    @OnClick({R.id.ll_month, R.id.ll_year})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_month:
                showDatePicker("月", selectedMonth);
                break;

            case R.id.ll_year:
                showDatePicker("年", selectedYear);
                break;
        }
    }

    private void initRecordLists() {
        recyclerView_date.setLayoutManager(new LinearLayoutManager(getActivity()));
        dateAdapter = new BaseQuickAdapter<DateDataBean, BaseViewHolder>(R.layout.item_log_page_time_item) {
            @Override
            protected void convert(BaseViewHolder helper, DateDataBean item) {
                // a content of 0 stands for the whole period
                if (item.getContent() != 0) {
                    // Joins number and unit, e.g. content 3 with type "月" shows "3月".
                    helper.setText(R.id.tv_time, item.getContent() + item.getType());
                } else {
                    helper.setText(R.id.tv_time, "全部");
                }
                // The entry marked by showDatePicker is drawn in the highlight colour, and all
                // others in white.
                if (item.isSelected()) {
                    helper.setTextColor(R.id.tv_time, Color.parseColor("#fccc64"));
                } else {
                    helper.setTextColor(R.id.tv_time, Color.parseColor("#ffffff"));
                }

                // A new listener is attached on every bind, and it reads the item bound at that
                // time.
                helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (item.getType()) {
                            case "年":
                                selectedYear = item.getContent();
                                tv_year.setText(selectedYear + "年");

                                // Keeps the month in range when switching to the current year,
                                // e.g. month 9 of an earlier year becomes currentMonth 5; month 0
                                // is never clamped.
                                if (selectedYear == currentYear && selectedMonth > currentMonth) {
                                    selectedMonth = currentMonth;

                                    tv_month.setText(selectedMonth + "月");
                                }

                                // Closing here leaves dateType as it was, but isShown() is then
                                // false, so the next tap on either field opens the list again.
                                animateDateList(false);
                                break;

                            case "月":
                                selectedMonth = item.getContent();

                                if (item.getContent() != 0) {
                                    tv_month.setText(selectedMonth + "月");
                                } else {
                                    tv_month.setText("全部");
                                }

                                animateDateList(false);
                                break;
                        }

                        // Any pick restarts paging from page 1 with the new filter.
                        reloadFirstPage();
                    }


                });
            }
        };
        dateAdapter.bindToRecyclerView(recyclerView_date);


        // recordType selects the title here and the request in loadRecords; with no arguments or
        // no key it stays -1, which matches no case, so the title is not set and loadRecords sends
        // nothing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            recordType = arguments.getInt(KEY_RECORD_TYPE, -1);
            switch (recordType) {
                case RECORD_TYPE_ORDER:
                    wallet_record_title_view.setTitle("购买记录");
                    break;
                case RECORD_TYPE_CONSUME:
                    wallet_record_title_view.setTitle("消费记录");
                    break;
                case RECORD_TYPE_WITHDRAW:
                    wallet_record_title_view.setTitle("提现记录");
                    break;
                case RECORD_TYPE_EXCHANGE:
                    wallet_record_title_view.setTitle("兑换记录");
                    break;
                case RECORD_TYPE_PROFIT:
                    wallet_record_title_view.setTitle("收益记录");
                    break;
                case RECORD_TYPE_WALLET:
                    wallet_record_title_view.setTitle("钱包记录");
                    break;
                // Shares the withdraw title; loadRecords tells the two apart by passing "gift"
                // instead of "withdraw".
                case RECORD_TYPE_GIFT:
                    wallet_record_title_view.setTitle("提现记录");
                    break;
                // This is the only type that adds a right-hand title button, which opens the
                // earnings statement.
                case RECORD_TYPE_PROFIT_WQ:
                    wallet_record_title_view.setTitle("收益记录");
                    wallet_record_title_view.setRightText("账单报表");
                    wallet_record_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            Navigator.openEarnStatement();
                        }
                    });
                    break;
            }
        }

        wallet_record_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });


        // Created after recordType is read, so the adapter receives the resolved type.
        recordAdapter = new WalletRecordAdapter(recordType);
        record_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        recordAdapter.bindToRecyclerView(record_rv);
        recordAdapter.setEmptyView(R.layout.layout_no_data_layout);

        // Pulling down restarts at page 1, and pulling up asks for the next page with the same
        // filter.
        record_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reloadFirstPage();
            }
        });

        reloadFirstPage();
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Any of these codes is handled as a record result for the current page and filter.
     */
    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 5011:
            case 5016:
            case 5035:
            case 5036:
            case 5037:
            case 5038:
                handleRecordResult(event);
                break;
        }
    }

    @Override
    protected View getTitleBar() {
        return wallet_record_title_view;
    }

    private void handleRecordResult(EventMsg event) {
        if (event == null) {
            return;
        }

        // Both indicators are stopped because the event does not say whether a refresh or a
        // load-more produced it.
        record_srl.finishRefresh();
        record_srl.finishLoadMore();

        // The data is used as a raw list, so its element type is whatever the request posted for
        // this recordType.
        List recordBeanList = (List) event.getData();
        // A non-empty page 1 replaces the list, and later pages are appended to it.
        if (recordBeanList != null && recordBeanList.size() > 0) {
            if (page == 1) {
                recordAdapter.setNewData(recordBeanList);
            } else {
                recordAdapter.addData((Collection) recordBeanList);
            }
        } else {
            // An empty or null result on page 1 clears the list and shows the no-data view; on any
            // page it stops further load-more until reloadFirstPage clears the flag.
            if (page == 1) {
                recordAdapter.setNewData(null);
                setNoDataView(recordAdapter, "暂未找到任何记录", R.drawable.icon_nodata);
            }

            record_srl.finishLoadMoreWithNoMoreData();
        }

    }


    private void reloadFirstPage() {
        // Clears the no-more-data state set by an earlier empty page, so pulling up can load again
        // after a new filter or refresh.
        record_srl.setNoMoreData(false);
        page = 1;
        loadRecords(selectedYear, selectedMonth);
    }

    private void loadNextPage() {
        // Incremented before the request so that handleRecordResult sees a page above 1 and
        // appends.
        page++;
        loadRecords(selectedYear, selectedMonth);
    }


    /**
     * Values passed in the fragment arguments under KEY_RECORD_TYPE; RECORD_TYPE_PROFIT_WQ has no
     * label but gets its own title button and request.
     */
    public static final int RECORD_TYPE_CONSUME = 2;//消费记录
    public static final int RECORD_TYPE_EXCHANGE = 4;  //兑换记录
    public static final int RECORD_TYPE_WITHDRAW = 3;  //提现记录
    public static final int RECORD_TYPE_PROFIT = 5;  //收益记录
    public static final int RECORD_TYPE_ORDER = 1;  //购买记录
    public static final int RECORD_TYPE_WALLET = 9;  //钱包记录
    public static final int RECORD_TYPE_GIFT = 7;  //提现记录
    public static final int RECORD_TYPE_PROFIT_WQ = 6;
    public static final String KEY_RECORD_TYPE = "record_type";

    private int recordType = -1;
    /**
     * Number of records requested per page.
     */
    private final int pageSize = 12;


    /**
     * The parameters shadow the fields of the same name; every case sends the shared page and
     * pageSize, and a recordType outside these cases sends no request.
     */
    private void loadRecords(int selectedYear, int selectedMonth) {
        switch (recordType) {
            case RECORD_TYPE_EXCHANGE:
                ModuleManager.getUserManager().requestExchangeRecords(page, pageSize,selectedYear,selectedMonth);
                break;
            case RECORD_TYPE_PROFIT:
                ModuleManager.getUserManager().requestProfitRecords(page, pageSize,selectedYear,selectedMonth);
                break;
            case RECORD_TYPE_ORDER:
                ModuleManager.getUserManager().requestChargeRecords(page, pageSize,selectedYear,selectedMonth);
                break;
            case RECORD_TYPE_CONSUME:
                ModuleManager.getUserManager().requestGiftRecords(page, pageSize,selectedYear,selectedMonth);
                break;
            case RECORD_TYPE_WALLET:
                ModuleManager.getUserManager().requestWalletRecords(page, pageSize,selectedYear,selectedMonth);
                break;
            case RECORD_TYPE_PROFIT_WQ:
                ModuleManager.getUserManager().requestEarningRecords(page, pageSize,selectedYear,selectedMonth);
                break;
            case RECORD_TYPE_WITHDRAW:
                ModuleManager.getUserManager().requestWithdrawRecords(page, pageSize, "withdraw",selectedYear,selectedMonth);
                break;
            case RECORD_TYPE_GIFT:
                ModuleManager.getUserManager().requestWithdrawRecords(page, pageSize, "gift",selectedYear,selectedMonth);
                break;
        }
    }


    /**
     * Holds the unit of the open picker ("年" or "月"), or "" when it was closed through
     * showDatePicker.
     */
    String dateType = "";

    private void showDatePicker(String type, int selectNumber) {
        // A second tap on the same field while the list is visible closes it; any other tap opens
        // it or switches it to the other unit. The entries are rebuilt in both cases.
        if (recyclerView_date.isShown() && StringUtils.isEqual(type, dateType)) {
            animateDateList(false);
            dateType = "";

            iv_month.setImageResource(R.drawable.icon_my_select_date_down);
            iv_year.setImageResource(R.drawable.icon_my_select_date_down);
        } else {
            animateDateList(true);
            dateType = type;

            switch (type) {
                case "年":
                    iv_month.setImageResource(R.drawable.icon_my_select_date_down);
                    iv_year.setImageResource(R.drawable.icon_my_select_date_up);
                    break;
                case "月":
                    iv_month.setImageResource(R.drawable.icon_my_select_date_up);
                    iv_year.setImageResource(R.drawable.icon_my_select_date_down);
                    break;
            }
        }

        List<DateDataBean> dates = new ArrayList<DateDataBean>();
        switch (type) {
            case "年":
                // Years are listed from the current year downwards, so the newest appears first.
                for (int i = currentYear; i >= 2017; i--) {
                    dates.add(new DateDataBean(type, i, false));
                }
                break;

            case "月":
                // month 0 is the "all months" entry
                if (selectedYear == currentYear) {
                    for (int i = 0; i <= currentMonth; i++) {
                        dates.add(new DateDataBean(type, i, false));
                    }
                } else {
                    for (int i = 0; i <= 12; i++) {
                        dates.add(new DateDataBean(type, i, false));
                    }
                }
                break;
        }

        // Marks the entry equal to selectNumber, so a selected month of 0 marks "全部"; when nothing
        // matches, no entry is marked and the list is not scrolled.
        int selectIndex = -1;
        for (int i = 0; i < dates.size(); i++) {
            if (selectNumber == dates.get(i).getContent()) {
                dates.get(i).setSelected(true);
                selectIndex = i;
            }
        }

        dateAdapter.setNewData(dates);

        if (selectIndex != -1) {
            // The offset call places the selected entry at the top of the list rather than just
            // making it visible.
            recyclerView_date.scrollToPosition(selectIndex);
            ((LinearLayoutManager) recyclerView_date.getLayoutManager()).scrollToPositionWithOffset(selectIndex, 0);
        }
    }


    /**
     * Visibility is set right after the animation starts, and the listener receives the direction
     * and the view. Closing also turns both arrows back to "down", whichever path closed the list.
     */
    private void animateDateList(boolean isIn) {
        if (isIn) {
            if (slideInAnimation == null) {
                slideInAnimation = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.slide_top_in);
                VisibilityAnimationListener listener = new VisibilityAnimationListener(true, recyclerView_date);
                slideInAnimation.setAnimationListener(listener);
            }

            recyclerView_date.startAnimation(slideInAnimation);
            recyclerView_date.setVisibility(View.VISIBLE);
        } else {
            iv_month.setImageResource(R.drawable.icon_my_select_date_down);
            iv_year.setImageResource(R.drawable.icon_my_select_date_down);
            if (slideOutAnimation == null) {
                slideOutAnimation = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.slide_top_out);
                VisibilityAnimationListener listener = new VisibilityAnimationListener(false, recyclerView_date);
                slideOutAnimation.setAnimationListener(listener);
            }

            recyclerView_date.startAnimation(slideOutAnimation);
            recyclerView_date.setVisibility(View.GONE);
        }
    }

}
