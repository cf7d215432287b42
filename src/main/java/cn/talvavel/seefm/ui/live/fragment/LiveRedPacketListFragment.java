/*
 * Shows a paged list for one red packet id inside a centered panel, loading 20 entries per
 * request. createPresenter reads the id from the fragment arguments. setupRedPacketList then sizes
 * the panel, attaches the adapter and the refresh and load-more listeners, and requests page 1.
 * loadRedPacketPage sends each request through the gift room manager, and the reply comes back
 * later as an event with code 3051. onReceiveEvent passes that event to showList, which either
 * replaces or appends rows depending on page. An event with code 1002 only re-sizes the panel, and
 * the back key and the close views pop the fragment.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.adapter.RedPacketListAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Collection;
import java.util.List;

/**
 * newInstance attaches no arguments, so a Bundle with the key redPacketId must be set on the
 * fragment before createPresenter runs. Without an id, every load falls back to the empty page.
 */
public class LiveRedPacketListFragment extends BaseFragment {
    @BindView(R.id.red_packet_rv_srl)
    SmartRefreshLayout red_packet_rv_srl;
    @BindView(R.id.red_packet_rv)
    RecyclerView red_packet_rv;
    @BindView(R.id.red_packet_ll)
    View red_packet_ll;
    @BindView(R.id.ll_no_network)
    View ll_no_network;
    @BindView(R.id.rob_result_count_tv)
    TextView rob_result_count_tv;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;

    /**
     * Created in setupRedPacketList during onViewCreated. showList uses it for every non-empty
     * reply.
     */
    private RedPacketListAdapter adapter;
    /**
     * Read once from the arguments. If it is empty, loadRedPacketPage sends no request and shows
     * the empty page instead.
     */
    private String redPacketId;

    /**
     * Starts at 0, but requestFirstPage sets it to 1 before any request is sent, so 1 always marks
     * the first page.
     */
    private int page = 0;
    /**
     * A reply shorter than this ends paging. With 45 entries the replies hold 20, 20 and 5, and
     * only the third one reaches finishLoadMoreWithNoMoreData().
     */
    private final int pageSize = 20; // 每页请求20条数据


    public static LiveRedPacketListFragment newInstance() {
        return new LiveRedPacketListFragment();
    }

    /**
     * Used here only to read the argument before the view exists. No presenter is returned.
     */
    @Override
    protected BaseClearScreenPresenter createPresenter() {
        final Bundle args = getArguments();
        Preconditions.checkArgument(args != null, "进福袋列表必须传值");
        if (args != null) {
            redPacketId = args.getString("redPacketId");
        }
        return null;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_live_red_packet, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRedPacketList();
    }

    @Override
    public void onReceiveEvent(EventMsg eventMsg) {
        super.onReceiveEvent(eventMsg);
        // A 3051 payload is cast unchecked to a List of RedPacketBean, and it answers the page
        // that was last requested. A 1002 payload is unboxed to int, so it must be a non-null
        // Integer.
        switch (eventMsg.getCode()) {
            case 3051: // 福袋列表
                List<RedPacketBean> redPacketBeans = (List<RedPacketBean>) eventMsg.getData();
                showList(redPacketBeans);
                break;
            case 1002:
                int status = (int) eventMsg.getData();
                handleRobResult(status);
                break;
            default:
                break;
        }
    }

    /**
     * Any result re-applies the panel size for the current orientation.
     */
    private void handleRobResult(int status) {
        layoutRedPacketPanel();
    }

