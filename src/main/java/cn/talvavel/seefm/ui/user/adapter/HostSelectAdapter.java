/*
 * Lists hosts with avatar and name and marks one as selected. Selection is tracked by comparing
 * each HostBean's number with selectedHost's, so a different object with the same number also
 * counts as selected.
 */
package cn.talvavel.seefm.ui.user.adapter;

import android.widget.ImageView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;

import java.util.List;

public class HostSelectAdapter extends BaseRecyclerAdapter<HostBean> {

    private HostBean selectedHost;

    public HostSelectAdapter(int layoutResId, List datats, OnItemClickListener mListener) {
        super(layoutResId, datats, mListener);
    }

    /**
     * Does not redraw rows; the new mark appears only when the list is next bound or refreshed.
     */
    public void setSelectedHost(HostBean selectedHost) {
        this.selectedHost = selectedHost;
    }

    public HostBean getSelectedHost() {
        return selectedHost;
    }

    @Override
    public void convert(CommonViewHolder holder, int position) {
        HostBean itemData = (HostBean) getItem(position);
        if (itemData != null) {
            holder.setText2(R.id.host_name_tv, itemData.getRealname());
            ImageView selectImg = (ImageView) holder.getView(R.id.host_select_img);
            if (selectedHost != null && selectedHost.getNumber().equals(itemData.getNumber())) {
                selectImg.setImageResource(R.drawable.icon_alternate_period_selected);
            } else {
                selectImg.setImageResource(R.drawable.icon_alternate_period_no_selected);
            }
            // Only the selection icon reports clicks, tagged with the row position; tapping
            // elsewhere in the row does nothing here.
            holder.setItemClickListener(R.id.host_select_img, position);
            holder.setImageUrlWithRadius(R.id.host_img, ServerConfig.avatarThumbUrl(itemData.getAvatar()),
                    R.drawable.icon_default_head);
        }
    }
}
