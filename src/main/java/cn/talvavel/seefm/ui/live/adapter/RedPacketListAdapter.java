/*
 * Binds the list of red packet claims: each RedPacketBean's avatar thumbnail, nickname and amount,
 * with a best-claim badge that replaces the divider line when is_best is 1.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class RedPacketListAdapter extends BaseQuickAdapter<RedPacketBean, BaseViewHolder> {

    public RedPacketListAdapter(int layoutResId) {
        // The layout is chosen by the caller, and the list starts as null.
        super(layoutResId,null);
    }

    @Override
    public void convert(BaseViewHolder helper, RedPacketBean item) {
        if (item != null) {
            FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.user_img), ServerConfig.avatarThumbUrl(item.getAvatar()), R.drawable.icon_default_head);
            helper.setText(R.id.user_name_tv, item.getNickname());
            // The amount is treated as hundredths and divided by 100 before formatting, so 1250 is
            // passed as 12.5, and 元 is appended.
            helper.setText(R.id.red_packet_num_tv, StringUtils.formatMoney(((double) item.getAmount()) / 100).concat("元"));
            View defLineView = helper.getView(R.id.def_line_view);
            View bestLayout = helper.getView(R.id.red_packet_best_ll);
            final int isBest = item.getIs_best();
            // For is_best values 0 and 1, the badge and the divider always get opposite
            // visibility.
            if (isBest == 1) {
                bestLayout.setVisibility(View.VISIBLE);
                defLineView.setVisibility(View.GONE);
            } else if (isBest == 0) {
                bestLayout.setVisibility(View.GONE);
                defLineView.setVisibility(View.VISIBLE);
            }

        }
    }
}
