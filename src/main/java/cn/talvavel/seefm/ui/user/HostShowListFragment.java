/*
 * Shows a refreshable list from the user module's host show list, under a header with today's
 * month and day. The list is requested when the view is created, again on pull-to-refresh, and
 * again when event 3002 reports an ok LiveData. Rows are filled only when event 5013 arrives with
 * a non-empty List. An empty or missing list hides the RecyclerView and shows one of two
 * placeholder panels, chosen by the current connection state. Load-more is disabled, and tapping
 * v_top pops the fragment.
 */
package cn.talvavel.seefm.ui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.adapter.DividerItemDecoration;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.user.adapter.HostShowAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class HostShowListFragment extends BaseFragment {

    @BindView(R.id.record_srl)
    SmartRefreshLayout record_srl;
    @BindView(R.id.record_rv)
    RecyclerView record_rv;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    @BindView(R.id.ll_no_wifi)
    LinearLayout ll_no_wifi;
    /**
     * Created once in initShowList. Each 5013 result replaces its rows through setNewData rather
     * than appending to them.
     */
    private HostShowAdapter showAdapter;

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    public static HostShowListFragment newInstance() {
        return new HostShowListFragment();
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }


    public ReportPresenter newPresenter() {
        // Always null, so createPresenter also returns null for this screen.
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_host_show_list, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initShowList();
    }

    private void initShowList() {
        tv_no_data_content.setText("暂未发现任何工作安排");
        //获取当前的日期  格式为: MM月dd日
        String now = DateUtils.formatNow("MM月dd日 ");
        tv_time.setText(now);

        showAdapter = new HostShowAdapter();
        // Uses MainActivity's static instance as the layout manager's context, so that activity
        // must exist when this view is set up.
        record_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        record_rv.addItemDecoration(new DividerItemDecoration(R.dimen.dp_0_5,R.color.rgb373737));
        record_rv.setAdapter(showAdapter);
        // In this callback, onRefresh requests the list again and onLoadMore does nothing.
        record_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestShowList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // With load-more turned off, pull-to-refresh is the only gesture the layout offers, so the
        // empty onLoadMore has nothing to handle.
        record_srl.setEnableLoadMore(false);
        // Initial request when the view is created. Its reply is handled by the same 5013 path as
        // a refresh reply.
        requestShowList();


    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 3002:
                handleLiveDataResult(msg);
                break;
            case 5013:
                handleListResult(msg);
                break;
            default:
                break;

        }
    }

    private void handleListResult(EventMsg msg) {
        if (null == msg) {
            return;
        }
        // Called on every 5013 event, so a refresh the user started ends whether the list is empty
        // or not.
        record_srl.finishRefresh();
        // The payload is cast unchecked to a raw List and passed straight to the adapter, so its
        // elements must match the adapter's item type.
        List list = (List) msg.getData();
        if (null != list && list.size() > 0) {
            record_rv.setVisibility(View.VISIBLE);
            showAdapter.setNewData(list);
            ll_no_network.setVisibility(View.GONE);
            ll_no_wifi.setVisibility(View.GONE);
        } else {
            record_rv.setVisibility(View.GONE);
            // When connected, ll_no_network is shown; when not connected, ll_no_wifi is shown.
            // Exactly one of the two is visible in this branch.
            if (NetworkUtils.isConnected()) {
                ll_no_network.setVisibility(View.VISIBLE);
                ll_no_wifi.setVisibility(View.GONE);
            } else {
                ll_no_network.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.v_top)
    public void onCLick(){
        FragmentControl.getInstance().popFragment();
    }

    private void handleLiveDataResult(EventMsg msg) {
        if (null == msg) {
            return;
        }
        LiveData liveData = (LiveData) msg.getData();
        // A successful 3002 result triggers a new list request. A null or failed one only shows an
        // error and leaves the current rows untouched.
        if (null != liveData && liveData.isOk()) {
           requestShowList();
        } else {
            ToastUtils.showError(msg);
        }
    }


    private void requestShowList() {
        ModuleManager.getUserManager().requestHostShowList();
    }

}
