/*
 * Binds one row per red packet record: the sender's name, the creation time, the amount shown as a
 * negative yuan value, and the avatar thumbnail. The caller supplies the layout and the initial
 * list.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.support.annotation.Nullable;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.RedPacketBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RedPacketAdapter extends BaseQuickAdapter<RedPacketBean, BaseViewHolder> {

    public RedPacketAdapter(int layoutResId, @Nullable List<RedPacketBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RedPacketBean bean) {
        if (bean != null) {
            helper.setText(R.id.user_name_tv, bean.getNickname());
            // created is treated as seconds and multiplied by 1000L, so the millisecond value is
            // computed as a long.
            helper.setText(R.id.create_time_tv, DateUtils.formatDateMillis("yyyy-MM-dd HH:mm:ss", bean.getCreated() * 1000L));
            // amount is divided by 100.0, so 150 shows as -1.5元 and 200 as -2.0元.
            helper.setText(R.id.packet_bonus_tv, "-".concat(String.valueOf(bean.getAmount() / 100.0)).concat("元"));

            // 头像
            FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.user_img),
                    ServerConfig.avatarThumbUrl(bean.getAvatar()), R.drawable.icon_app_def_bg);
        }
    }
}
