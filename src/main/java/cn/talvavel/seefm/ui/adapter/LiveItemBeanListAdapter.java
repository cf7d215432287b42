/*
 * Feeds live-show items to a RecyclerView through BaseQuickAdapter, drawing each one as either a
 * live/replay card or a play-end card. The no-arg constructor takes the view type from each item,
 * while the int constructor forces one type for every item. convert then switches on the holder's
 * view type to fill the matching layout, and both card kinds open the live room for shows in
 * progress and the recording for finished ones. The lifecycle overrides delegate to the library
 * and add logging.
 */
package cn.talvavel.seefm.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.play.LivePlayFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class LiveItemBeanListAdapter extends BaseQuickAdapter<LiveItemBean, BaseViewHolder> {

    /**
     * Type ids registered with the MultiTypeDelegate below: LIVE_VIEW_TYPE maps to the live card
     * layout and END_VIEW_TYPE to the play-end layout.
     */
    public static final int LIVE_VIEW_TYPE = 9;
    public static final int END_VIEW_TYPE = 10;
    /**
     * Holds the type forced by the int constructor. It stays -1 under the no-arg constructor,
     * where each item supplies its own type instead.
     */
    private int fixedViewType = -1;

    public LiveItemBeanListAdapter() {
        super(null);

        // view type comes from each item
        setMultiTypeDelegate(new MultiTypeDelegate<LiveItemBean>() {
            @Override
            protected int getItemType(LiveItemBean liveItemBean) {
                return liveItemBean.getViewType();
            }
        });

        // Both types get a layout here, so one list can mix live cards and play-end cards.
        getMultiTypeDelegate().registerItemType(LIVE_VIEW_TYPE, R.layout.item_host_main_show_live_item_v2)
                .registerItemType(END_VIEW_TYPE, R.layout.item_play_end_item);
    }

    public LiveItemBeanListAdapter(int viewtype) {
        super(null);
        // Kept in a field so that the delegate below returns this same type for every item,
        // whatever the item's own view type is.
        fixedViewType = viewtype;

        // every item uses the view type given here
        setMultiTypeDelegate(new MultiTypeDelegate<LiveItemBean>() {
            @Override
            protected int getItemType(LiveItemBean liveItemBean) {
                return fixedViewType;
            }
        });
        // Only the live card layout is registered for this adapter.
        getMultiTypeDelegate().registerItemType(LIVE_VIEW_TYPE, R.layout.item_host_main_show_live_item_v2);
    }

    @Override
    protected void convert(BaseViewHolder holder, final LiveItemBean item) {
        if (item == null || holder == null) {
            return;
        }

        holder.getLayoutPosition();
        // Dispatches on the type the delegate returned when the holder was created, so each branch
        // fills the layout that was inflated for it.
        switch (holder.getItemViewType()) {
            case LIVE_VIEW_TYPE: {
                holder.setImageUrl(R.id.iv_pic, ServerConfig.imageUrl(item.getImage()), R.dimen.dp_150, R.dimen.dp_86);

                // An is_live of 1 marks a show in progress, which gets the live flag, a
                // watching-now count and a red topic. Any other value is drawn as a replay, with
                // the play flag, a play count and a white topic.
                if (item.getIs_live() == 1) {
                    holder.setImageResource(R.id.iv_flag, R.drawable.icon_host_home_live_flag);
                    holder.setText(R.id.tv_count, ClickUtils.formatCount(item.getShow_spectators()) + "人正在观看");
                    holder.setTextColorRes(R.id.tv_topic, R.color.color_vc404a_live_ing); // 直播中，话题为红色
                } else {
                    holder.setImageResource(R.id.iv_flag, R.drawable.icon_host_home_play_flag);
                    holder.setText(R.id.tv_count, ClickUtils.formatCount(item.getShow_spectators()) + "次播放");
                    holder.setTextColorRes(R.id.tv_topic, R.color.white); // 回放，话题为白色
                }

                holder.setText(R.id.tv_topic, item.getTopic());
                // The dot before the title shows only when there is a title. An empty title also
                // clears text left over from a recycled row.
                if (StringUtils.isNotEmpty(item.getTitle())) {
                    holder.setText(R.id.tv_title, item.getTitle());
                    holder.setVisible(R.id.iv_point, true);
                } else {
                    holder.setText(R.id.tv_title, "");
                    holder.setVisible(R.id.iv_point, false);
                }
                // setGone is passed true when a category name exists and false when it is empty.
                if (StringUtils.isNotEmpty(item.getCategory_name())) {
                    holder.setText(R.id.tv_category, item.getCategory_name());
                    holder.setGone(R.id.tv_category, true);
                } else {
                    holder.setGone(R.id.tv_category, false);
                }

                holder.setText(R.id.tv_time, item.getLive_time());

                // The listener captures this item. An is_live of 1 enters the live room by number,
                // 0 plays the recording by play id, and any other value ignores the tap.
                holder.getView(R.id.ll_channel_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getIs_live() == 1) {
                            Navigator.enterLiveRoom(item.getNumber());
                        } else if (item.getIs_live() == 0) {
                            Navigator.playVodById(item.getPlay_id());
                        }
                    }
                });

            }
            break;

            case END_VIEW_TYPE: {
                holder.setText(R.id.tv_count, ClickUtils.formatCount(item.getShow_spectators()));
                holder.setText(R.id.tv_title, item.getTitle());
                holder.setPlayIcon(R.id.iv_count, item.getLiveSourceType());
                // A live_type of 1 always shows the flag: it reads the live label while the show
                // is in progress and the category name otherwise. Other live types show the flag
                // only while live.
                if (1 == item.getLive_type()) {
                    holder.setVisible(R.id.tv_flag, true);
                    if (item.getIs_live() == 1) {
                        holder.setBackgroundRes(R.id.tv_flag, R.drawable.icon_home_corner_liveing);
                        holder.setText(R.id.tv_flag, "直播");
                    } else {
                        holder.setBackgroundRes(R.id.tv_flag, R.drawable.icon_home_corner_normal);
                        holder.setText(R.id.tv_flag, item.getCategory_name());
                    }
                } else {
                    if (item.getIs_live() == 1) {
                        holder.setBackgroundRes(R.id.tv_flag, R.drawable.icon_home_corner_liveing);
                        holder.setText(R.id.tv_flag, "直播");
                        holder.setVisible(R.id.tv_flag, true);
                    } else {
                        holder.setVisible(R.id.tv_flag, false);
                    }
                }

                // The cover is sized by the width dp_105 alone, unlike the live card, which passes
                // both a width and a height.
                holder.setImageUrlWithWidth(R.id.iv_live_pic, ServerConfig.imageUrl(item.getImage()), R.dimen.dp_105);

                // item点击事件
                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When setOrientationIfChanged(1) returns false, fragments are closed up
                        // to LivePlayFragment before navigating to the tapped item.
                        if (!ScreenUtils.setOrientationIfChanged(1)) {
                            FragmentControl.getInstance().closeFragmentUpToMode(LivePlayFragment.class.getName(), true);
                        }

                        if (item.getIs_live() == 1)
                            Navigator.enterLiveRoom(item.getNumber());
                        else if (item.getIs_live() == 0)
                            Navigator.playVodById(item.getPlay_id());
                    }
                });

            }
            break;
        }
    }

    /**
     * These lifecycle overrides keep the library behaviour by calling super, or returning its
     * holder, and add only log output.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        LogUtils.log("LiveItemBeanListAdapter", "---onViewRecycled---->");
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LogUtils.log("LiveItemBeanListAdapter", "---onCreateViewHolder--0000-->" + viewType);
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        LogUtils.log("LiveItemBeanListAdapter", "---onBindViewHolder--11111-->");
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LogUtils.log("LiveItemBeanListAdapter", "---onViewDetachedFromWindow---111->");
    }
}
