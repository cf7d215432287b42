/*
 * Lists users as round avatars in reverse list order, marking starred users with a star icon and a
 * coloured border. onBindViewHolder maps each adapter position to a mirrored index in users and
 * passes that user to the holder's bind, which loads the avatar and stores the user in the image's
 * tag. A click on audience_fl reads that tag back and opens the user's card by number once the
 * click and login checks pass.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LiveHeaderAdapter extends RecyclerView.Adapter<LiveHeaderAdapter.LiveHeaderViewHolder> {

    /**
     * Replaced wholesale by setUsers, which may pass null; getUser and getItemCount treat null as
     * an empty list.
     */
    private List<UserBean> users = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull LiveHeaderViewHolder holder, int position) {
        // Position 0 shows the last user: with 5 users, positions 0 to 4 read indices 4 down to 0.
        holder.bind(getUser(getItemCount() > 0 ? getItemCount() - position - 1 : position), position, getItemCount());
    }

    @NonNull
    @Override
    public LiveHeaderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LiveHeaderViewHolder(LayoutInflater
                .from(parent.getContext()).inflate(R.layout.item_live_header_user, parent, false));
    }

    public void setUsers(List<UserBean> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    public List<UserBean> getUsers() {
        return users;
    }

    public UserBean getUser(int position) {
        if (users != null && position < users.size()) return users.get(position);
        return null;
    }

    @Override
    public int getItemCount() {
        if (users != null) return users.size();
        return 0;
    }

    static class LiveHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.audience_img)
        SimpleDraweeView audience_img;

        @BindView(R.id.audience_star_img)
        ImageView audience_star_img;

        @BindView(R.id.def_view)
        View def_view;

        private int borderColor;
        private int whiteColor;
        private int borderWidth;

        LiveHeaderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
            // Colours come from MainActivity's resources, so that activity's instance must exist
            // when holders are created; if its resources are null both colours stay 0.
            Resources resources = MainActivity.getInstance().getResources();
            if (resources != null) {
                whiteColor = resources.getColor(R.color.comm_cl_white);
                borderColor = resources.getColor(R.color.rgbfee23b);
            }
            borderWidth = ScreenUtils.getDimensionPixels(R.dimen.dp_1);
        }

        @OnClick(R.id.audience_fl)
        public void onItemClick() {
            // The tag is the user set by the last bind; it stays null until a bind with a non-null
            // user has run.
            UserBean user = (UserBean) audience_img.getTag();
            if (user != null && ClickUtils.canClick()) {
                if (Navigator.requireLogin()) {
                    String number = user.getNumber();
                    if (StringUtils.isNotEmpty(number))
                        Navigator.openUserCardByNumber(number);
                }
            }
        }

        void bind(UserBean bean, int position, int size) {
            // A null user returns before anything is touched, so a recycled holder keeps its
            // previous image and tag.
            if (bean == null) return;
            // def_view shows only on the last position, which holds users[0] because of the
            // reversed mapping.
            if (position == size - 1) {
                def_view.setVisibility(View.VISIBLE);
            } else {
                def_view.setVisibility(View.GONE);
            }
            // The hierarchy's rounding params are changed and then set back so the new border
            // takes effect; without rounding params no border is applied.
            GenericDraweeHierarchy hierarchy = audience_img.getHierarchy();
            RoundingParams params = null;
            if (hierarchy != null)
                params = hierarchy.getRoundingParams();
            FrescoImageLoader.loadImage(audience_img,
                    ServerConfig.avatarThumbUrl(bean.getAvatar()), R.drawable.icon_default_head);
            // Star value 2 gets the star icon and the rgbfee23b border; any other value gets a
            // white border of the same dp_1 width.
            if (bean.getStar() == 2) {
                audience_star_img.setVisibility(View.VISIBLE);
                if (params != null) {
                    params.setBorderColor(borderColor);
                    params.setBorderWidth(borderWidth);
                }
            } else {
                if (params != null) {
                    params.setBorderColor(whiteColor);
                    params.setBorderWidth(borderWidth);
                }
                audience_star_img.setVisibility(View.GONE);
            }
            if (hierarchy != null && params != null)
                hierarchy.setRoundingParams(params);
            audience_img.setTag(bean);
        }

    }


}
