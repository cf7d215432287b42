/*
 * Shows a paged statement of life and programme income for a chosen year and month, where month 0
 * means the whole year. onViewCreated reads the current year and month from the clock, then
 * initListsAndLoad builds a date-picker adapter and a record adapter, wires pull-to-refresh and
 * load-more, and requests page 1 through loadBillStatement. Each response arrives as bus event
 * 5018. handleRecordResult uses the shared pageIndex to choose between replacing and appending the
 * list and filling the totals header. The year and month headers open a dropdown through
 * onDateUnitSelected, and picking an entry updates the selection, closes the panel and reloads
 * from page 1.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.callback.VisibilityAnimationListener;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.DateDataBean;
import cn.talvavel.seefm.model.entity.WalletRecordBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 账单报表页面
 */
public class EarnStatementFragment extends BaseFragment {

    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_sum)
    TextView tv_sum;
    @BindView(R.id.record_rv)
    RecyclerView record_rv;
    @BindView(R.id.record_srl)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rl_header)
    RelativeLayout rl_header;
    @BindView(R.id.wallet_record_title_view)
    ZGTitleBar wallet_record_title_view;
    @BindView(R.id.tv_year)
    TextView tv_year;
    @BindView(R.id.tv_month)
    TextView tv_month;
    @BindView(R.id.recyclerView_date)
    RecyclerView recyclerView_date;
    @BindView(R.id.iv_month)
    ImageView iv_month;
    @BindView(R.id.iv_year)
    ImageView iv_year;
    /**
     * dateAdapter is created in initListsAndLoad, which must run before it is set on
     * recyclerView_date.
     */
    private BaseQuickAdapter<DateDataBean, BaseViewHolder> dateAdapter;
    private BaseQuickAdapter<WalletRecordBean.LogBean, BaseViewHolder> recordAdapter;

    /**
     * Holds "年" or "月" while that dropdown was last opened, and "" after it is closed from its
     * header.
     */
    private String dateUnit = "";
    /**
     * The number of records asked for in each loadBillStatement call.
     */
    private final int pageSize = 12;
    /**
     * Counts from 1. It is set before each request and read when the matching response arrives.
     */
    private int pageIndex;
    private int pendingFilter = -1;
    private int currentYear;//当前年
    private int currentMonth;//当前月
    private int selectedYear;//选择年
    private int selectedMonth;//选择月

    /**
     * Both animations are loaded lazily on first use and then reused, each with one
     * VisibilityAnimationListener bound to recyclerView_date.
     */
    private Animation showAnimation;
    private Animation hideAnimation;

    public EarnStatementFragment() {
    }

    public BaseClearScreenPresenter getSwipeBackLayout() {
        return createPresenter();
    }

    public static EarnStatementFragment newInstance() {
        return new EarnStatementFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_wallet_record, null, false);
    }

    public ReportPresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The clock is divided by 1000 because formatDate is given seconds here. The month pattern
        // "MM" yields text such as "03", which parses to 3.
        currentYear = Integer.parseInt(DateUtils.formatDate(System.currentTimeMillis() / 1000, "yyyy"));
        currentMonth = Integer.parseInt(DateUtils.formatDate(System.currentTimeMillis() / 1000, "MM"));
        selectedYear = currentYear;
        selectedMonth = currentMonth;
        // The selected year and month must be set first, because initListsAndLoad ends by sending
        // them in the first loadBillStatement request.
        initListsAndLoad();
        recyclerView_date.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView_date.setAdapter(dateAdapter);
        tv_year.setText(selectedYear + "年");
        tv_month.setText(selectedMonth + "月");
    }

    @OnClick({R.id.ll_year, R.id.ll_month})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_year:
                // The current selection is passed along so the dropdown can highlight it and
                // scroll to it.
                onDateUnitSelected("年", selectedYear);
                break;
            case R.id.ll_month:
                onDateUnitSelected("月", selectedMonth);
                break;
            default:
                break;
        }
    }

    /**
     * This builds both adapters, sets up the title bar and refresh listener, and
     * then loads page 1.
     */
    private void initListsAndLoad() {
        dateAdapter = new BaseQuickAdapter<DateDataBean, BaseViewHolder>(R.layout.item_log_page_time_item) {
            @Override
            protected void convert(BaseViewHolder helper, DateDataBean item) {
                // Content 0 is the "全部" (all) entry, which only the month list produces. The
                // selected entry is drawn in gold and the others in white.
                if (item.getContent() != 0) {
                    helper.setText(R.id.tv_time, item.getContent() + item.getType());
                } else {
                    helper.setText(R.id.tv_time, "全部");
                }
                if (item.isSelected()) {
                    helper.setTextColor(R.id.tv_time, Color.parseColor("#fccc64"));
                } else {
                    helper.setTextColor(R.id.tv_time, Color.parseColor("#ffffff"));
                }
                helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (item.getType()) {
                            case "年":
                                selectedYear = item.getContent();
                                tv_year.setText(selectedYear + "年");
                                // Moving to the current year clamps a later month back to the
                                // current one, so no future month stays selected. For example,
                                // with the current month at 3 and the selected month at 8,
                                // switching to the current year sets the month to 3. Month 0 is
                                // never clamped.
                                if (selectedYear == currentYear && selectedMonth > currentMonth) {
                                    selectedMonth = currentMonth;
                                    tv_month.setText(selectedMonth + "月");
                                }
                                toggleDatePanel(false);
                                break;
                            case "月":
                                selectedMonth = item.getContent();
                                if (item.getContent() != 0) {
                                    tv_month.setText(selectedMonth + "月");
                                } else {
                                    tv_month.setText("全部");
                                }
                                toggleDatePanel(false);
                                break;
                            default:
                                break;
                        }
                        // Every pick restarts paging from page 1 with the new year and month.
                        reloadFirstPage();
                    }
                });
            }
        };
        wallet_record_title_view.setTitle("账单报表");
        wallet_record_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        recordAdapter = new BaseQuickAdapter<WalletRecordBean.LogBean, BaseViewHolder>(R.layout.item_earnings_form_item) {
            @Override
            protected void convert(BaseViewHolder helper, WalletRecordBean.LogBean bean) {
                if (bean != null) {
                    helper.setText(R.id.tv_time, bean.getTime());
                    // Incomes arrive in fen and are shown in yuan to two places, so 1234 is shown
                    // as "+ 12.34". A row whose income is 0 or less is hidden.
                    if (bean.getLife_income() > 0) {
                        helper.setText(R.id.tv_life, "+ " + StringUtils.formatDecimal(bean.getLife_income() * 0.01, 2));
                        helper.setVisible(R.id.rl_life, true);
                    } else {
                        helper.setVisible(R.id.rl_life, false);
                    }
                    if (bean.getProgramme_income() > 0) {
                        helper.setText(R.id.tv_show, "+ " + StringUtils.formatDecimal(bean.getProgramme_income() * 0.01, 2));
                        helper.setVisible(R.id.rl_show, true);
                    } else {
                        helper.setVisible(R.id.rl_show, false);
                    }
                }
            }
        };
        record_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        // The record list must be bound to the RecyclerView before setEmptyView, because
        // setEmptyView with a layout id inflates that layout against the bound list.
        recordAdapter.bindToRecyclerView(record_rv);
        recordAdapter.setEmptyView(R.layout.layout_no_data_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadFirstPage();
            }
        });
        reloadFirstPage();
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        if (event.getCode() == 5018) {
            handleRecordResult(event);
        }
    }

    private void handleRecordResult(EventMsg dataEvent) {
        if (dataEvent == null) {
            return;
        }
        // Both indicators are finished on every response, since the response does not say whether
        // a refresh or a load-more started it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        WalletRecordBean bean = (WalletRecordBean) dataEvent.getData();
        if (bean != null) {
            //设置上方的收入
            if (pageIndex == 1) {
                // The header is set only from page 1. It is hidden when the sum is 0 or less, and
                // otherwise titled by year alone when the month is 0.
                if (bean.getSum() > 0) {
                    rl_header.setVisibility(View.VISIBLE);
                    if (selectedMonth != 0) {
                        tv_time.setText(selectedYear + "年" + selectedMonth + "月收入");
                    } else {
                        tv_time.setText(selectedYear + "年收入");
                    }
                    tv_sum.setText("总计：" + StringUtils.formatDecimal(bean.getSum() * 0.01, 2) + "元");
                } else {
                    rl_header.setVisibility(View.GONE);
                }
            }
            List<WalletRecordBean.LogBean> logBeanList = bean.getLog();
            if (logBeanList != null && logBeanList.size() > 0) {
                // A non-empty page 1 replaces the list, and a non-empty later page is appended.
                if (pageIndex == 1) {
                    recordAdapter.setNewData(logBeanList);
                } else {
                    recordAdapter.addData((Collection<WalletRecordBean.LogBean>) logBeanList);
                }
            } else {
                // An empty page 1 clears the list and shows the no-data view. For any empty page,
                // the no-more-data flag stops further load-more until reloadFirstPage clears it.
                if (pageIndex == 1) {
                    recordAdapter.setNewData((List<WalletRecordBean.LogBean>) null);
                    setNoDataView(recordAdapter, "暂未找到任何记录", R.drawable.icon_nodata);
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // With no data object at all, only page 1 changes the list. A later page leaves the
            // list as it is and does not set the no-more-data flag.
            if (pageIndex == 1) {
                recordAdapter.setNewData((List<WalletRecordBean.LogBean>) null);
                setNoDataView(recordAdapter, "暂未找到任何记录", R.drawable.icon_nodata);
            }
        }
    }

    @Override
    protected View getTitleBar() {
        return wallet_record_title_view;
    }

    private void reloadFirstPage() {
        // The no-more-data flag is cleared so that load-more works again after an earlier page
        // came back empty.
        refreshLayout.setNoMoreData(false);
        pageIndex = 1;
        ModuleManager.getUserManager().loadBillStatement(pageIndex, pageSize, selectedYear, selectedMonth);
    }

    private void loadNextPage() {
        // pageIndex is increased before the request, so handleRecordResult sees the number of the
        // page that was asked for.
        pageIndex++;
        ModuleManager.getUserManager().loadBillStatement(pageIndex, pageSize, selectedYear, selectedMonth);
    }

    private void onDateUnitSelected(String unit, int unitValue) {
        // Tapping the header of the dropdown that is already open closes it. isShown() is checked
        // as well, because a pick from the list closes the panel without clearing dateUnit, and
        // the next tap on that header must reopen it.
        if (recyclerView_date.isShown() && StringUtils.isSame(unit, dateUnit)) {
            toggleDatePanel(false);
            dateUnit = "";
            iv_month.setImageResource(R.drawable.icon_my_select_date_down);
            iv_year.setImageResource(R.drawable.icon_my_select_date_down);
        } else {
            toggleDatePanel(true);
            dateUnit = unit;
            switch (unit) {
                case "年":
                    iv_month.setImageResource(R.drawable.icon_my_select_date_down);
                    iv_year.setImageResource(R.drawable.icon_my_select_date_up);
                    break;
                case "月":
                    iv_month.setImageResource(R.drawable.icon_my_select_date_up);
                    iv_year.setImageResource(R.drawable.icon_my_select_date_down);
                    break;
                default:
                    break;
            }
        }
        // The list is rebuilt and handed to the adapter even when the panel is being closed.
        List<DateDataBean> dateList = new ArrayList<>();
        switch (unit) {
            case "年":
                // Years run downward from the current year to 2017, both included.
                for (int year = currentYear; year >= 2017; year--) {
                    dateList.add(new DateDataBean("年", year, false));
                }
                break;
            case "月":
                // Months start at 0, the "全部" entry. For the current year they stop at the current
                // month, so a current month of 3 gives 0, 1, 2, 3. Other years give all 13 entries
                // from 0 to 12.
                if (selectedYear == currentYear) {
                    for (int month = 0; month <= currentMonth; month++) {
                        dateList.add(new DateDataBean("月", month, false));
                    }
                } else {
                    for (int month = 0; month <= 12; month++) {
                        dateList.add(new DateDataBean("月", month, false));
                    }
                }
                break;
            default:
                break;
        }
        // The entry equal to the current selection is marked. Its index is kept so the list can be
        // scrolled to it.
        int selectedIndex = -1;
        for (int index = 0; index < dateList.size(); index++) {
            if (unitValue == dateList.get(index).getContent()) {
                dateList.get(index).setSelected(true);
                selectedIndex = index;
            }
        }
        dateAdapter.setNewData(dateList);
        // scrollToPositionWithOffset with an offset of 0 puts the selected entry at the top. The
        // cast holds because onViewCreated gives recyclerView_date a LinearLayoutManager.
        if (selectedIndex != -1) {
            recyclerView_date.scrollToPosition(selectedIndex);
            ((LinearLayoutManager) recyclerView_date.getLayoutManager()).scrollToPositionWithOffset(selectedIndex, 0);
        }
    }

    private void toggleDatePanel(final boolean isShow) {
        if (isShow) {
            if (showAnimation == null) {
                showAnimation = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.slide_top_in);
                VisibilityAnimationListener listener = new VisibilityAnimationListener(true, recyclerView_date);
                showAnimation.setAnimationListener(listener);
            }
            recyclerView_date.startAnimation(showAnimation);
            recyclerView_date.setVisibility(View.VISIBLE);
        } else {
            // Closing always resets both arrows, so a pick from the list also restores them even
            // though it never calls onDateUnitSelected.
            iv_month.setImageResource(R.drawable.icon_my_select_date_down);
            iv_year.setImageResource(R.drawable.icon_my_select_date_down);
            if (hideAnimation == null) {
                hideAnimation = AnimationUtils.loadAnimation(MainActivity.getInstance(), R.anim.slide_top_out);
                VisibilityAnimationListener listener = new VisibilityAnimationListener(false, recyclerView_date);
                hideAnimation.setAnimationListener(listener);
            }
            recyclerView_date.startAnimation(hideAnimation);
            recyclerView_date.setVisibility(View.GONE);
        }
    }
}
