/*
 * Shows the user's blacklist as a paged list and lets each entry be unblocked. Pages of 12 are
 * requested through the user manager using pageIndex. Results arrive later as an EventMsg with
 * code 5060, and handleBlacklistResult either replaces or appends to the adapter depending on
 * pageIndex. Tapping a row's unblock view opens a confirmation dialog that calls the chat helper
 * and, on success, removes that row locally. pageIndex is shared by the refresh and load-more
 * listeners and the result handler, so each result is read against the page that was requested
 * last.
 */
package cn.talvavel.seefm.ui.user.setting;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.callback.BoolOperationCallback;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.RongChatHelper;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.HostListAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.rong.imlib.RongIMClient;

import java.util.Collection;
import java.util.List;

public class BlacklistFragment extends BaseFragment {

    @BindView(R.id.title_view)
    ZGTitleBar titleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    /**
     * Created in initViews in blacklist mode; every other method reads it, so initViews has to run
     * before any of them.
     */
    private HostListAdapter adapter;

    /**
     * 1-based number of the most recently requested page; handleBlacklistResult uses it to choose
     * between replacing and appending, and rolls it back when a later page fails.
     */
    int pageIndex = 1;

    public static BlacklistFragment newInstance() {
        return new BlacklistFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_blacklist, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews runs before loadFirstPage so the adapter and the empty view exist by the time
        // the result event arrives.
        initViews();
        loadFirstPage();
    }

    /**
     * Resetting to page 1 makes the next result replace the list instead of appending; used on
     * first display and on pull-to-refresh.
     */
    private void loadFirstPage() {
        pageIndex = 1;
        ModuleManager.getUserManager().requestBlacklist(pageIndex, 12);
    }

    private void initViews() {
        titleView.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        adapter = new HostListAdapter(HostListAdapter.TYPE_BLACKLIST);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request: after pages 1 and 2 are loaded, load-more asks
                // for page 3, and if that result carries no data the handler steps back to 2.
                pageIndex++;
                ModuleManager.getUserManager().requestBlacklist(pageIndex, 12);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Sets how long a row takes to animate out when removeItemAt calls notifyItemRemoved.
        animator.setRemoveDuration(250);
        recyclerView.setItemAnimator(animator);
        // Binding first gives setEmptyView(int) a RecyclerView to inflate the empty layout
        // against.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_view_full_screen);
        // Kept hidden until a result shows the list is empty, so no empty state flashes before the
        // first page arrives.
        adapter.getEmptyView().setVisibility(View.INVISIBLE);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Acts only on the unblock view, and the size check skips a position that no
                // longer exists in the data.
                if (view.getId() == R.id.iv_relieve && BlacklistFragment.this.adapter.getData().size() > position) {
                    HostBean hostBean = BlacklistFragment.this.adapter.getData().get(position);
                    // Rows without a number are ignored because the unblock call is keyed by that
                    // number.
                    if (StringUtils.isNotEmpty(hostBean.getNumber())) {
                        showUnblockDialog(hostBean.getNumber(),position);
                    }
                }
            }
        });
    }

    /**
     * position is captured here and used only after the asynchronous unblock completes, so it
     * assumes the list has not shifted in between.
     */
    private void showUnblockDialog(final String number, final int position) {
        ZGDialog zgDialog = new ZGDialog(MainActivity.getInstance());
        zgDialog.setMessage("是否解除该好友拉黑状态？");
        zgDialog.setCancelButton("取消", null);
        zgDialog.setOkButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unblockFriend(number,position);
            }
        });
        zgDialog.show();
    }

    /**
     * 解除黑名单
     */
    private void unblockFriend(String number, final int position) {
        // The row stays in place until the callback reports success; on failure only a toast is
        // shown.
        RongChatHelper.removeFromBlacklist2(number, new BoolOperationCallback() {
            @Override
            public void onResult(boolean success, RongIMClient.ErrorCode errorCode) {
                if (success){
                    removeItemAt(position);
                }else{
                    ToastUtils.showToast("解除失败");
                }
            }
        });

    }

    /**
     * Removes the row from the adapter's backing list, then refreshes the rows after it so their
     * bound positions stay correct. For example, removing position 1 of 5 leaves 4 items and marks
     * a change range starting at 1 with a count of 3.
     */
    void removeItemAt(int position){
        List<HostBean> items = adapter.getData();
        if (items.size() > position) {
            items.remove(position);
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, (items.size() - position));
        }
        // After the last row is removed, the empty layout is filled in and made visible, because
        // it was hidden during setup.
        if (adapter.getData().size() == 0){
            setEmptyView(adapter, "诶呦，一条内容都没有", "快去和大家互动起来吧", R.drawable.icon_empty_image_1);
            adapter.getEmptyView().setVisibility(View.VISIBLE);
        }
        ToastUtils.showToast("解除成功");

    }




    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);

        // Only code 5060 is handled here; other codes get just the base class handling.
        if (msg.getCode() == 5060){
            handleBlacklistResult(msg);
        }

    }

    /**
     * Both indicators are finished first because either a refresh or a load-more could have
     * produced this result.
     */
    private void handleBlacklistResult(EventMsg msg) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (msg == null) {
            adapter.setNewData(null);
            setEmptyView(adapter, "诶呦，一条内容都没有", "快去和大家互动起来吧", R.drawable.icon_empty_image_1);
            adapter.getEmptyView().setVisibility(View.VISIBLE);
            return;
        }

        // No data means the request failed. On a later page, pageIndex is rolled back so the
        // loaded rows stay and the next load-more retries that page. On page 1 the list is cleared
        // and the empty state is shown.
        if (msg.getData() == null) {
            ToastUtils.showError(msg);
            if (pageIndex > 1) {
                pageIndex--;
                return;
            }
            adapter.setNewData(null);
            setEmptyView(adapter, "诶呦，一条内容都没有", "快去和大家互动起来吧", R.drawable.icon_empty_image_1);
            adapter.getEmptyView().setVisibility(View.VISIBLE);
            return;
        }

        if (msg.getData() != null){
            List<HostBean> list = (List<HostBean>) msg.getData();
            if (list !=null && list.size() > 0){
                // Page 1 replaces the whole list; any later page is appended below the existing
                // rows.
                if (pageIndex == 1){
                    adapter.setNewData((List<HostBean>) list);
                }else{
                    adapter.addData((Collection<? extends HostBean>) list);
                }
            }else{
                // An empty page stops further load-more; on page 1 it also clears the list and
                // shows the empty state.
                if (pageIndex == 1){
                    adapter.setNewData(null);
                    setEmptyView(adapter, "诶呦，一条内容都没有", "快去和大家互动起来吧", R.drawable.icon_empty_image_1);
                    adapter.getEmptyView().setVisibility(View.VISIBLE);
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View getTitleBar() {
        // Given to the base class as this screen's title bar.
        return titleView;
    }



    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


}
