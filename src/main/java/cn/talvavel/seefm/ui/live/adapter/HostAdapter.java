/*
 * Binds host cards from HostBean items: avatar, nickname and radio name, plus a marker that
 * depends on the host's state. A host with is_snap equal to 1 gets the temp_host_img badge and no
 * follow control. Any other host gets the follow icon, which shows either the followed flag or a
 * tappable follow prompt that calls follow.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HostAdapter extends BaseQuickAdapter<HostBean, BaseViewHolder> {
    public HostAdapter(int layoutResId, @Nullable List<HostBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HostBean item) {
        if (item == null) {
            return;
        }
        FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.user_img), ServerConfig.avatarThumbUrl(item.getAvatar()), R.drawable.icon_default_head);
        helper.setText(R.id.user_name_tv, item.getNickname());
        helper.setText(R.id.radio_name_tv, item.getRadio_name());
        ImageView attentionImg = (ImageView) helper.getView(R.id.attention_img);
        ImageView tempImg = (ImageView) helper.getView(R.id.temp_host_img);
        // The two images are toggled as a pair so a row shows only one of them.
        if (item.getIs_snap() == 1) {

            tempImg.setVisibility(View.VISIBLE);
            attentionImg.setVisibility(View.GONE);

        } else {

            tempImg.setVisibility(View.GONE);
            attentionImg.setVisibility(View.VISIBLE);

            if (item.getIs_follow() == 1) {
                attentionImg.setImageResource(R.drawable.icon_followed_flag);
                // Cleared because the view may be recycled from a row that still had the follow
                // listener attached.
                attentionImg.setOnClickListener(null);

            } else {
                attentionImg.setImageResource(R.drawable.icon_go_2_follow);

                attentionImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        follow(item);
                    }
                });
            }
        }
    }

    private void follow(HostBean item) {
        // Follows only when Navigator.requireLogin() returns true and the item is still unfollowed
        // at tap time. This method does not change the icon itself, so the icon changes only when
        // the row is bound again.
        if (Navigator.requireLogin() && item != null && item.getIs_follow() == 0) {
            ModuleManager.getUserManager().followWithCode(item.getNumber(), 1, 0, 9005);
        }
    }
}
