/*
 * Shows two monthly rank lists, hosts and programmes, as two pages of a view pager. Each page has
 * pull-to-refresh, a month picker and a state for no data or no network. onViewCreated wires the
 * title bar, builds both pages and their adapters, then asks for the current month's host list.
 * Replies come back as EventMsg codes, which onReceiveEvent routes to the host handler, the
 * programme handler or the own-rank handler. Tab clicks, refresh gestures and picker choices all
 * go through requestSelectedRankList, which reads isProgramTab, hostMonth and programMonth to
 * decide what to fetch.
 */
package cn.talvavel.seefm.ui.main.fragment.square;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.HostListAdapter;
import cn.talvavel.seefm.ui.adapter.ProgramAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.ViewListPagerAdapter;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HomeRankListFragment extends BaseFragment {

    /**
     * Only TAB_PROGRAM is used in this class, compared with the "from" argument.
     */
    public static final int TAB_HOST = 1;
    public static final int TAB_PROGRAM = 2;
    public static final int TAB_ALL = 3;

    @BindView(R.id.view_pager)
    NoScrollViewPager view_pager;

    @BindView(R.id.title_view)
    ZGTitleBar title_view;


    /**
     * 主持人榜
     **/
    private RecyclerView hostList;
    /**
     * Shows the host list after handleHostRankList has reordered it into a podium.
     */
    private HostListAdapter hostAdapter;
    private SmartRefreshLayout hostRefreshLayout;
    /**
     * One container holds both the no-data message and the offline message. showEmptyState swaps
     * it with hostList.
     */
    private View hostNoWifiLayout;
    private ImageView hostNoNetworkIcon;
    private TextView hostNoNetworkText;
    /**
     * Tapping this text opens the host month picker, and the chosen month's label is written back
     * here.
     */
    private TextView hostTimeText;
    /**
     * Built on the first tap and reused after that.
     */
    private TimePickerView hostMonthPicker;
    /**
     * The user's own-rank row. Only updateMyRank makes it visible.
     */
    private View rootLayout;
    private SimpleDraweeView avatarView;
    private TextView fansCountText;
    private TextView rankText;
    private TextView nameText;
    //主持人月份
    private String hostMonth = "";

    /**
     * 节目榜
     **/
    private RecyclerView programList;
    private ProgramAdapter programAdapter;
    private SmartRefreshLayout programRefreshLayout;
    private View programNoWifiLayout;
    private ImageView programNoNetworkIcon;
    private TextView programNoNetworkText;
    private TextView programTimeText;
    private TimePickerView programMonthPicker;
    //节目月份
    private String programMonth = "";

    //颜色
    private int colorDarkText;
    /**
     * These three colors are read once in onViewCreated and are used only to style the month
     * pickers.
     */
    private int colorDarkBackground;
    private int colorWhite;

    /**
     * Picks which list requestSelectedRankList reloads. Only the tab buttons in OnClick change it.
     */
    private boolean isProgramTab = false;

    public static HomeRankListFragment newInstance() {
        return new HomeRankListFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_rank_list, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a "from" value equal to TAB_PROGRAM requests the user's own rank. Its reply, code
        // 6025, fills the rank row. A missing argument or any other value skips that request.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            int from = arguments.getInt("from", -1);
            if (from == TAB_PROGRAM) {
                ModuleManager.getUserManager().requestMyRank();
            }
        }
        // The current time in milliseconds is divided by 1000 to get seconds. Both months start
        // out as the current month in "yyyy-MM" form.
        hostMonth = DateUtils.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM");
        programMonth = DateUtils.formatDate(System.currentTimeMillis() / 1000, "yyyy-MM");


        // The colors are resolved through MainActivity's resources rather than the fragment's own
        // context.
        colorDarkText = MainActivity.getInstance().getResources().getColor(R.color.rgb212121);
        colorDarkBackground = MainActivity.getInstance().getResources().getColor(R.color.rgb282828);
        colorWhite = MainActivity.getInstance().getResources().getColor(R.color.comm_cl_white);

        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // The page that is showing picks which blank web page opens: item 0, the host
                // page, opens one, and any other item opens the other.
                if (view_pager.getCurrentItem() == 0) {
                    Navigator.openBlankWeb(11);
                } else {
                    Navigator.openBlankWeb(12);
                }
            }
        });
        // The order matters. initRankPages creates hostList and programList, initRankAdapters
        // binds the adapters to them, and only then is the first host list requested. The response
        // handlers use both the lists and the adapters.
        initRankPages();
        initRankAdapters();
        ModuleManager.getHomeDataSource().getHostRankList("host", hostMonth);
    }


    private void initRankPages() {
        // Both pages inflate the same layout, so each id is looked up separately in each page's
        // view.
        View hostView = View.inflate(MainActivity.getInstance(), R.layout.layout_host_rank_list, null);
        View programView = View.inflate(MainActivity.getInstance(), R.layout.layout_host_rank_list, null);

        hostList = hostView.findViewById(R.id.recyclerView);
        hostRefreshLayout = hostView.findViewById(R.id.refreshLayout);
        hostNoWifiLayout = hostView.findViewById(R.id.ll_no_wifi);
        hostNoNetworkIcon = hostView.findViewById(R.id.iv_no_network);
        hostNoNetworkText = hostView.findViewById(R.id.tv_no_network_content);
        hostTimeText = hostView.findViewById(R.id.tv_time);

        // The own-rank views are taken only from the host page.
        rootLayout = hostView.findViewById(R.id.rl_root);
        avatarView = hostView.findViewById(R.id.iv_live_pic);
        fansCountText = hostView.findViewById(R.id.tv_fans_count);

        rankText = hostView.findViewById(R.id.tv_rank);
        nameText = hostView.findViewById(R.id.tv_name);

        programList = programView.findViewById(R.id.recyclerView);
        programRefreshLayout = programView.findViewById(R.id.refreshLayout);
        programNoWifiLayout = programView.findViewById(R.id.ll_no_wifi);
        programNoNetworkIcon = programView.findViewById(R.id.iv_no_network);
        programNoNetworkText = programView.findViewById(R.id.tv_no_network_content);
        programTimeText = programView.findViewById(R.id.tv_time);

        List<View> viewList = new ArrayList<>();
        viewList.add(hostView);
        viewList.add(programView);

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(viewList);
        view_pager.setAdapter(adapter);
        // The limit equals the page count, 2, so both page views stay alive when the user switches
        // between them.
        view_pager.setOffscreenPageLimit(viewList.size());

        // Pulling either page calls requestSelectedRankList, which reloads the list chosen by
        // isProgramTab rather than the page being pulled.
        hostRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestSelectedRankList();
            }
        });

        // Load-more is switched off, so each month's ranking comes from a single request.
        hostRefreshLayout.setEnableLoadMore(false);

        programRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestSelectedRankList();
            }
        });

        programRefreshLayout.setEnableLoadMore(false);

        hostTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHostMonthPicker();
            }
        });

        programTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgramMonthPicker();
            }
        });

    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            // Code 6015 goes to the host list, 6025 to the user's own rank and 6014 to the
            // programme list. Other codes reach only the base class.
            case 6015:
                handleHostRankList(event);
                break;
            case 6025:
                updateMyRank(event);
                break;
            case 6014:
                handleProgramRankList(event);
                break;
        }
    }

    private void updateMyRank(EventMsg event) {
        // A null payload leaves the rank row as it was.
        if (event.getData() == null) {
            return;
        }
        HostBean bean = (HostBean) event.getData();
        if (bean != null) {
            rootLayout.setVisibility(View.VISIBLE);
            FrescoImageLoader.loadImage(avatarView, ServerConfig.avatarThumbUrl(bean.getAvatar()),
                    R.drawable.icon_default_head, ScreenUtils.getDimensionPixels(R.dimen.dp_60),
                    ScreenUtils.getDimensionPixels(R.dimen.dp_60));
            // Concatenating with an empty string turns the score into text before it goes to
            // setText.
            fansCountText.setText(bean.getMy_score() + "");
            rankText.setText(bean.getMy_rank() + "");
            nameText.setText(bean.getNickname());
        }
    }

    /**
     * 显示无数据，或WIFI不可用的UI
     *
     * @param emptyView   显示空布局的view
     * @param recyclerView RecyclerView
     * @param show         是否显示
     * @param contentText  提示文字内容
     * @param iconView     显示的图标
     */
    private void showEmptyState(View emptyView, RecyclerView recyclerView, boolean show,
                                TextView contentText, ImageView iconView) {
        // When shown, the message depends on the network. If connected, it is a no-data text
        // picked by comparing recyclerView with hostList. If not connected, it is the offline text
        // and icon.
        if (show) {
            if (NetworkUtils.isConnected()) {
                if (recyclerView.equals(hostList)) {
                    contentText.setText("加油呀，暂时还没有主持人上榜");
                } else {
                    contentText.setText("加油呀，暂时还没有节目上榜");
                }
                iconView.setImageResource(R.drawable.icon_nodata);
            } else {
                contentText.setText("呀，⽹络出了问题");
                iconView.setImageResource(R.drawable.icon_no_wifi_icon);
            }

            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private void handleHostRankList(EventMsg event) {
        // The refresh indicator stops first, so it also stops on the early return below.
        hostRefreshLayout.finishRefresh();
        // A null payload shows the empty or offline state but leaves the adapter's old rows in
        // place, hidden.
        if (event.getData() == null) {
            showEmptyState(hostNoWifiLayout, hostList, true, hostNoNetworkText, hostNoNetworkIcon);
            return;
        }

        List<HostBean> hosts = (List<HostBean>) event.getData();
        if (hosts != null && hosts.size() > 0) {
            // put the first place in the middle of the podium
            if (hosts.size() == 1) {
                // A single entry gets a blank placeholder with rank 0 in front of it, so [A]
                // becomes [blank, A] and A lands in the middle column. The event's list is changed
                // in place.
                HostBean bean = new HostBean();
                bean.setRank(0);
                hosts.add(0, bean);
            } else {
                // For example, [A, B, C, D] becomes [B, A, C, D]. The first grid row then reads B,
                // A, C with A in the middle, and D takes a full row.
                Collections.swap(hosts, 0, 1);
            }
            showEmptyState(hostNoWifiLayout, hostList, false, hostNoNetworkText, hostNoNetworkIcon);
            hostAdapter.setNewData(hosts);
        } else {
            // An empty list clears the adapter and shows the empty state.
            hostAdapter.setNewData(null);
            showEmptyState(hostNoWifiLayout, hostList, true, hostNoNetworkText, hostNoNetworkIcon);
        }
    }

    /**
     * Same flow as handleHostRankList, using the programme page's views and the same podium
     * reordering.
     */
    private void handleProgramRankList(EventMsg event) {
        programRefreshLayout.finishRefresh();
        if (event.getData() == null) {
            showEmptyState(programNoWifiLayout, programList, true, programNoNetworkText, programNoNetworkIcon);
            return;
        }

        List<ProgramBean> hosts = (List<ProgramBean>) event.getData();
        if (hosts != null && hosts.size() > 0) {
            if (hosts.size() == 1) {
                ProgramBean bean = new ProgramBean();
                bean.setRank(0);
                hosts.add(0, bean);
            } else {
                Collections.swap(hosts, 0, 1);
            }
            showEmptyState(programNoWifiLayout, programList, false, programNoNetworkText, programNoNetworkIcon);
            programAdapter.setNewData(hosts);
        } else {
            programAdapter.setNewData(null);
            showEmptyState(programNoWifiLayout, programList, true, programNoNetworkText, programNoNetworkIcon);
        }
    }

    @OnClick({R.id.rb_host, R.id.rb_program})
    public void OnClick(View radioButton) {
        // Each tab click sets isProgramTab and switches page without animation. It then reloads
        // that tab's list for its stored month, even if that list is already loaded.
        switch (radioButton.getId()) {
            case R.id.rb_host:
                isProgramTab = false;
                view_pager.setCurrentItem(0, false);
                requestSelectedRankList();
                break;
            case R.id.rb_program:
                isProgramTab = true;
                view_pager.setCurrentItem(1, false);
                requestSelectedRankList();
                break;
        }
    }

    private void requestSelectedRankList() {
        if (isProgramTab) {
            ModuleManager.getHomeDataSource().getProgramRankList("programme", programMonth);
        } else {
            ModuleManager.getHomeDataSource().getHostRankList("host", hostMonth);
        }
    }

    /**
     * Creates both adapters and three-column grids. It must run after initRankPages, which assigns
     * hostList and programList.
     */
    private void initRankAdapters() {
        hostAdapter = new HostListAdapter("");
        hostAdapter.bindToRecyclerView(hostList);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        // the top three share a row, the rest take a full row each
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 to 2 take one of the 3 spans each, so they share the first row.
                // Position 3 onward takes all 3 spans, one row each.
                return position < 3 ? 1 : 3;
            }
        });
        hostList.setLayoutManager(layoutManager);

        programAdapter = new ProgramAdapter("");
        programAdapter.bindToRecyclerView(programList);
        GridLayoutManager programlayout = new GridLayoutManager(getActivity(), 3);
        programlayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < 3 ? 1 : 3;
            }
        });
        programList.setLayoutManager(programlayout);
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Switched on so that onReceiveEvent gets the data source's replies.
        return true;
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    private void showHostMonthPicker() {
        // The picker is built once, so its date range is fixed when the picker is first opened.
        if (hostMonthPicker == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            // The range starts in January of the current year. If the current year is 2019 or
            // earlier, the start is replaced by a fixed date.
            startDate.set(Calendar.MONTH, 0);
            if (startDate.get(Calendar.YEAR) <= 2019) {
                startDate.set(2019, 7, 1);
            }
            // If that fixed start is later than now, the end moves up to the start, so the range
            // is never reversed.
            if (endDate.getTimeInMillis() < startDate.getTimeInMillis()) {
                endDate.setTimeInMillis(startDate.getTimeInMillis());
            }

            hostMonthPicker = new TimePickerBuilder(MainActivity.getInstance(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    // On a choice, the label shows the month in "M月份" form and hostMonth gets the
                    // "yyyy-MM" form. requestSelectedRankList then reloads whichever tab
                    // isProgramTab selects.
                    if (date != null) {
                        SimpleDateFormat ymFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                        SimpleDateFormat chineseFormat = new SimpleDateFormat("M月份", Locale.CHINA);
                        hostTimeText.setText(chineseFormat.format(date));
                        hostMonth = ymFormat.format(date);
                        requestSelectedRankList();
                    }
                }
            })
                    .setTitleBgColor(colorDarkText)
                    .setType(new boolean[]{false, true, false, false, false, false})
                    .setBgColor(colorDarkBackground)
                    .setSubmitColor(Color.parseColor("#108EE9"))
                    .setCancelColor(Color.parseColor("#999999"))
                    .setTextColorCenter(colorWhite)
                    .setDividerColor(Color.parseColor("#373737"))
                    .setDate(endDate)
                    .setRangDate(startDate, endDate)
                    .build();
        }
        // Later taps show the same picker, which still holds the previous selection.
        hostMonthPicker.show();
    }

    /**
     * Mirrors showHostMonthPicker for the programme page, programTimeText and programMonth.
     */
    private void showProgramMonthPicker() {
        if (programMonthPicker == null) {
            Calendar startDate = Calendar.getInstance();
            Calendar endDate = Calendar.getInstance();
            startDate.set(Calendar.MONTH, 0);
            if (startDate.get(Calendar.YEAR) <= 2019) {
                startDate.set(2019, 7, 1);
            }
            if (endDate.getTimeInMillis() < startDate.getTimeInMillis()) {
                endDate.setTimeInMillis(startDate.getTimeInMillis());
            }

            programMonthPicker = new TimePickerBuilder(MainActivity.getInstance(), new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View view) {
                    if (date != null) {
                        SimpleDateFormat ymFormat = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
                        SimpleDateFormat chineseFormat = new SimpleDateFormat("M月份", Locale.CHINA);
                        programTimeText.setText(chineseFormat.format(date));
                        programMonth = ymFormat.format(date);
                        requestSelectedRankList();
                    }
                }
            })
                    .setTitleBgColor(colorDarkText)
                    .setType(new boolean[]{false, true, false, false, false, false})
                    .setBgColor(colorDarkBackground)
                    .setSubmitColor(Color.parseColor("#108EE9"))
                    .setCancelColor(Color.parseColor("#999999"))
                    .setTextColorCenter(colorWhite)
                    .setDividerColor(Color.parseColor("#373737"))
                    .setDate(endDate)
                    .setRangDate(startDate, endDate)
                    .build();
        }
        programMonthPicker.show();
    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

}
