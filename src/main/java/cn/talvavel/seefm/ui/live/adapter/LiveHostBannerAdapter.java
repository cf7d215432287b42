/*
 * Binds the host banner row: avatar, nickname, and a name background chosen from the host's follow
 * state and gender, plus click handling for following and for opening the host's page. Hosts with
 * is_snap equal to 1 get a fixed background and have both click handlers removed. For other hosts,
 * the whole item opens the host home page, and the attention view triggers follow while the host
 * is unfollowed.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveHostBannerAdapter extends BaseQuickAdapter<HostBean, BaseViewHolder> {
    public LiveHostBannerAdapter() {
        super(R.layout.item_live_home_host_banner_v2);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HostBean item) {
        if (item == null) {
            return;
        }

        FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.user_img), ServerConfig.avatarThumbUrl(item.getAvatar()), R.drawable.icon_default_head);


        View attentionBtn = helper.getView(R.id.attention_view);
        TextView nameTv = (TextView) helper.getView(R.id.user_name_tv);
        nameTv.setText(item.getNickname());

        if (item.getIs_snap() == 1) {
            // Both listeners are cleared because recycled views may still carry handlers set for
            // an earlier, non-snap host.
            attentionBtn.setOnClickListener(null);
            helper.itemView.setOnClickListener(null);
            nameTv.setBackgroundResource(R.drawable.icon_host_user_attention_t);
        } else {
            String gender = item.getGender();
            if (item.getIs_follow() == 1) {
                // Written as "f".equals(gender) so a null gender does not throw; null falls to the
                // male background, like any value other than "f".
                if ("f".equals(gender)) {
                    nameTv.setBackgroundResource(R.drawable.icon_host_user_attention_f);

                } else {
                    nameTv.setBackgroundResource(R.drawable.icon_host_user_attention_m);

                }
                // Cleared for followed hosts so a recycled view does not keep an earlier follow
                // handler.
                attentionBtn.setOnClickListener(null);
            } else {
                if ("f".equals(gender)) {
                    nameTv.setBackgroundResource(R.drawable.icon_host_user_un_attention_f);

                } else {
                    nameTv.setBackgroundResource(R.drawable.icon_host_user_un_attention_m);

                }
                attentionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        follow(item);
                    }
                });
            }


            // Set on every non-snap row, whatever its follow state.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openHostProfile(item);
                }
            });
        }
    }

    private void openHostProfile(HostBean hostBean) {
        if (hostBean == null) {
            return;
        }
        // Deleted hosts (is_del equal to 1) get a toast instead of navigation.
        if (hostBean.getIs_del() == 1) {//删除
            ToastUtils.showToast(mContext.getString(R.string.str_host_is_del));
            return;
        }
        Navigator.openHostHomePageChecked(hostBean.getNumber());
    }

    private void follow(HostBean item) {
        // The follow request is sent only when Navigator.requireLogin() returns true and the host
        // is still unfollowed at tap time. The Home_Sub event is logged before the request.
        if (Navigator.requireLogin() && item != null && item.getIs_follow() == 0) {
            StatisticsUtils.onEvent("Home_Sub");
            ModuleManager.getUserManager().follow(item.getNumber(), 1);
        }
    }

}
