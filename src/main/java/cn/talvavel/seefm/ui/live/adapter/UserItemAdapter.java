/*
 * Fills user rows for a BaseRecyclerAdapter list with an avatar thumbnail, a nickname, an optional
 * slogan, a gender icon and a role badge. The constructor passes null as the initial data and
 * hands the click listener to the base class. convert reads the item for a position and sets or
 * hides each view explicitly, so recycled rows don't keep state from an earlier user.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserItemAdapter extends BaseRecyclerAdapter<UserBean> {

    public UserItemAdapter(int itemLayoutId, OnItemClickListener listener) {
        super(itemLayoutId, null, listener);
    }

    @Override
    public void convert(CommonViewHolder holder, int position) {
        UserBean item = getItem(position);
        if (item == null) {
            return;
        }
        holder.setImageUrl(R.id.user_img, ServerConfig.avatarThumbUrl(item.getAvatar()), R.drawable.icon_default_head);
        holder.setText2(R.id.user_name_tv, item.getNickname());
        String slogan = item.getSlogan();
        // An empty slogan hides the row with GONE so the layout closes up, and a present slogan
        // shows it again.
        if (StringUtils.isNotEmpty(slogan)) {
            holder.setVisibility(R.id.sign_tv, View.VISIBLE);
            holder.setText2(R.id.sign_tv, slogan);
        } else {
            holder.setVisibility(R.id.sign_tv, View.GONE);
        }

        SimpleDraweeView gender = (SimpleDraweeView) holder.getView(R.id.user_gender_img);
        // Visibility is reset on every bind because a recycled row may have been made INVISIBLE
        // for an earlier user. Only "m" and "f" load an icon; any other value, null included,
        // hides it while keeping its space.
        gender.setVisibility(View.VISIBLE);
        String genderValue = item.getGender();
        if ("m".equals(genderValue)) {
            FrescoImageLoader.loadResImage(gender, R.drawable.user_boy);
        } else if ("f".equals(genderValue)) {
            FrescoImageLoader.loadResImage(gender, R.drawable.user_girl);
        } else {
            gender.setVisibility(View.INVISIBLE);
        }

        ImageView identity = (ImageView) holder.getView(R.id.user_identity_img);
        // The badge is hidden first, so a type other than 2 or 3 shows none, even on a recycled
        // row that showed one before.
        identity.setVisibility(View.GONE);

        int iType = item.getType();
        if (iType == 2) { // 主持人
            identity.setImageResource(R.drawable.live_label_host);
            identity.setVisibility(View.VISIBLE);
        } else if (iType == 3) { // 管理员
            identity.setImageResource(R.drawable.live_label_manage);
            identity.setVisibility(View.VISIBLE);
        }
    }
}
