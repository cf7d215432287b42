/*
 * Binds administrator entries into rows of the item_administrator layout, showing the nickname, a
 * gender icon, an optional slogan and an avatar thumbnail, and wiring the delete icon to the
 * listener given to the constructor.
 */
package cn.talvavel.seefm.ui.adapter;

import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.AdministratorBean;

import java.util.List;

public class AdministratorListAdapter extends BaseRecyclerAdapter<AdministratorBean> {

    public AdministratorListAdapter(OnItemClickListener listener) {
        super(R.layout.item_administrator, null, listener);
    }

    @Override
    public void convert(CommonViewHolder holder, int position) {
        if (null == holder) {
            return;
        }

        List<AdministratorBean> data = getData();
        // Skips binding when the position is outside the current list, e.g. position 3 with only
        // three entries, or when the entry there is null.
        if (null == data || data.size() <= position || data.get(position) == null) {
            return;
        }

        AdministratorBean item = data.get(position);
        if (null == item) {
            return;
        }
        holder.setText2(R.id.tv_name, item.getNickname());
        holder.setSexIcon(R.id.iv_gender, item.getGender());

        // An empty slogan hides the subtitle with GONE so it takes no space, and a recycled row
        // does not keep a previous slogan on screen.
        if (StringUtils.isNotEmpty(item.getSlogan())) {
            holder.setText2(R.id.tv_subtitle, item.getSlogan());
            holder.setVisibility(R.id.tv_subtitle, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_subtitle, View.GONE);
        }

        holder.setHeadImageUrl(R.id.iv_pic, ServerConfig.avatarThumbUrl(item.getAvatar()), R.dimen.dp_53, R.dimen.dp_53);

        holder.setItemClickListener(R.id.iv_delete, position);
    }
}
