/*
 * Shows one paged list of people for the current live room, either the "banned" list (mode 1) or
 * the "manage" list (mode 2), and lets the user remove an entry after confirming in a dialog.
 * Requests go out through the user manager with the room number from the gift-room manager's live
 * data. Their results come back later as event messages, which onReceiveEvent routes by code and
 * by mode to handleListResult or handleRemoveResult. Both sides share the page field: refresh
 * resets it to 1, load-more raises it, and the result handler reads it to choose between replacing
 * and appending rows. mode has to be set before the view is created, because both the adapter and
 * the tag suffix read it.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.AdministratorBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.live.adapter.AdministratorAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * Description:禁言/管理页面
 */
public class LiveManagementFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.live_mg_srl)
    SmartRefreshLayout live_mg_srl;
    @BindView(R.id.live_mg_rv)
    RecyclerView live_mg_rv;
    @BindView(R.id.ll_no_network)
    View ll_no_network;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;
    /**
     * Created in setupManageList with the current mode, and null until the view exists.
     */
    private AdministratorAdapter adapter;
    //模式，1-禁言，2-管理员
    public int mode = 1;
    /**
     * A 1-based page number, sent with each list request and read back by handleListResult when
     * the response arrives.
     */
    private int page = 1;
    /**
     * A page with fewer than 12 items counts as the last one, so finishLoadMoreWithNoMoreData() is called on the refresh
     * layout.
     */
    private final int pageSize = 12;

    /**
     * Takes no arguments; the owner sets mode directly after construction.
     */
    public LiveManagementFragment() {

    }

    /**
     * Gives instances of different modes distinct suffixes, "1" for the banned list and "2" for
     * the manage list.
     */
    @Override
    protected String getTagSuffix() {
        return String.valueOf(mode);
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_live_management, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Builds the adapter and the refresh listeners only. No request is made here, because the
        // first load waits for setUserVisibleHint.
        setupManageList();
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Both lists share this handler, so each code is acted on in one mode only: 5029 and 5030
        // in mode 1, 5027 and 5028 in mode 2. A message meant for the other mode is ignored.
        switch (msg.getCode()) {
            case 5027:
                if (mode == 2) {
                    handleListResult(msg);
                }
                break;
            case 5028:
                if (mode == 2) {
                    handleRemoveResult(msg);
                }
                break;
            case 5029:
                if (mode == 1) {
                    handleListResult(msg);
                }
                break;
            case 5030:
                if (mode == 1) {
                    handleRemoveResult(msg);
                }
                break;
        }
    }

    private void handleRemoveResult(EventMsg msg) {
        if (msg == null) {
            return;
        }
        // A missing or failed status shows the error toast and leaves the rows unchanged.
        StatusBean statusBean = (StatusBean) msg.getData();
        if (statusBean == null || !statusBean.isOk()) {
            ToastUtils.showError(msg);
            return;
        }
        // This is the position sent with removeManage from the confirm dialog. The row is removed
        // only if the list still reaches that index; for example, position 4 with 3 rows left does
        // nothing.
        int position = statusBean.getPosition();
        List<AdministratorBean> data = adapter.getData();
        if (data != null && data.size() > position) {
            data.remove(position);
            adapter.notifyDataSetChanged();
        }
    }

    private void handleListResult(EventMsg msg) {
        // Both spinners are stopped first, so they end even when the message is null.
        live_mg_srl.finishRefresh();
        live_mg_srl.finishLoadMore();
        if (msg == null) {
            return;
        }
        List<AdministratorBean> resultList = (List<AdministratorBean>) msg.getData();
        // The empty state shows for a null list on any page, or an empty first page. An empty
        // later page goes to the else branch: nothing is appended, and since 0 < 12, finishLoadMoreWithNoMoreData() is
        // called.
        if (resultList == null || (page == 1 && resultList.size() <= 0)) {
            showModeEmptyState();
            //没有联网的网络的提示符
            ll_no_network.setVisibility(View.VISIBLE);
            live_mg_rv.setVisibility(View.GONE);
            // Load-more is switched off after an empty result.
            live_mg_srl.finishLoadMoreWithNoMoreData();
        } else {
            //有网络的提示符,显示界面
            ll_no_network.setVisibility(View.GONE);
            live_mg_rv.setVisibility(View.VISIBLE);
            // Page 1 replaces the rows, as after a refresh; any later page is appended to what is
            // already shown.
            if (page == 1) {
                adapter.setData(resultList);
            } else {
                adapter.addAll(resultList);
            }
            // Example: page 3 returns 5 items; they are appended, and 5 < 12 triggers finishLoadMoreWithNoMoreData().
            if (resultList.size() < pageSize) {
                live_mg_srl.finishLoadMoreWithNoMoreData();
            }
        }
    }

    private void setupManageList() {
        // mode is read once here, so changing it later does not reach the adapter.
        adapter = new AdministratorAdapter(this, mode);
        live_mg_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        live_mg_rv.setAdapter(adapter);
        // Pull-down restarts at page 1 and pull-up asks for the next page. Both end in
        // requestManageListPage, and handleListResult stops the spinners when the result arrives.
        live_mg_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                //上拉加载更多
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //下拉刷新
                reloadFirstPage();
            }
        });
    }

    private void showModeEmptyState() {
        // The image box is sized from the dp_130 by dp_100 dimension resources. The text is
        // centered with a dp_10 top margin below it.
        LinearLayout.LayoutParams imageParentParams = new LinearLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_130), ScreenUtils.getDimensionPixels(R.dimen.dp_100));
        LinearLayout.LayoutParams textParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParentParams.gravity = Gravity.CENTER;
        textParentParams.setMargins(0, ScreenUtils.getDimensionPixels(R.dimen.dp_10), 0, 0);
        iv_no_data.setLayoutParams(imageParentParams);
        tv_no_data_content.setLayoutParams(textParentParams);
        tv_no_data_content.setTextSize(14);
        // Both modes show the same text and differ only in the image. Any other mode keeps the
        // image and text the layout already had.
        if (mode == 1) {
            iv_no_data.setImageResource(R.drawable.icon_nodata_banned);
            tv_no_data_content.setText("空无一人");
        } else if (mode == 2) {
            iv_no_data.setImageResource(R.drawable.icon_nodata_manage);
            tv_no_data_content.setText("空无一人");
        }
    }

    private void reloadFirstPage() {
        page = 1;
        requestManageListPage();
    }

    private void loadNextPage() {
        // The page number is raised before the request, so handleListResult sees a page above 1
        // and appends.
        this.page += 1;
        requestManageListPage();
    }

    private void requestManageListPage() {
        // Without live data there is no room number, so nothing is requested and no result event
        // follows.
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) {
            return;
        }
        // The mode picks the list type sent: "banned" for 1, "manage" for 2. Any other mode sends
        // nothing.
        if (mode == 1) {
            //列出禁言列表
            ModuleManager.getUserManager().requestManageList(liveData.getNumber(), "banned", page, pageSize);
        } else if (mode == 2) {
            //列出管理员列表
            ModuleManager.getUserManager().requestManageList(liveData.getNumber(), "manage", page, pageSize);
        }
    }


    //第一次可见时加载数据
    private boolean dataLoaded;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first request is sent only the first time the fragment becomes visible. Later hints
        // do nothing, and later loads come from refresh or load-more.
        if (!dataLoaded&&getUserVisibleHint())
        {
            dataLoaded = true;
            requestManageListPage();
        }
    }

    /**
     * Row taps and long presses do nothing; only the child delete icon is handled.
     */
    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // Only the delete icon reacts. The adapter check covers a click arriving before
        // setupManageList has run.
        if (view.getId() == R.id.iv_delete) {
            if (adapter == null) {
                return;
            }
            if (mode == 1) {
                //移除禁言
                showConfirmDialog("确定将此人解除禁言?", position, adapter.getData());
            } else if (mode == 2) {
                //移除管理员
                showConfirmDialog("确定解除此人管理权限?", position, adapter.getData());
            }
        }
    }

    /**
     * This is the confirm step for a removal. The list and position are captured when the icon is
     * tapped, and every check is repeated when OK is pressed.
     */
    private void showConfirmDialog(String msg, final int position, final List<AdministratorBean> list) {
        ZGDialog mZgDialog = new ZGDialog(MainActivity.getInstance());
        mZgDialog.setTitle("提示");
        mZgDialog.setMessage(msg);
        mZgDialog.setCancelButton("取消", null);
        mZgDialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
                // The index is checked against the list when OK is pressed, not when the dialog
                // opened.
                if (liveData == null || list == null || list.size() <= position) {
                    return;
                }
                AdministratorBean administratorBean = list.get(position);
                if (administratorBean == null) {
                    return;
                }
                // The row position travels with the request; handleRemoveResult later removes the
                // row at the position found in the result.
                if (mode == 1) {
                    //移除禁言
                    ModuleManager.getUserManager().removeManage(administratorBean.getNumber(), liveData.getNumber(), "banned", position);
                } else if (mode == 2) {
                    //移除管理员
                    ModuleManager.getUserManager().removeManage(administratorBean.getNumber(), liveData.getNumber(), "manage", position);
                }

            }
        });
        mZgDialog.show();
    }


    /**
     * There is no presenter; every request goes straight through ModuleManager.
     */
    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    /**
     * Enabled so the result messages handled in onReceiveEvent can be delivered.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
