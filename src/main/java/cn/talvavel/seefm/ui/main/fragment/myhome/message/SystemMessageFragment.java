/*
 * Lists the saved system notifications in a vertical RecyclerView, adds each new one that arrives
 * on the event bus, opens a message's link when its link text is tapped, and can show a popup to
 * copy or delete a message. onViewCreated loads the saved messages from LocalDataStore into the
 * inner SystemMessageAdapter. onReceiveEvent and the popup's delete button later change that same
 * adapter list. A delete also removes the row through App.getMessageDao() and sets dataChanged,
 * which onDestroyView turns into one event with code 10002 when the view is torn down.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.LocalDataStore;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.entity.db.DbSystemMessageBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends BaseFragment implements OnItemClickListener {


    public static SystemMessageFragment newInstance() {
        SystemMessageFragment fragment = new SystemMessageFragment();
        return fragment;
    }

    @BindView(R.id.title_view)
    ZGTitleBar title_view;

    @BindView(R.id.rv_system_message)
    RecyclerView rv_system_message;

    private SystemMessageAdapter adapter;
    /**
     * Only the popup's delete button sets this. It stays true for the rest of this view's life, so
     * onDestroyView posts its event once, however many rows were removed.
     */
    private boolean dataChanged = false;

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_system_message, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title_view.setTitle("系统通知");
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        rv_system_message.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        List<DbSystemMessageBean> data = LocalDataStore.querySystemMessages();
        LogUtils.debug("onNotificationMessageArrived", "----onCreate----" + data.toString());
        // The fragment passes itself as the adapter's listener, so row clicks are reported to the
        // OnItemClickListener methods below.
        adapter = new SystemMessageAdapter(this);
        rv_system_message.setAdapter(adapter);
        if (data != null) {
            adapter.setData(data);
            // Scrolls to the row at index getItemCount() - 1, so the end of the saved list is what
            // appears first.
            rv_system_message.scrollToPosition(adapter.getItemCount() - 1);
        }

    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        // Only events with code 2004 that carry data are handled. The data is cast to
        // DbSystemMessageBean and wrapped in a one-item list because adapter.addAll takes a list.
        // The message is then added after the existing rows, and the list scrolls to it.
        if (msg.getCode() == 2004 && msg.getData() != null) {
            DbSystemMessageBean data = (DbSystemMessageBean) msg.getData();
            List<DbSystemMessageBean> dataList = new ArrayList<>();
            dataList.add(data);
            if (data != null) {
                adapter.addAll(dataList);
                rv_system_message.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    public void onItemClick(View v, int position) {
    }

    @Override
    public void onItemLongClick(View v, int position) {
    }

    @Override
    public void onItemChildClick(View v, int position) {
        // Only taps on the link view are acted on. The position is checked against the current
        // list size because rows can be deleted after they were bound. A message with an empty
        // link opens nothing.
        if (v.getId() == R.id.tv_link) {
            List<DbSystemMessageBean> data = adapter.getData();
            if (data != null && data.size() > position) {
                DbSystemMessageBean msgbean = data.get(position);
                if (!TextUtils.isEmpty(msgbean.getLink())) {
                    Navigator.openWeb(msgbean.getLink(), 6);
                }
            }
        }
    }

    /**
     * showPopupWindow builds this on first use and reuses it across calls. It is set back to null
     * only when showPopupWindow finds it showing.
     */
    private PopupWindow popupWindow;

    /**
     * The copy and delete listeners are attached only when the window is built. They use the
     * message, content and position passed to the call that built it.
     */
    private void showPopupWindow(View view, DbSystemMessageBean message, String content, int position) {
        if (popupWindow == null) {
            LayoutInflater inflater =
                    (LayoutInflater) MainActivity.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.layout_system_message_popup_window, null, false);
            // 创建弹出式窗口实例
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置PopupWindow背景为透明
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 透过点击可以消失
            popupWindow.setOutsideTouchable(true);
            // 设置PopupWindow可触摸
            popupWindow.setTouchable(true);
            // 设置PopupWindow聚焦
            popupWindow.setFocusable(true);

            // Each zero is MeasureSpec.UNSPECIFIED with no size, so the popup content is measured
            // at its natural size with no parent limit.
            contentView.measure(0,0);

            contentView.findViewById(R.id.tv_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //复制操作
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    if (cmb != null) {
                        //将获取内容添加到粘贴管理器
                        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
                    }
                    popupWindow.dismiss();
                }
            });

            contentView.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除操作
                    if (adapter != null) {
                        List<DbSystemMessageBean> data = adapter.getData();
                        if (data != null && data.size() > position) {
                            // Removes the row from the adapter's list and deletes the same bean
                            // from the message table. It then refreshes every row, because the
                            // rows after the removed one each move up by one position.
                            data.remove(position);
                            App.getMessageDao().delete(message);
                            adapter.notifyDataSetChanged();
                            dataChanged = true;
                        }
                    }
                    popupWindow.dismiss();
                }
            });
        }
        // A call while the popup is up closes the window and clears the field, so the next call
        // inflates a new one.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            int anchorWidth = view.getWidth() - ScreenUtils.getDimensionPixels(R.dimen.dp_100);
            int anchorHeight = view.getHeight();
            int paddingStart = ScreenUtils.getDimensionPixels(R.dimen.dp_63);
            int windowWidth = ScreenUtils.getDimensionPixels(R.dimen.dp_121);
            // Centres the popup over the stretch of the anchor from paddingStart to the anchor
            // width minus the dp_100 margin. For example, with a 1000 px anchor and dimensions
            // that resolve to 300, 189 and 363 px, anchorWidth is 700. Then xOff is 189 + (700 -
            // 189) / 2 - 363 / 2 = 189 + 255 - 181 = 263, using integer division.
            int xOff = paddingStart + (anchorWidth - paddingStart) / 2 - windowWidth / 2;
            LogUtils.info("nannnan","--windowWidth-->" + windowWidth + "--anchorHeight-->" + anchorHeight);
            // showAsDropDown places the window under the anchor. A y offset of minus the anchor
            // height lifts it so its top lines up with the anchor's top edge.
            popupWindow.showAsDropDown(view, xOff, -anchorHeight);
        }
    }

    /**
     * Binds each DbSystemMessageBean to an item_system_message row. It starts with no data, and
     * the fragment fills it through setData and addAll.
     */
    class SystemMessageAdapter extends BaseRecyclerAdapter<DbSystemMessageBean> {

        protected SystemMessageAdapter(OnItemClickListener itemClickListener) {
            super(R.layout.item_system_message, null, itemClickListener);
        }

        @Override
        public void convert(CommonViewHolder holder, int position) {
            if (holder != null) {
                List<DbSystemMessageBean> data = getData();
                // Skips a row whose position is past the list or whose entry is null, leaving that
                // row's views as they were.
                if (data != null && data.size() > position && data.get(position) != null) {
                    DbSystemMessageBean message = data.get(position);
                    if (message != null) {
                        holder.setText2(R.id.tv_content, message.getDetail());
                        // The link label shows the jump text followed by ">>" only when jump text
                        // is present. Otherwise the view is GONE, so it takes no space.
                        if (!TextUtils.isEmpty(message.getJump_text())) {
                            holder.setText2(R.id.tv_link, message.getJump_text() + ">>");
                            holder.setVisibility(R.id.tv_link, View.VISIBLE);
                        } else {
                            holder.setVisibility(R.id.tv_link, View.GONE);
                        }
                        // The time is formatted with the pattern "yyyy-MM-dd  HH:mm", which has
                        // two spaces between the date and the time.
                        holder.setText2(R.id.tv_time, DateUtils.formatDate(message.getTime(), "yyyy-MM-dd  HH:mm", true));
                        // Registers tv_link with this row's position. onItemChildClick matches on
                        // that view id and uses the position to find the message.
                        holder.setItemClickListener(R.id.tv_link, position);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The event is posted before super.onDestroyView, and only if a delete happened while this
        // view existed.
        if (dataChanged) {
            EventMsg eventMsg = new EventMsg(10002);
            EventBusHelper.postEvent(eventMsg);
        }
        super.onDestroyView();
    }
}
