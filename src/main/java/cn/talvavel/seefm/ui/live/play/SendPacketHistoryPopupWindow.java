/*
 * Shows a pop-up list of the room's packet history in pages of 20, with pull-to-refresh and
 * load-more. showAtBottom() sizes the panel for the orientation, shows it and asks for page 1.
 * Each request goes through the gift room manager with the room number, and the reply arrives as
 * event 3066. onHistoryLoaded replaces or appends based on the page field at that moment. Because
 * page changes before the request and is read only when the reply arrives, a reply is treated as
 * belonging to whatever page is current then. Event 1002 closes the pop-up.
 */
package cn.talvavel.seefm.ui.live.play;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.live.adapter.RedPacketAdapter;
import cn.talvavel.seefm.ui.live.base.BasePopupWindow;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;

public class SendPacketHistoryPopupWindow extends BasePopupWindow {

    @BindView(R.id.packet_history_ll)
    View packet_history_ll;

    @BindView(R.id.packet_history_rv)
    RecyclerView packet_history_rv;

    @BindView(R.id.packet_history_rv_srl)
    SmartRefreshLayout packet_history_rv_srl;

    private RedPacketAdapter adapter;
    /**
     * One-based. Changed before each request and read by onHistoryLoaded.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Set on the adapter when there is no data or no live room.
     */
    private View emptyView;

    public SendPacketHistoryPopupWindow(View view) {
        super(view);

        // Sets the private layout-in-screen flag right after the base constructor.
        enableLayoutInScreen();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_send_packet_history_view;
    }

    @Override
    protected boolean shouldInterceptBack() {
        return true;
    }

    @Override
    public void showAtBottom() {
        // Layout is set before showing, so the size and animation style match the current
        // orientation. The list always restarts at page 1.
        updateLayout();
        super.showAtBottom();
        refreshFirstPage();
    }

    @Override
    protected void initViews() {
        emptyView = View.inflate(MainActivity.getInstance(), R.layout.layout_no_data_layout, null);
        ((TextView) emptyView.findViewById(R.id.tv_no_data_content)).setText("暂无福袋记录");
        packet_history_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        // The adapter starts with no data; the two refresh-layout callbacks drive all paging.
        adapter = new RedPacketAdapter(R.layout.item_send_packet_history, null);
        adapter.bindToRecyclerView(packet_history_rv);
        packet_history_rv_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                SendPacketHistoryPopupWindow.this.loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshFirstPage();
            }
        });
    }

    /**
     * From Lollipop on, sets PopupWindow's private mLayoutInScreen field to true by reflection. If
     * the field is missing or inaccessible, the error is printed and the window keeps its default.
     */
    private void enableLayoutInScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field field = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                field.setAccessible(true);
                field.set(this, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Portrait uses a full-width panel dp_376 tall at the bottom, with the bottom animation.
     * Landscape uses a dp_266-wide, full-height panel at the end side, with the right-side
     * animation.
     */
    private void updateLayout() {
        if (ScreenUtils.isPortrait()) {
            setAnimationStyle(R.style.gift_popup_ani_style);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ScreenUtils.getDimensionPixels(R.dimen.dp_376));
            params.gravity = Gravity.BOTTOM;
            packet_history_ll.setLayoutParams(params);
        } else {
            setAnimationStyle(R.style.gift_popup_ani_right_style);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_266), FrameLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.END;
            packet_history_ll.setLayoutParams(params);
        }
    }

    public void onEvent(EventMsg msg) {
        switch (msg.getCode()) {
            case 1002:
                onCloseEvent((int) msg.getData());
                break;
            case 3066:
                onHistoryLoaded(msg);
                break;
        }
    }

    /**
     * Closes the pop-up whatever value arrives.
     */
    private void onCloseEvent(int event) {
        dismiss();
    }

    private void onHistoryLoaded(EventMsg msg) {
        // Both spinners stop before the null check, so even a null message ends the loading state.
        packet_history_rv_srl.finishRefresh();
        packet_history_rv_srl.finishLoadMore();
        if (msg == null) return;
        List dataList = (List) msg.getData();
        // A null list on any page, or an empty first page, shows the empty view and calls finishLoadMoreWithNoMoreData().
        if (dataList == null || (page == 1 && dataList.size() <= 0)) {
            adapter.setEmptyView(emptyView);
            packet_history_rv_srl.finishLoadMoreWithNoMoreData();
            return;
        }
        if (page == 1) {
            // Page 1 replaces the list, so a pull-to-refresh drops the old rows.
            adapter.setNewData(dataList);
        } else {
            adapter.addData((Collection) dataList);
        }
        // A page shorter than pageSize also calls finishLoadMoreWithNoMoreData(); for example, 7 items out of 20.
        if (dataList.size() < pageSize) packet_history_rv_srl.finishLoadMoreWithNoMoreData();
    }

    private void refreshFirstPage() {
        page = 1;
        requestPage();
    }

    /**
     * page moves forward before the request, whether or not a reply later fills it.
     */
    private void loadNextPage() {
        page += 1;
        requestPage();
    }

    /**
     * With no live data there is no room number, so only the empty view is shown and no request
     * goes out. The null checks cover calls made before initViews creates the adapter.
     */
    private void requestPage() {
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) {
            if (adapter != null && emptyView != null) {
                adapter.setEmptyView(emptyView);
            }
            return;
        }
        ModuleManager.getGiftRoomManager().requestPacketHistory(liveData.getNumber(), page, pageSize);
    }

    @OnClick({R.id.close_btn, R.id.packet_history_fl})
    public void onClickView(View view) {
        switch (view.getId()) {
            // Falls through, so the close button and a tap on packet_history_fl both dismiss.
            case R.id.close_btn://关闭

            case R.id.packet_history_fl:
                dismissIfShowing();
                break;
        }
    }
}
