/*
 * Concrete discover list that loads the hot (0), newest (1) or following (2) feed into the base
 * class's list and shows empty, offline or login-needed views. requestCurrentPage sends the
 * request for the current page. The answer comes back as a bus event whose code is matched to this
 * list's type and handed to onDynamicsLoaded, which replaces the data for page 1 or appends it for
 * later pages. Login changes and an app-wide refresh flag also trigger reloads from page 1.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class DiscoverFragment extends DiscoverBaseFragment {

    @BindView(R.id.discover_srl)
    SmartRefreshLayout discover_srl;

    @BindView(R.id.discover_rv)
    RecyclerView discover_rv;


    @Override
    protected void onBackGestureChanged(boolean isRightSlide) {

    }

    @BindView(R.id.ll_no_network)
    View ll_no_network;

    @BindView(R.id.ll_no_login)
    View ll_no_login;

    @BindView(R.id.ll_no_wifi)
    LinearLayout ll_no_wifi;

    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;


    /**
     * Key under which newInstance stores the list type and onCreate reads it back.
     */
    private static final String ARG_REQUEST_TYPE = "requestType";

    /**
     * requestType is set on the instance itself and also kept in the arguments Bundle.
     */
    public static DiscoverFragment newInstance(int requestType) {
        DiscoverFragment fragment = new DiscoverFragment();
        fragment.requestType = requestType;
        Bundle args = new Bundle();
        args.putInt(ARG_REQUEST_TYPE, requestType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate. When the system re-creates the fragment through the empty
        // constructor, requestType starts at 0 and only the arguments hold the real type, and the
        // current value is the fallback if the key is missing.
        Bundle args = getArguments();
        if (args != null) {
            requestType = args.getInt(ARG_REQUEST_TYPE, requestType);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_discover, null, false);
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // super handles the shared list events first, and this switch adds login changes and load
        // results.
        switch (msg.getCode()) {
            case 4002:
            case 5000:
                onLoginStateChanged();
                break;
            // Each load-result code is handled only by the list of the matching type; for example,
            // 8002 is handled only by the type-1 list.
            case 8003: // 热门刷新
                if (requestType == 0) {
                    onDynamicsLoaded(msg);
                }
                break;

            case 8002: // 最新刷新
                if (requestType == 1) {
                    onDynamicsLoaded(msg);
                }
                break;

            case 8004: // 关注刷新
                if (requestType == 2) {
                    onDynamicsLoaded(msg);
                }
                break;
        }
    }

    @Override
    protected void requestCurrentPage() {
        if (requestType == 0) {
            ModuleManager.getCommunityActionApi().loadDynamics(requestType, "hot", page, pageSize);
        } else if (requestType == 1) {
            ModuleManager.getCommunityActionApi().loadDynamics(requestType, "time", page, pageSize);
        } else if (requestType == 2) {

            if (ModuleManager.getUserManager().isLoggedIn()) {
                ModuleManager.getCommunityActionApi().loadFollowingDynamics(requestType, page, pageSize);
            } else {
                // No request is sent for a logged-out following list, so no result event will stop
                // the spinners, and they are finished here.
                ll_no_login.setVisibility(View.VISIBLE);
                ll_no_network.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.GONE);

                discover_rv.setVisibility(View.GONE);
                discover_srl.finishRefresh();
                discover_srl.finishLoadMore();

            }
        }
    }
    private void onLoginStateChanged() {
        // Only the following list depends on login: logging in shows the list and reloads it, and
        // logging out clears it and shows the login prompt. Hot and newest just reload.
        if (requestType == 2) {
            if (ModuleManager.getUserManager().isLoggedIn()) {
                ll_no_login.setVisibility(View.GONE);
                discover_rv.setVisibility(View.VISIBLE);
                reloadFirstPage();
            } else {
                if (adapter != null) {
                    adapter.clear();
                }
                ll_no_login.setVisibility(View.VISIBLE);
                ll_no_network.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.GONE);
                discover_rv.setVisibility(View.GONE);
            }
        } else if (requestType == 0) {
            reloadFirstPage();
        } else if (requestType == 1) {
            reloadFirstPage();
        }
    }

    private void onDynamicsLoaded(EventMsg event) {
        // Both spinners stop first, whatever the result, because the event may answer either a
        // refresh or a load-more.
        discover_srl.finishRefresh();
        discover_srl.finishLoadMore();
        if (event == null) {
            return;
        }
        List dynamicBeans = (List) event.getData();

        // The empty state applies to a null list on any page or an empty list on page 1.
        // NetworkUtils.isConnected() picks which of the two offline views shows, and load-more is
        // then closed.
        if (dynamicBeans == null || (page == 1 && dynamicBeans.size() <= 0)) {


            if (NetworkUtils.isConnected()) {
                ll_no_network.setVisibility(View.VISIBLE);
                ll_no_wifi.setVisibility(View.GONE);
            } else {
                ll_no_wifi.setVisibility(View.VISIBLE);
                ll_no_network.setVisibility(View.GONE);
            }
            ll_no_login.setVisibility(View.GONE);
            discover_rv.setVisibility(View.GONE);
            discover_srl.finishLoadMoreWithNoMoreData();
            return;
        }
        ll_no_login.setVisibility(View.GONE);
        ll_no_network.setVisibility(View.GONE);
        ll_no_wifi.setVisibility(View.GONE);
        discover_rv.setVisibility(View.VISIBLE);
        // Page 1 replaces the adapter contents and later pages append. Only an empty later page
        // ends load-more, so a short page such as 5 of 12 leaves it open.
        if (page == 1) {
            if(adapter != null) {
                adapter.setBeans(dynamicBeans);
            }
        } else {
            if (adapter != null) {
                adapter.addBeans(dynamicBeans);
            }
            if (dynamicBeans.size() <= 0) {
                discover_srl.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected SmartRefreshLayout getRefreshLayout() {
        return discover_srl;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return discover_rv;
    }

    /**
     * Picks the text for tv_no_data_content, with one message for the following list and another
     * for the rest.
     */
    @Override
    protected void setupPageViews() {
        if (requestType == 2) {
            tv_no_data_content.setText("你很低调，⼀个关注都没有");
        } else {
            tv_no_data_content.setText("哎呦，一条内容都没有");
        }
    }

    @OnClick({R.id.not_login_btn})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.not_login_btn:
                Navigator.requireLogin();
                break;
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        // App.discoverNeedsRefresh is shared app-wide and only the following list consumes it.
        // That list clears it before the reload so the reload fires once, while other lists leave
        // it set.
        if (App.discoverNeedsRefresh && visible) {
            if (requestType == 2) {
                App.discoverNeedsRefresh = false;
                reloadFirstPage();
            }
        }
    }

}
