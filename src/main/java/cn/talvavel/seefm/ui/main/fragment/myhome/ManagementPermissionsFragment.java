/*
 * A two-page screen: page 0 lists banned users and page 1 lists administrators. Each page has its
 * own list, refresh layout, page counter and placeholder views, built from the same layout. Lists
 * are requested 12 per page with the logged-in user's number and a type string. Results arrive
 * through onReceiveEvent: 5027 and 5029 carry the lists, and 5028 and 5030 carry removal outcomes.
 * Tapping a row opens that user's home page. A child click asks for confirmation and then sends a
 * removal. A successful removal with status "1" reloads that list from page 1.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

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
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.AdministratorBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.AdministratorListAdapter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.ViewListPagerAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ManagementPermissionsFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.title_view)
    ZGTitleBar title_view;

    private RecyclerView banListRv;
    private RecyclerView adminListRv;
    private SmartRefreshLayout banRefreshLayout;
    private SmartRefreshLayout adminRefreshLayout;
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
    private AdministratorListAdapter banAdapter;
    private AdministratorListAdapter adminAdapter;

    /**
     * These are the 1-based pages of the last request for each list. Refresh resets a counter to 1
     * and load-more increments it before requesting. The result handlers compare it with 1 to
     * decide whether to replace the rows or append to them.
     */
    private int banPage = 1;
    private int adminPage = 1;
    private LinearLayout banNoNetworkLayout;
    private LinearLayout adminNoNetworkLayout;
    private TextView banNoDataText;
    private TextView adminNoDataText;
    private LinearLayout banNoWifiLayout;
    private LinearLayout adminNoWifiLayout;
    /**
     * These type strings go to requestManageList and removeManage. handleStatusUpdate does not use
     * them; it picks the list to reload by adapter identity.
     */
    private String banType="banned";
    private String manageType="manage";
    /**
     * Sent with every list request. It is empty when no login data exists when the pages are
     * built.
     */
    private String currentUserNumber="";

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_management_permissions, null, false);
    }

    public static ManagementPermissionsFragment newInstance() {
        return new ManagementPermissionsFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initManagementPages();

    }

    private void initManagementPages() {
        if (ModuleManager.getUserManager().getLoginData()!=null){
            currentUserNumber=ModuleManager.getUserManager().getLoginData().getNumber();
        }else{
            currentUserNumber="";

        }
        title_view.setTitle("管理权限");
        title_view.setBackIcon(R.drawable.icon_return_white);
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        // The same layout is inflated once per page, so each page gets its own view instances. Ids
        // are looked up inside each inflated view, not in the fragment root.
        View banView = View.inflate(MainActivity.getInstance(), R.layout.layout_management, null);
        View adminView = View.inflate(MainActivity.getInstance(), R.layout.layout_management, null);
        banListRv=banView.findViewById(R.id.recyclerView);
        banRefreshLayout=banView.findViewById(R.id.refreshLayout);
        banNoNetworkLayout=banView.findViewById(R.id.ll_no_network);
        banNoDataText=banView.findViewById(R.id.tv_no_data_content);
        banNoWifiLayout=banView.findViewById(R.id.ll_no_wifi);
        banNoDataText.setText("空\u2f46\u2f00\u2f08");
        adminListRv=adminView.findViewById(R.id.recyclerView);
        adminRefreshLayout=adminView.findViewById(R.id.refreshLayout);
        adminNoNetworkLayout=adminView.findViewById(R.id.ll_no_network);
        adminNoDataText=adminView.findViewById(R.id.tv_no_data_content);
        adminNoWifiLayout=adminView.findViewById(R.id.ll_no_wifi);
        adminNoDataText.setText("空\u2f46\u2f00\u2f08");
        // Insertion order fixes the page indices, 0 for ban and 1 for admin. onItemClick,
        // onItemChildClick, OnClick and updateTabStyle all rely on these indices.
        List<View> viewList = new ArrayList<>();
        viewList.add(banView);
        viewList.add(adminView);
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(viewList);
        layout_vp.setAdapter(pagerAdapter);
        // This keeps the other page's views attached while switching tabs, so a reply that arrives
        // for the hidden list still updates live views.
        layout_vp.setOffscreenPageLimit(2);
        layout_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banListRv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        adminListRv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        // Both adapters report clicks to this fragment with only a position. The click handlers
        // use the pager's current page to tell which list the position belongs to.
        banAdapter = new AdministratorListAdapter(this);
        banListRv.setAdapter(banAdapter);
        adminAdapter = new AdministratorListAdapter(this);
        adminListRv.setAdapter(adminAdapter);
        // Both lists load page 1 with 12 rows at start, admin first. The replies are handled
        // independently as events 5027 and 5029.
        ModuleManager.getUserManager().requestManageList(currentUserNumber,manageType, adminPage,12);
        ModuleManager.getUserManager().requestManageList(currentUserNumber,banType, banPage,12);

        banRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                banPage=1;
                ModuleManager.getUserManager().requestManageList(currentUserNumber,banType, banPage,12);
            }
        });
        banRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The counter advances before the request, so the reply sees a page above 1 and
                // appends. Example: after pages 1 and 2 with 12 rows each, the adapter holds 24.
                banPage++;
                ModuleManager.getUserManager().requestManageList(currentUserNumber,banType, banPage,12);


            }
        });

        adminRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                adminPage=1;
                ModuleManager.getUserManager().requestManageList(currentUserNumber,manageType, adminPage,12);
            }
        });
        adminRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                adminPage++;
                ModuleManager.getUserManager().requestManageList(currentUserNumber,manageType, adminPage,12);

            }
        });
    }




    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position is checked against the size of the visible page's list before indexing. A
        // stale position past the end is ignored.
        switch (layout_vp.getCurrentItem()) {
            case 0:
                if (banAdapter != null) {
                    List<AdministratorBean> data = banAdapter.getData();
                    if (data != null && data.size() > position) {
                        AdministratorBean adminBean = data.get(position);
                        if (adminBean != null) {
                            // This opens the home page of the user in the tapped row, identified
                            // by the row's number.
                            Navigator.openHostHomePageChecked(adminBean.getNumber());
                        }
                    }
                }
                break;
            case 1:
                if (adminAdapter != null) {
                    List<AdministratorBean> data = adminAdapter.getData();
                    if (data != null && data.size() > position) {
                        AdministratorBean adminBean = data.get(position);
                        if (adminBean != null) {
                            Navigator.openHostHomePageChecked(adminBean.getNumber());
                        }
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemChildClick(View view, int position) {
        switch (layout_vp.getCurrentItem()) {
            case 0:
                if (banAdapter != null) {
                    List<AdministratorBean> data = banAdapter.getData();
                    if (data != null && data.size() > position) {
                        // The adapter's own list is passed rather than a copy, so the dialog's
                        // recheck sees rows removed while it was open.
                        showConfirmDialog("确定将此人解除禁言?" , position,banType,data);


                    }
                }
                break;
            case 1:
                if (adminAdapter != null) {
                    List<AdministratorBean> data = adminAdapter.getData();
                    if (data != null && data.size() > position) {
                        showConfirmDialog("确定解除此人管理权限?" , position,manageType,data);

                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }


    @OnClick({R.id.tv_ban, R.id.tv_administrator})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ban:
                // Switching the page fires onPageSelected, which restyles the tabs, so the tab
                // colours are not set here.
                layout_vp.setCurrentItem(0);
                break;
            case R.id.tv_administrator:
                layout_vp.setCurrentItem(1);

                break;

        }
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            // 5027 and 5028 belong to the admin list and 5029 and 5030 to the ban list. Each
            // removal outcome is paired with the adapter of its list.
            case 5027:
                handleAdminListResult(event);
                break;
            case 5028:
                handleStatusUpdate(event,adminAdapter);
                break;
            case 5029:
                handleBanListResult(event);
                break;
            case 5030:
                handleStatusUpdate(event,banAdapter);
                break;

        }
    }

    // status "1": reload the first page of the list the entry was removed from
    private void handleStatusUpdate(EventMsg event, AdministratorListAdapter adapter) {
        // Any status other than "1", a failed result or a null payload leaves the list unchanged.
        // The echoed position may no longer match the current rows, so the list is reloaded from
        // page 1 instead of being indexed.
        if (event==null)return;
        StatusBean statusBean= (StatusBean) event.getData();
        if (statusBean!=null&&statusBean.isOk()){
            int position =statusBean.getPosition();
            if (StringUtils.isEqual(statusBean.getStatus(),"1")){
                // This is a reference comparison. Any adapter other than banAdapter reloads the
                // admin list.
                if (adapter==banAdapter){
                    banPage=1;
                    ModuleManager.getUserManager().requestManageList(currentUserNumber,banType, banPage,12);
                }else{
                    adminPage=1;
                    ModuleManager.getUserManager().requestManageList(currentUserNumber,manageType, adminPage,12);
                }

            }
        }
    }

    /**
     * Non-empty page 1 replaces the rows; later pages append. An empty or null reply on page 1
     * clears the rows and shows a placeholder. An empty or null reply on any page ends with finishLoadMoreWithNoMoreData() on
     * the refresh layout.
     */
    private void handleBanListResult(EventMsg event) {
        // Both loading indicators are finished before the data is checked. This covers a reply
        // that answers a refresh as well as one that answers a load-more.
        banRefreshLayout.finishLoadMore();
        banRefreshLayout.finishRefresh();
        if (event.getData() != null) {
            List<AdministratorBean> data = (List<AdministratorBean>) event.getData();
            if (data != null && data.size() > 0) {
                banNoNetworkLayout.setVisibility(View.GONE);
                banNoWifiLayout.setVisibility(View.GONE);
                if (banPage == 1) {
                    banAdapter.setData(data);
                } else {
                    banAdapter.addAll(data);
                }
            } else {
                if (banPage == 1) {
                    // The placeholder depends on connectivity at the time of the reply:
                    // ll_no_network is shown when connected and ll_no_wifi otherwise.
                    if (NetworkUtils.isConnected()) {
                        banNoNetworkLayout.setVisibility(View.VISIBLE);
                        banNoWifiLayout.setVisibility(View.GONE);
                    } else {
                        banNoNetworkLayout.setVisibility(View.GONE);
                        banNoWifiLayout.setVisibility(View.VISIBLE);
                    }
                    banAdapter.clear();
                }
                banRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (banPage == 1) {
                if (NetworkUtils.isConnected()) {
                    banNoNetworkLayout.setVisibility(View.VISIBLE);
                    banNoWifiLayout.setVisibility(View.GONE);
                } else {
                    banNoNetworkLayout.setVisibility(View.GONE);
                    banNoWifiLayout.setVisibility(View.VISIBLE);
                }
                banAdapter.clear();
            }
            banRefreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

    /**
     * Mirrors handleBanListResult for the admin page. Example: adminPage 2 with 12 rows appends
     * them; adminPage 2 with 0 rows keeps the existing rows and only marks the end of the data.
     */
    private void handleAdminListResult(EventMsg event) {
        adminRefreshLayout.finishLoadMore();
        adminRefreshLayout.finishRefresh();
        if (event.getData()!=null){
            List<AdministratorBean> data= (List<AdministratorBean>) event.getData();
            if (data!=null&&data.size()>0){
                adminNoNetworkLayout.setVisibility(View.GONE);
                adminNoWifiLayout.setVisibility(View.GONE);
                if (adminPage==1){
                    adminAdapter.setData(data);
                }else{
                    adminAdapter.addAll(data);
                }
            }else{
                if (adminPage==1){
                    if (NetworkUtils.isConnected()){
                        adminNoNetworkLayout.setVisibility(View.VISIBLE);
                        adminNoWifiLayout.setVisibility(View.GONE);
                    }else{
                        adminNoNetworkLayout.setVisibility(View.GONE);
                        adminNoWifiLayout.setVisibility(View.VISIBLE);
                    }
                    adminAdapter.clear();
                }
                adminRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else{
            if (adminPage==1){
                if (NetworkUtils.isConnected()){
                    adminNoNetworkLayout.setVisibility(View.VISIBLE);
                    adminNoWifiLayout.setVisibility(View.GONE);
                }else{
                    adminNoNetworkLayout.setVisibility(View.GONE);
                    adminNoWifiLayout.setVisibility(View.VISIBLE);
                }
                adminAdapter.clear();
            }
            adminRefreshLayout.finishLoadMoreWithNoMoreData();
        }

    }



    /**
     * The selected tab gets white text and a white underline, and the other gets grey text and a
     * transparent underline. Positions other than 0 and 1 change nothing.
     */
    private void updateTabStyle(int position) {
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

    /**
     * data is the adapter's live list, so its size is checked again on confirm, since the list may
     * have shrunk while the dialog was open. The position is sent with the request, and
     * handleStatusUpdate reloads the list when the removal succeeds.
     */
    public void showConfirmDialog(String title, final int position,final String type,
                                  final List<AdministratorBean> data) {
        ZGDialog confirmDialog = new ZGDialog(MainActivity.getInstance());
        confirmDialog.setTitle("提示");
        confirmDialog.setMessage(title);
        confirmDialog.setCancelButton("取消", null);
        confirmDialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is checked again because the list may have shrunk while the dialog was
                // open. If the position is now past the end, nothing is sent.
                if (data!=null&&data.size()>position){
                    AdministratorBean adminBean = data.get(position);
                    if (adminBean != null) {
                        // The request carries the row's number, the stored "uid", the list type
                        // and the position, which comes back in the status result.
                        ModuleManager.getUserManager().removeManage(adminBean.getNumber(), AppPrefs.getString("uid"),type,position);
                    }
                }

            }
        });
        confirmDialog.show();
    }

}