    // 显示福袋列表
    private void showList(List<RedPacketBean> redPacketBeans) {
        // Both finish calls run first, so the refresh header and the load-more footer stop
        // whatever the reply holds, including on the empty-page branch.
        red_packet_rv_srl.finishRefresh();
        red_packet_rv_srl.finishLoadMore();
        // && binds tighter than ||. A null list always shows the empty page, but an empty list
        // does so only on page 1. On page 2 an empty reply keeps the rows already shown and
        // reaches finishLoadMoreWithNoMoreData() below, since 0 < 20.
        if (redPacketBeans == null || page == 1 && redPacketBeans.size() <= 0) {
            iv_no_data.setImageResource(R.drawable.icon_nodata_live_audience);
            tv_no_data_content.setText("暂无数据");
            ll_no_network.setVisibility(View.VISIBLE);
            red_packet_rv.setVisibility(View.GONE);
            red_packet_rv_srl.finishLoadMoreWithNoMoreData();
        } else {
            ll_no_network.setVisibility(View.GONE);
            red_packet_rv.setVisibility(View.VISIBLE);
            // page is 1 both on first open and after a pull to refresh, so setNewData drops the
            // older rows there. Every later page appends to them.
            if (page == 1) {
                adapter.setNewData(redPacketBeans);
            } else {
                adapter.addData((Collection) redPacketBeans);
            }

            if (redPacketBeans.size() < pageSize) {
                red_packet_rv_srl.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * red_packet_ll is also routed here but falls to default, so taps on it do nothing.
     */
    @OnClick({
            R.id.red_packet_fl,
            R.id.red_packet_ll,
            R.id.close_red_packet_img_result
    })
    public void onClickView(View view) {
        switch (view.getId()) {

            case R.id.red_packet_fl:
            case R.id.close_red_packet_img_result:
                FragmentControl.getInstance().popFragment();

                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isStatusBarNeeded() {
        return false;
    }

    @Override
    protected boolean isMainFragment() {
        return false;
    }

    private void setupRedPacketList() {
        layoutRedPacketPanel();

        adapter = new RedPacketListAdapter(R.layout.item_red_packet_user_list);
        red_packet_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        red_packet_rv.setAdapter(adapter);

        // Refresh restarts at page 1. Load more increments page before requesting, so page already
        // holds the number of the reply that showList will receive.
        red_packet_rv_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestFirstPage();
            }
        });

        // The first request goes out as soon as the list is wired up. Its rows arrive through the
        // 3051 event.
        requestFirstPage();
    }

    /**
     * The width comes from R.dimen.dp_240 in both orientations, and the height from dp_403 in
     * portrait or dp_312 otherwise. Because these are RelativeLayout params, CENTER_IN_PARENT
     * takes effect only when red_packet_ll sits in a RelativeLayout.
     */
    private void layoutRedPacketPanel() {
        final boolean isPortrait = ScreenUtils.isPortrait();
        if (isPortrait) {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_240), ScreenUtils.getDimensionPixels(R.dimen.dp_403));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            red_packet_ll.setLayoutParams(params);
        } else {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_240), ScreenUtils.getDimensionPixels(R.dimen.dp_312));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            red_packet_ll.setLayoutParams(params);
        }
    }

    // 从第一页重新加载
    private void requestFirstPage() {
        page = 1;
        loadRedPacketPage();
    }

    // 加载下一页
    private void requestNextPage() {
        // Example: after page 1 returns 20 rows, a load more sends page 2. Once a reply has fewer
        // than 20 rows, finishLoadMoreWithNoMoreData in showList marks the list as ended.
        page++;
        loadRedPacketPage();
    }

    // 请求福袋列表，没有福袋ID时显示空页面
    private void loadRedPacketPage() {
        if (StringUtils.isNotEmpty(redPacketId)) {
            // Nothing is returned here. The rows reach showList later through the 3051 event in
            // onReceiveEvent.
            ModuleManager.getGiftRoomManager().requestRedPacketList(redPacketId, page, pageSize);
        } else {
            // With a null list, showList shows the empty page on any page number.
            showList(null);
        }
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Back pops this fragment and returns true, so the key is not passed to the base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentControl.getInstance().popFragment();
            return true;
        }
        return super.onKeyEvent(keyCode, event);
    }
}
