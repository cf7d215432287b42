/*
 * Shows a list of invitation records, where role chooses between two views of the same data: with
 * role 1 the user fills the first name slot and the other party the second, and with role 2 the
 * reverse. Each row gets a status label and colour derived from the record's status code. Only
 * pending records get action buttons, and their clicks go through InviteClickListener to
 * sendInviteAction. That call passes role, row position, the record's period and the requested
 * status to the user manager. updateStatus writes a new status into the record at a position,
 * shows a matching toast and redraws the list.
 */
package cn.talvavel.seefm.ui.user.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.AlternateMsgBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class AlternateHostMsgAdapter extends RecyclerView.Adapter<AlternateHostMsgAdapter.DiscoverViewHolder> {

    /**
     * Status codes compared against AlternateMsgBean.getStatus(); agreed, rejected and cancelled
     * are also the values the action buttons send.
     */
    private final int statusPending = 0;
    private final int statusAgreed = 1;
    private final int statusRejected = 2;
    private final int statusCancelled = 3;
    private final int statusReplaced = 10;
    private final int statusExpired = 99;
    private final int statusConflict = 20;

    /**
     * Starts as an empty list. setItems replaces it with the caller's list object itself, so
     * addItems and clearItems then modify that caller's list.
     */
    private List<AlternateMsgBean> items = new ArrayList<>();
    /**
     * 1： 我  的邀请
     * 2： 邀请  我
     */
    private final int role;

    public AlternateHostMsgAdapter(int type) {
        this.role = type;
    }

    /**
     * Stores the given list without copying and redraws every row. Passing null makes getItemCount
     * return 0 and makes addItems and clearItems do nothing.
     */
    public void setItems(List<AlternateMsgBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List<AlternateMsgBean> reportList) {
        if (items != null) {
            items.addAll(reportList);
            notifyDataSetChanged();
        }
    }

    public List<AlternateMsgBean> getItems() {
        return items;
    }

    /**
     * Returns null instead of throwing when the list is null or position is at or past its end.
     */
    public AlternateMsgBean getItem(int position) {
        if (items != null && items.size() > position) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @NonNull
    @Override
    public DiscoverViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alternate_host, parent, false);
        return new DiscoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiscoverViewHolder holder, int position) {
        AlternateMsgBean itemBean = items.get(position);
        if (itemBean != null) {
            int status = itemBean.getStatus();
            String statusText = "";
            // Pending: only the button bar that belongs to role is shown, and each button gets a
            // listener carrying this row's position.
            if (status == statusPending) {
                statusText = "待确认";
                holder.msg_status_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgbFD1031));
                if (role == 1) {
                    holder.my_invite_bottom_fl.setVisibility(View.VISIBLE);
                    holder.my_invite_cancel_btn.setOnClickListener(new InviteClickListener(position));
                } else if (role == 2) {
                    holder.invite_me_bottom_fl.setVisibility(View.VISIBLE);
                    holder.invite_me_ok_btn.setOnClickListener(new InviteClickListener(position));
                    holder.invite_me_cancel_btn.setOnClickListener(new InviteClickListener(position));
                }
            } else {
                // Holders are recycled, so a row that once showed a pending record must hide its
                // bar and drop the listeners here. Otherwise the old buttons would stay visible
                // and clickable.
                if (role == 1) {
                    holder.my_invite_bottom_fl.setVisibility(View.GONE);
                    holder.my_invite_cancel_btn.setOnClickListener(null);
                } else if (role == 2) {
                    holder.invite_me_bottom_fl.setVisibility(View.GONE);
                    holder.invite_me_ok_btn.setOnClickListener(null);
                    holder.invite_me_cancel_btn.setOnClickListener(null);
                }
                // For agreed and rejected, the label wording depends on role. A status matched by
                // no branch leaves statusText empty and the colour as it was.
                if (status == statusAgreed) {
                    if (role == 1) {
                        statusText = "对方已同意";
                    } else if (role == 2) {
                        statusText = "已同意";
                    }
                    holder.msg_status_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.white));
                } else if (status == statusRejected) {
                    if (role == 1) {
                        statusText = "对方已拒绝";
                    } else if (role == 2) {
                        statusText = "已拒绝";
                    }
                    holder.msg_status_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgbFD1031));
                } else if (status == statusCancelled) {
                    statusText = "已取消";
                    holder.msg_status_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgbFD1031));
                } else if (status == statusReplaced) {
                    statusText = "替班成功";
                    holder.msg_status_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.white));
                } else if (status == statusExpired) {
                    statusText = "失效";
                    holder.msg_status_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgbFD1031));
                } else if (status == statusConflict) {
                    statusText = "冲突失效";
                    holder.msg_status_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgbFD1031));
                }
            }
            // An empty label, such as for an unknown status code, hides the status view instead of
            // showing blank text.
            if (StringUtils.isNotEmpty(statusText)) {
                holder.msg_status_tv.setVisibility(View.VISIBLE);
                holder.msg_status_tv.setText(statusText);
            } else {
                holder.msg_status_tv.setVisibility(View.GONE);
            }
            holder.alternate_msg_time_tv.setText(DateUtils.formatDate(itemBean.getCreated()));
            holder.show_name_tv.setText(itemBean.getTitle());
            // Joins date and time: ymd "X" and time "Y" give "X期  Y".
            holder.show_time_tv.setText(itemBean.getYmd().concat("期  ").concat(itemBean.getTime()));
            // Role decides which slot gets the fixed self label and which gets getRealname(). Any
            // other role leaves both name views unchanged.
            if (role == 1) {
                holder.user_name_tv.setText("我");
                holder.user_re_name_tv.setText(itemBean.getRealname());
            } else if (role == 2) {
                holder.user_name_tv.setText(itemBean.getRealname());
                holder.user_re_name_tv.setText("我");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Guards against the null list that setItems may store.
        return items != null ? items.size() : 0;
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }


    /**
     * ButterKnife.bind in the constructor fills the row views, so they are usable as soon as the
     * holder exists.
     */
    static class DiscoverViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.alternate_msg_time_tv)
        TextView alternate_msg_time_tv;
        @BindView(R.id.msg_status_tv)
        TextView msg_status_tv;
        @BindView(R.id.show_name_tv)
        TextView show_name_tv;
        @BindView(R.id.show_time_tv)
        TextView show_time_tv;
        @BindView(R.id.user_name_tv)
        TextView user_name_tv;
        @BindView(R.id.user_re_name_tv)
        TextView user_re_name_tv;
        @BindView(R.id.my_invite_bottom_fl)
        View my_invite_bottom_fl;
        @BindView(R.id.invite_me_bottom_fl)
        View invite_me_bottom_fl;
        @BindView(R.id.my_invite_cancel_btn)
        Button my_invite_cancel_btn;
        @BindView(R.id.invite_me_ok_btn)
        Button invite_me_ok_btn;
        @BindView(R.id.invite_me_cancel_btn)
        Button invite_me_cancel_btn;

        DiscoverViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Does nothing when position no longer maps to an item. Otherwise it only sends the request
     * and leaves the row unchanged; the list changes only through updateStatus.
     */
    private void sendInviteAction(int position, int status) {
        AlternateMsgBean itemBean = getItem(position);
        if (itemBean != null) {
            ModuleManager.getUserManager().updateAlternateStatus(role, position, itemBean.getPeriod(), status);
        }
    }

    /**
     * One listener class serves all three action buttons and tells them apart by view id. It maps
     * my_invite_cancel_btn to statusCancelled, invite_me_ok_btn to statusAgreed and
     * invite_me_cancel_btn to statusRejected. The position is fixed when the row is bound.
     */
    class InviteClickListener implements View.OnClickListener {
        private final int position;

        InviteClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_invite_cancel_btn:
                    sendInviteAction(position, statusCancelled);
                    break;
                case R.id.invite_me_ok_btn:
                    sendInviteAction(position, statusAgreed);
                    break;
                case R.id.invite_me_cancel_btn:
                    sendInviteAction(position, statusRejected);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Ignores positions that map to no item. Cancelled, agreed and rejected each get a toast, and
     * then the stored status is overwritten and all rows are redrawn. For any status other than
     * statusPending, the next bind hides the buttons.
     */
    public void updateStatus(int position, int status) {
        AlternateMsgBean itemBean = getItem(position);
        if (itemBean != null) {
            if (status == statusCancelled) {
                ToastUtils.showToast("取消成功");
            } else if (status == statusAgreed) {
                ToastUtils.showToast("确认成功");
            } else if (status == statusRejected) {
                ToastUtils.showToast("拒绝成功");
            }
            itemBean.setStatus(status);
            notifyDataSetChanged();
        }
    }

}
