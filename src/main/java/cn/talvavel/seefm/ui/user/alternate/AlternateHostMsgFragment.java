/*
 * Shows one paged list of substitute-hosting invitations: sent ones when requestType is 1,
 * received ones when it is 2. Requests go through the user manager with the current page and
 * pageSize. The returned list arrives later as a bus event in onReceiveEvent, so the page field is
 * state shared between the request helpers and showList. Loading is lazy and happens once, from
 * whichever of onViewCreated or setUserVisibleHint first finds the page visible with a view. A
 * successful invite result reloads page 1, and status events patch a single row.
 */
package cn.talvavel.seefm.ui.user.alternate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.AlternateMsgBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.DividerItemDecoration;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.user.adapter.AlternateHostMsgAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * 替班-发出邀请 -收到邀请 共用
 */

public class  AlternateHostMsgFragment extends BaseFragment {
    // 替班邀请类型, 1:发出邀请,2:收到邀请
    public int requestType= 1;
    @BindView(R.id.alternate_srl)
    SmartRefreshLayout alternate_srl;
    @BindView(R.id.alternate_rv)
    RecyclerView alternate_rv;

    @BindView(R.id.ll_no_network)
    View ll_no_network;
    @BindView(R.id.ll_no_wifi)
    LinearLayout ll_no_wifi;
    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;

    /**
     * Built in setupMsgList, so it stays null until the view exists; handleStatusUpdate and
     * showList depend on it.
     */
    private AlternateHostMsgAdapter adapter;

    /**
     * Set to true by whichever lazy-load path fires first, so each instance makes its automatic
     * first request only once.
     */
    private boolean hasLoaded;//懒加载
    /**
     * Page numbers start at 1. loadNextPage increments the page before requesting, and
     * reloadFirstPage resets it to 1. After two pull-ups the request asks for page 3 with 12
     * rows.
     */
    private int page=1;
    private final int pageSize=12;
    /**
     * Two instances of this class live in the same pager, and the suffix "1" or "2" keeps their
     * tags distinct.
     */
    @Override
    protected String getTagSuffix() {
        //以请求类型区分页面
        return String.valueOf(requestType);
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_alternate_host, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // setupMsgList builds the adapter from requestType, so requestType must be set before
        // the view is created. The check below covers a page that was already visible before its
        // view existed, because setUserVisibleHint skipped the load while getRootView() was null.
        setupMsgList();
        if (!hasLoaded && getUserVisibleHint()) {
            hasLoaded = true;
            requestCurrentPage();
        }
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Both tab instances see every event. Codes 5104 and 5105 are list results, each accepted
        // only by the tab whose requestType matches. Codes 5106 and 5107 reach both tabs and are
        // filtered further inside their handlers.
        switch (event.getCode()) {
            case 5104://发出邀请
                if (requestType==1){
                    showList(event);
                }
                break;
            case 5105://收到邀请
                if (requestType==2){
                    showList(event);
                }
                break;
            case 5106://邀请回调
                handleInviteResult(event);
                break;
            case 5107://邀请/被邀请状态更新
                handleStatusUpdate(event);
                break;
        }
    }

    /**
     * On a successful result every tab that receives the event restarts from page 1; a missing or
     * failed payload changes nothing.
     */
    private void handleInviteResult(EventMsg event) {
        if (event == null) {
            return;
        }
        EmptyBean data = (EmptyBean) event.getData();
        if (data != null && data.isOk()) {
            //重新加载第一页的数据
            reloadFirstPage();

        }
    }

    private void handleStatusUpdate(EventMsg event) {
        if (event == null) {
            return;
        }
        AlternateMsgBean data = (AlternateMsgBean) event.getData();
        if (data == null) {
            if (ClickUtils.isFastClick(200)) {
                ToastUtils.showToast("系统错误，请稍后再试!");
            }
            return;
        }
        // The payload carries its own request type, so only the tab that owns the row changes the
        // status at getPosition() or shows the error toast.
        if (requestType == data.getRequestType()) {
            if (data.isOk()) {
                adapter.updateStatus(data.getPosition(), data.getStatus());
            } else {
                ToastUtils.showError(event);
            }
        }
    }


    private void showList(EventMsg event){
        // Both indicators are stopped first, so the spinner ends even when the event or its data
        // is null.
        alternate_srl.finishRefresh();
        alternate_srl.finishLoadMore();
        if (event == null){
            return;
        }
        List<AlternateMsgBean> data = (List<AlternateMsgBean>) event.getData();
        // Worked cases: page 1 with 0 rows goes to the placeholder branch. Page 3 with 0 rows
        // takes this branch, appends nothing and marks no more data. Null data on any page goes to
        // the placeholder and hides the list.
        if (data != null && (page != 1 || data.size() > 0)) {
            ll_no_network.setVisibility(View.GONE);
            ll_no_wifi.setVisibility(View.GONE);
            alternate_rv.setVisibility(View.VISIBLE);
            // Page 1, reached by a pull-down or a successful invite, replaces the list; later
            // pages append to it.
            if (page == 1) {
                adapter.setItems(data);
            } else {
                adapter.addItems(data);
                if (data.size()<=0){
                    alternate_srl.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            // The ll_no_network view is shown when the device is connected and ll_no_wifi when it
            // is not. In both cases load-more is closed off.
            if (NetworkUtils.isConnected()) {
                ll_no_network.setVisibility(View.VISIBLE);
                ll_no_wifi.setVisibility(View.GONE);
            } else {
                ll_no_network.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.VISIBLE);
            }
            alternate_rv.setVisibility(View.GONE);
            alternate_srl.finishLoadMoreWithNoMoreData();
        }
    }

    private void setupMsgList() {

        tv_no_data_content.setText("暂未发现替班邀请内容哟");
        // The adapter takes requestType at construction, so changing requestType after this point
        // does not affect the rows already set up.
        adapter=new AlternateHostMsgAdapter(requestType);
        alternate_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        alternate_rv.addItemDecoration(new DividerItemDecoration(R.dimen.dp_8, R.color.rgb212121));
        alternate_rv.setAdapter(adapter);


        // Pull-up advances the page and pull-down goes back to page 1; both then issue the same
        // request.
        alternate_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {//上拉加载
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {//下拉刷新
                reloadFirstPage();//回到第一页
            }
        });
    }


    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * 上拉加载
     */
    private void loadNextPage(){
        page++;
        requestCurrentPage();
    }
    /**
     * 到第一页
     */
    private void reloadFirstPage(){
        page=1;
        requestCurrentPage();
    }
    /**
     * 请求当前页的替班邀请列表
     */
    private void requestCurrentPage(){
        // Nothing comes back from this call. showList runs only when a matching event arrives, and
        // the current page then decides whether rows replace or append.
        ModuleManager.getUserManager().requestAlternateMsgList(page,pageSize,requestType);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager can call this before the view exists; getRootView() being null then defers the
        // first load to onViewCreated. With the refresh layout bound, autoRefresh shows the
        // pull-down animation and fires the onRefresh listener, which resets to page 1. Without it
        // the current page is requested directly.
        super.setUserVisibleHint(isVisibleToUser);
        //第一次fragment可见（进行懒加载）
        if (!hasLoaded && getUserVisibleHint() && getRootView() != null) {
            hasLoaded = true;
            if (alternate_srl!=null) {
                alternate_srl.autoRefresh();
            }else{
                requestCurrentPage();
            }
        }
    }
}
