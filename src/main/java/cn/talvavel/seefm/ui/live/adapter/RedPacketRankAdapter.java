/*
 * Binds red packet ranking rows through the project's BaseRecyclerAdapter: rounded avatar,
 * nickname, amount in 元, and a best marker shown when is_best is 1.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;

public class RedPacketRankAdapter extends BaseRecyclerAdapter<RedPacketBean> {

    public RedPacketRankAdapter(int layoutId, OnItemClickListener itemClickListener) {
        super(layoutId, null, itemClickListener);
    }

    @Override
    public void convert(CommonViewHolder holder, int position) {
        // The item is looked up by position and cast, since this convert receives a position
        // rather than an item.
        RedPacketBean item = (RedPacketBean) getItem(position);
        if (item != null) {
            holder.setImageUrlWithRadius(R.id.user_img, ServerConfig.avatarThumbUrl(item.getAvatar()), R.drawable.icon_default_head);
            holder.setText2(R.id.user_name_tv, item.getNickname());
            // Same hundredths conversion as the amount in the claim list: 300 is passed to
            // formatMoney as 3.0 before 元 is appended.
            holder.setText2(R.id.red_packet_num_tv, StringUtils.formatMoney((double) item.getAmount() / 100).concat("元"));
            View bestView = holder.getView(R.id.red_packet_best_tv);
            final int isBest = item.getIs_best();
            // Only 1 shows the marker and only 0 hides it.
            if (isBest == 1) {
                bestView.setVisibility(View.VISIBLE);
            } else if (isBest == 0) {
                bestView.setVisibility(View.GONE);
            }
        }
    }
}
