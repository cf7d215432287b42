/*
 * Binds room label chips from LabelBean items, loading each icon URL and label text into the
 * item_live_room_label layout; null items are left unbound.
 */
package cn.talvavel.seefm.ui.live.adapter;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.LabelBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class LiveRoomLabelAdapter extends BaseQuickAdapter<LabelBean, BaseViewHolder> {

    public LiveRoomLabelAdapter() {
        super(R.layout.item_live_room_label);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelBean item) {
        if (item != null) {
            helper.setImageUrl(R.id.lable_icon, item.getIcon());
            helper.setText(R.id.label_tv, item.getLabel());

        }
    }
}
