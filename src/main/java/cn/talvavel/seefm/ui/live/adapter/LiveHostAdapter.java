/*
 * Binds a two-level list of hosts, where top rows can expand to show sub-host rows that use the
 * same layout. convert first takes the HostBean from either a HostBeanLevel0 or a HostBeanLevel1
 * item and sets up the expand arrow for top rows. It then runs one shared path for the avatar, the
 * names, the follow icon and the row clicks. A tap on the follow icon goes to followHost and a tap
 * on the row goes to openHostProfile, each acting on the HostBean captured when the row was bound.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.HostBeanLevel0;
import cn.talvavel.seefm.model.entity.HostBeanLevel1;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LiveHostAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "n";

    /**
     * Row type ids passed to addItemType. The item's getItemType must return one of these for
     * convert to pick a branch; any other value leaves hostBean null, so nothing is bound.
     */
    public static final int TYPE_HOST = 0;
    public static final int TYPE_SUB_HOST = 1;

    /**
     * The list starts empty, with null handed to the base class. Both row types inflate the same
     * banner layout, so they differ only in how convert sets the arrow.
     */
    public LiveHostAdapter() {
        super(null);
        // 主播
        addItemType(TYPE_HOST, R.layout.item_live_home_host_banner);
        addItemType(TYPE_SUB_HOST, R.layout.item_live_home_host_banner);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        final HostBean hostBean;
        if (item == null) {
            return;
        }

        int itemType = helper.getItemViewType();

        ImageView arrowImg = (ImageView) helper.getView(R.id.arrow_img);
        final ImageView attentionImg = (ImageView) helper.getView(R.id.attention_img);
        // 临时主播标识
        ImageView tempHostImg = (ImageView) helper.getView(R.id.temp_host_img);

        // Top-level rows show the arrow only when sub items exist. The follow icon's right margin
        // is set to dp_36 with the arrow and dp_12 without it. Both branches set the margin
        // because a recycled holder keeps the margin it had before.
        if (itemType == TYPE_HOST) {
            final HostBeanLevel0 levelItem = (HostBeanLevel0) item;
            hostBean = levelItem.hostBean;

            //sub item
            List<HostBeanLevel1> subItems = levelItem.getSubItems();

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) attentionImg.getLayoutParams();

            if (subItems != null && subItems.size() > 0) {

                arrowImg.setVisibility(View.VISIBLE);
                arrowImg.setImageResource(levelItem.isExpanded() ? R.drawable.icon_text_retract : R.drawable.icon_text_more);

                if (params != null) {
                    params.rightMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_36);
                }
            } else {

                arrowImg.setVisibility(View.GONE);

                if (params != null) {
                    params.rightMargin = ScreenUtils.getDimensionPixels(R.dimen.dp_12);
                }
            }

            arrowImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than at bind time, since rows shift
                    // when other groups expand or collapse. Expanding inserts this item's sub-host
                    // rows after that position.
                    int position = helper.getAdapterPosition();
                    if (levelItem.isExpanded()) {
                        collapse(position, false);
                    } else {
                        expand(position, true);
                    }
                }
            });
        } else if (itemType == TYPE_SUB_HOST) {
            // The layout is shared with top rows, so sub-host rows must hide the arrow explicitly.
            arrowImg.setVisibility(View.GONE);
            HostBeanLevel1 levelItem1 = (HostBeanLevel1) item;

            hostBean = levelItem1.hostBean;
        } else {
            hostBean = null;
        }

        // Shared binding for both levels: avatar thumbnail with a default head image, nickname and
        // radio name.
        if (hostBean != null) {
            FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.user_img),
                    ServerConfig.avatarThumbUrl(hostBean.getAvatar()), R.drawable.icon_default_head);

            helper.setText(R.id.user_name_tv, hostBean.getNickname());
            helper.setText(R.id.radio_name_tv, hostBean.getRadio_name());

            // 是否是临时主播
            if (hostBean.getIs_snap() == 1) {
                // Temporary hosts get the badge and no follow icon. Both listeners are cleared so
                // a recycled holder does not keep the click actions of a regular host it showed
                // earlier.
                tempHostImg.setVisibility(View.VISIBLE);
                helper.itemView.setOnClickListener(null);
                attentionImg.setOnClickListener(null);
                attentionImg.setVisibility(View.GONE);
            } else {
                tempHostImg.setVisibility(View.GONE);
                attentionImg.setVisibility(View.VISIBLE);

                // is_follow 1 shows the followed flag with no listener. Any other value shows the
                // follow prompt, whose tap goes through followHost; that method only acts while
                // is_follow is 0.
                if (hostBean.getIs_follow() == 1) {
                    attentionImg.setImageResource(R.drawable.icon_followed_flag);
                    attentionImg.setOnClickListener(null);
                } else {
                    attentionImg.setImageResource(R.drawable.icon_go_2_follow);

                    attentionImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            followHost(hostBean);
                        }
                    });
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHostProfile(hostBean);
                    }
                });
            }

            // The divider setting is chosen by comparing the layout position with the item count,
            // so only the final row gets the other value.
            if (helper.getLayoutPosition() == getItemCount() - 1) {
                helper.setGone(R.id.line_view, false);
            } else {
                helper.setGone(R.id.line_view, true);
            }
        }
    }

    /**
     * Opens the host's home page by number; a null bean does nothing.
     */
    private void openHostProfile(HostBean hostBean) {
        if (hostBean != null) {
            Navigator.openHostHomePageChecked(hostBean.getNumber());
        }
    }

    /**
     * Follows only when Navigator.requireLogin() returns true and the host is not yet followed. It
     * logs the statistics event first, then asks the user manager to follow with flag 1. The
     * bean's is_follow is not changed here, so the icon keeps its prompt until the row is rebound
     * with new data.
     */
    private void followHost(HostBean hostBean) {
        if (Navigator.requireLogin() && hostBean != null && hostBean.getIs_follow() == 0) {
            StatisticsUtils.onEvent("Home_Sub");
            ModuleManager.getUserManager().follow(hostBean.getNumber(), 1);
        }
    }
}
