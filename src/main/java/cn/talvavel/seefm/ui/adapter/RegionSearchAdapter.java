/*
 * Binds region search results as rows and picks one of two row layouts for each item from its type
 * string. The type delegate maps each bean to a view type, BaseQuickAdapter inflates the layout
 * registered for that type, and convert fills the row. A tap opens either the host's home page or
 * the channel page.
 */
package cn.talvavel.seefm.ui.adapter;

import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.RegionSearchResultBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

/**
 * 地区搜索结果item
 */

public class RegionSearchAdapter extends BaseQuickAdapter<RegionSearchResultBean, BaseViewHolder> {


    /**
     * These view type ids equal SearchAllAdapter's TYPE_HOST and TYPE_CHANNEL, and the same item
     * layouts are registered for them.
     */
    public static final int TYPE_HOST = 3; //节目主持人
    public static final int TYPE_CHANNEL = 5;//频率

    public RegionSearchAdapter() {
        // Starts with no data; rows arrive through setNewData.
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<RegionSearchResultBean>() {
            @Override
            protected int getItemType(RegionSearchResultBean regionBean) {
                // Only "hosts" yields the host row; "channel" and any other string fall back to
                // the channel layout. For example, a bean with type "region" renders as a channel
                // row.
                switch (regionBean.getType()) {
                    case "hosts":
                        return TYPE_HOST;
                    case "channel":
                        return TYPE_CHANNEL;

                    default:
                        return TYPE_CHANNEL;
                }

            }
        });
        getMultiTypeDelegate().registerItemType(TYPE_HOST, R.layout.item_search_host_item).
                registerItemType(TYPE_CHANNEL, R.layout.item_search_channel_item);


    }


    @Override
    protected void convert(final BaseViewHolder holder, final RegionSearchResultBean bean) {
        if (bean == null || holder == null) {
            return;
        }
        // The position is captured at bind time and passed on when the row is clicked.
        final int position = holder.getLayoutPosition();
        int itemViewType = holder.getItemViewType();
        if (itemViewType == TYPE_HOST) {
            // Host rows show the avatar, the nickname with a gender icon, and the radio name only
            // when it is not empty.
            holder.setHeadImage(R.id.iv_pic, ServerConfig.avatarThumbUrl(bean.getAvatar()), R.dimen.dp_55);
            holder.setText(R.id.tv_name, bean.getNickname());
            holder.setSexIcon(R.id.tv_name, bean.getGender());
            if (StringUtils.isNotEmpty(bean.getRadio_name())) {
                holder.setText(R.id.tv_subtitle, bean.getRadio_name());
                holder.setVisible(R.id.tv_subtitle, true);
            } else {
                holder.setVisible(R.id.tv_subtitle, false);
            }
            holder.setGone(R.id.btn_attention, false);

            holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openHostHomePage(bean.getNumber(), position, 9008);

                }
            });


        } else if (itemViewType == TYPE_CHANNEL) {

            // Channel rows take the name, radio name and image from the bean, and a tap opens the
            // channel page by its number.
            holder.setText(R.id.tv_name, bean.getChannel_name());
            holder.setText(R.id.tv_radio_name, bean.getRadio_name());
            holder.setImage(R.id.iv_pic, ServerConfig.imageUrl(bean.getImg()), R.dimen.dp_72);

            holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Navigator.openChannelMain(bean.getNumber());


                }
            });
        }
    }


}
