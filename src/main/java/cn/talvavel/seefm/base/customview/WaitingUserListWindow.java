/*
 * Shows a full-width popup at the bottom of the anchor's window that lists link-mic users from
 * LinkMicBean entries, with a count label above the list. setUserList builds a fresh adapter over
 * the given list and keeps the same list in users, and setCount writes the count label. Tapping a
 * row's receive button starts a link-mic through LiveRoomPresenter with that row's number. The
 * cancel button closes the link-mic for the presenter's number through the gift room manager, and
 * clear() resets the count and empties the stored list in place.
 */
package cn.talvavel.seefm.base.customview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.LinkMicBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.List;

public class WaitingUserListWindow extends PopupWindow implements OnItemClickListener {

    /**
     * Only used as the parent view that showAtLocation needs to find the window.
     */
    private final View anchorView;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rc_user_list)
    RecyclerView rc_user_list;

    /**
     * The same list object passed to setUserList and captured by the adapter's convert;
     * onItemChildClick indexes into it by row position, and clear() empties it.
     */
    private List<LinkMicBean> users;
    private LiveRoomPresenter presenter;

    /**
     * Inflates the content with the MainActivity instance as context. The popup does not take
     * focus but accepts touches, and outside touches are enabled alongside a transparent
     * background drawable.
     */
    public WaitingUserListWindow(View anchor, LiveRoomPresenter presenter) {
        this.anchorView = anchor;
        this.presenter = presenter;
        View view =
                View.inflate(MainActivity.getInstance(), R.layout.layout_waiting_user_window, null);
        setContentView(view);
        // Fills tvCount and rc_user_list from the inflated view; the next line dereferences
        // rc_user_list, so this bind must come first.
        ButterKnife.bind(this, view);
        rc_user_list.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(MainActivity.getInstance().getResources()
                .getDrawable(R.color.comm_cl_transparent));
        setAnimationStyle(R.style.gift_popup_ani_style);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }

    /**
     * Sets the label to "0人" and, only when a non-empty list is stored, clears it and refreshes
     * the current adapter so the rows disappear; with no list or an empty one, only the label
     * changes.
     */
    public void clear() {
        setCount(0);
        if (rc_user_list != null && users != null && users.size() > 0) {
            users.clear();
            RecyclerView.Adapter<?> adapter = rc_user_list.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns early while already visible, so repeated calls do not show the popup twice;
     * Gravity.BOTTOM with zero offsets pins it to the bottom of the anchor's window.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);

        this.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * top_view only dismisses; btn_cancel first closes the link-mic for presenter.getNumber() and
     * then dismisses.
     */
    @OnClick({R.id.top_view, R.id.btn_cancel})
    public void OnViewClick(View view) {
        switch (view.getId()) {
            case R.id.top_view:
                dismiss();
                break;
            case R.id.btn_cancel:
                ModuleManager.getGiftRoomManager().closeLinkMic(presenter.getNumber());
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Appends "人" to the number, e.g. 3 becomes "3人"; the null check covers calls after unbind has
     * cleared tvCount.
     */
    public void setCount(int count) {
        if (tvCount != null) {
            tvCount.setText(count + "人");
        }
    }

    /**
     * A non-empty list replaces the adapter on every call; a null or empty list detaches the
     * adapter, so the list shows no rows.
     */
    public void setUserList(List<LinkMicBean> list) {
        if (list != null && list.size() > 0) {
            this.users = list;
            BaseRecyclerAdapter<LinkMicBean> adapter =
                    new BaseRecyclerAdapter<LinkMicBean>(R.layout.item_link_user_list, list, this) {
                        @Override
                        public void convert(CommonViewHolder holder, int position) {
                            // Guards against a position past the end of the list, e.g. after
                            // clear() emptied it, by leaving the row untouched.
                            if (list.size() > position) {
                                LinkMicBean bean = list.get(position);
                                if (null == bean || null == holder) {
                                    return;
                                }
                                holder.setText2(R.id.tv_name, bean.getNickname());
                                // Visibility is set in both branches so a recycled row never keeps
                                // a slogan from an earlier bean.
                                if (StringUtils.isNotEmpty(bean.getSlogan())) {
                                    holder.setVisibility(R.id.tv_signature, View.VISIBLE);
                                    holder.setText2(R.id.tv_signature, bean.getSlogan());
                                } else {
                                    holder.setVisibility(R.id.tv_signature, View.GONE);
                                }
                                // The avatar uses the thumbnail URL built from the bean's avatar,
                                // sized by the dp_31 dimension in both directions.
                                holder.setHeadImageUrl(R.id.iv_avatar,
                                        ServerConfig.avatarThumbUrl(list.get(position).getAvatar()),
                                        R.dimen.dp_31, R.dimen.dp_31);

                                holder.setSexIcon(R.id.iv_gender, list.get(position).getGender());
                                // Routes taps on this row's btn_receive to onItemChildClick with
                                // this position.
                                holder.setItemClickListener(R.id.btn_receive, position);
                            }
                        }

                    };
            rc_user_list.setAdapter(adapter);
            LogUtils.log("WaitingUserListWindow", "----setAdapter->");

        } else {
            rc_user_list.setAdapter(null);
        }

    }

    /**
     * Taps on the row body do nothing; only the receive button in each row acts.
     */
    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    /**
     * The position from the adapter indexes users, the same list the rows were drawn from, and
     * that bean's number starts the link-mic.
     */
    @Override
    public void onItemChildClick(View view, int position) {
        if (view.getId() == R.id.btn_receive) {
            LinkMicBean bean = users.get(position);
            LogUtils.log("WaitingUserListWindow", "----setAdapter->");
            presenter.startLinkMic(bean.getNumber());
        }
    }
}
