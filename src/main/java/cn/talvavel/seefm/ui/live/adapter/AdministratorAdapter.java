/*
 * Binds live-room administrator rows. Each AdministratorBean's nickname, gender icon, optional
 * slogan and avatar thumbnail go into the item_live_administrator layout, and the delete icon is
 * registered for clicks with the row position. The identityType given at construction applies to
 * every row and decides whether the identity badge is shown.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.AdministratorBean;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;

import java.util.List;

public class AdministratorAdapter extends BaseRecyclerAdapter<AdministratorBean> {


    /**
     * Fixed for the adapter's lifetime: 1 hides the user_identity_img badge on every row and 2
     * shows it.
     */
    private final int identityType;


    public AdministratorAdapter(OnItemClickListener itemClickListener, int identityType) {
        // Passes null as the data, so rows come from whatever list getData() returns later.
        super(R.layout.item_live_administrator, null, itemClickListener);
        this.identityType = identityType;

    }


    @Override
    public void convert(CommonViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        List<AdministratorBean> list = getData();
        // Guards against a missing list and a position past its end, e.g. position 3 with a list
        // of size 3.
        if (list == null || list.size() <= position) {
            return;
        }
        if (list.get(position) == null) {
            return;
        }
        AdministratorBean bean = list.get(position);
        if (bean != null) {
            holder.setText2(R.id.tv_name, bean.getNickname());
            holder.setSexIcon(R.id.iv_gender, bean.getGender());

            // The subtitle is hidden explicitly when the slogan is empty, so a recycled row does
            // not keep an earlier slogan.
            if (StringUtils.isNotEmpty(bean.getSlogan())) {
                holder.setText2(R.id.tv_subtitle, bean.getSlogan());
                holder.setVisibility(R.id.tv_subtitle, View.VISIBLE);
            } else {
                holder.setVisibility(R.id.tv_subtitle, View.GONE);
            }
            holder.setHeadImageUrl(R.id.iv_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()), R.dimen.dp_53, R.dimen.dp_53);
            holder.setItemClickListener(R.id.iv_delete, position);
            View icon = holder.getView(R.id.user_identity_img);
            if (identityType == 1) {
                icon.setVisibility(View.GONE);
            } else if (identityType == 2) {
                icon.setVisibility(View.VISIBLE);
            }
        }
    }


}
