/*
 * Shows labels as chips in one of two modes fixed at construction: mode 0 uses item_live_label and
 * always draws labels red, mode 1 uses item_live_label_pop and lets the user select up to three.
 * Holders keep a reference to the adapter so clicks can update its shared selectedLabels list.
 * Each accepted click stamps the mode into the label as its type and posts an EventMsg with code
 * 3015 carrying the label.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.LabelBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class LiveLabelAdapter extends RecyclerView.Adapter<LiveLabelAdapter.LabelViewHolder> {

    private final int mode;
    private List<LabelBean> labels = new ArrayList<>();
    /**
     * Holds the labels chosen in mode 1, in click order; onItemClick keeps it to at most three
     * entries.
     */
    private List<LabelBean> selectedLabels = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull LabelViewHolder holder, int position) {
        holder.bind(getLabel(position), position);
    }

    @NonNull
    @Override
    public LabelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (this.mode == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_label, parent, false);
        } else if (this.mode == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_label_pop, parent, false);
        }
        return new LabelViewHolder(view, mode, this);
    }

    public LiveLabelAdapter(int mode) {
        this.mode = mode;
    }

    /**
     * Keeps the given list itself, so addLabel and removeLabel later change the caller's list too.
     */
    public void setLabels(List<LabelBean> labels) {
        this.labels = labels;
        notifyDataSetChanged();
    }

    public List<LabelBean> getLabels() {
        return labels;
    }

    public void addLabel(LabelBean labelBean) {
        if (labelBean != null && labels != null) {
            labels.add(labelBean);
            notifyDataSetChanged();
        }
    }

    /**
     * List.remove drops only the first element equal to labelBean; when none matches the list is
     * unchanged, though the rows are still refreshed.
     */
    public void removeLabel(LabelBean labelBean) {
        if (labelBean != null && labels != null) {
            labels.remove(labelBean);
            notifyDataSetChanged();
        }
    }

    public LabelBean getLabel(int position) {
        if (labels != null && position < labels.size()) return labels.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        if (labels != null) return labels.size();
        return 0;
    }

    static class LabelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.label_tv)
        TextView label_tv;
        private final LiveLabelAdapter adapter;
        private final int mode;

        LabelViewHolder(View v, int mode, LiveLabelAdapter labelAdapter) {
            super(v);
            this.mode = mode;
            this.adapter = labelAdapter;
            ButterKnife.bind(this, v);
        }

        /**
         * In mode 1 a fourth selection is refused with a toast and returns before the event is
         * posted; otherwise the label joins or leaves selectedLabels, its selected flag flips, and
         * every row is rebound to recolour it. In mode 0 the event is posted straight away.
         */
        @OnClick(R.id.label_rl)
        public void onItemClick() {
            LabelBean bean = (LabelBean) label_tv.getTag();
            bean.setType(mode);
            if (mode == 1) {
                if (!bean.isSelected()) {
                    if (adapter.selectedLabels.size() >= 3) {
                        ToastUtils.showToast("最多选择3个标签");
                        return;
                    } else {
                        adapter.selectedLabels.add(bean);
                    }
                } else {
                    if (adapter.selectedLabels.size() > 0)
                        adapter.selectedLabels.remove(bean);
                }
                bean.setSelected(!bean.isSelected());
                adapter.notifyDataSetChanged();
            }
            EventBusHelper.postEvent(new EventMsg(3015, bean));
        }

        void bind(LabelBean bean, int position) {
            if (bean == null) return;
            // The label records its adapter position on each bind, so it holds the most recent row
            // it was shown in.
            bean.setPosition(position);
            if (mode == 0) {
                label_tv.setBackgroundResource(R.drawable.bg_round_red);
                label_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.comm_cl_white));
            } else if (mode == 1) {
                // Selected mode 1 labels get the same red background and white text as mode 0;
                // unselected ones get bg_round_black_alpha_5 with rgb666666 text.
                if (bean.isSelected()) {
                    label_tv.setBackgroundResource(R.drawable.bg_round_red);
                    label_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.comm_cl_white));
                } else {
                    label_tv.setBackgroundResource(R.drawable.bg_round_black_alpha_5);
                    label_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgb666666));
                }
            }
            label_tv.setText(bean.getLabel());
            // The tag is how onItemClick finds the label for this row.
            label_tv.setTag(bean);
        }

    }


}
