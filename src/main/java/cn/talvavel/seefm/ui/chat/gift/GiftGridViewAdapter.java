/*
 * Fills one page of the gift grid with a fixed number of cells: positions covered by the gift list
 * show a gift, and the rest show an empty placeholder layout. A gift cell shows its name, a
 * selection background decided by the owning GiftPagerAdapter, a crit badge, and either its price
 * or a free label. A free gift that is not yet available shows a countdown pie driven by progress.
 * Callers set gifts with setGifts and push countdown ticks with setProgress, which redraws the
 * grid. Views are inflated from the MainActivity instance, so that activity must exist when
 * getView runs.
 */
package cn.talvavel.seefm.ui.chat.gift;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ProgressPieView;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.model.entity.GiftBean;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物数据适配器
 */
public final class GiftGridViewAdapter extends BaseAdapter {
    /**
     * Returns null for empty slots, which matches getItemViewType.
     */
    @Override
    public Object getItem(int position) {
        return getGift(position);
    }

    /**
     * Held by reference, not copied. A null list makes every cell empty.
     */
    private List<GiftBean> gifts = new ArrayList<>();
    private final GiftPagerAdapter selectionChecker;
    /** 显示图标的数量 */
    private final int itemCount;
    /** 数据类型 */
    private int typeGift = 0;
    private int typeEmpty = 1;
    /** 进度条的最大值 */
    private final int maxProgress;
    /**
     * Counts ticks of the free-gift countdown. The pie shows maxProgress - progress, so it shrinks
     * as progress grows.
     */
    private int progress;

    public GiftGridViewAdapter(GiftPagerAdapter selectionChecker, int itemCount) {
        this.selectionChecker = selectionChecker;
        this.itemCount = itemCount;
        // Multiplying by 1000 and dividing by 50 gives 20 steps per unit of the configured
        // duration, so a duration of 60 gives 1200 steps.
        this.maxProgress = ServerConfig.getFreeGiftDuration() * 1000 / 50;
    }

    public void setGifts(List<GiftBean> gifts) {
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        // Always itemCount, however many gifts there are, so a shorter list is padded with empty
        // cells, for which getGift returns null.
        return itemCount;
    }

    /**
     * 获取礼物
     *
     * @param position 位置
     * @return 礼物
     */
    public GiftBean getGift(int position) {
        if (null != gifts && gifts.size() > position) {
            return gifts.get(position);
        } else {
            return null;
        }
    }

    /**
     * 条目类型：礼物或空位
     */
    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a gift and 1 for an empty slot. Both must stay below getViewTypeCount's 2
        // so the grid recycles views with the right layout for each type.
        return null == getGift(position) ? typeEmpty : typeGift;
    }

    /**
     * 礼物列表的类型
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Recycling is per view type, so a convertView reaching this branch carries a ViewHolder
        // tag set here.
        if (typeGift == type) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(MainActivity.getInstance(), R.layout.layout_live_gift_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GiftBean gift = getGift(position);
            if (null != gift) {
                // 是否暴击礼物，如果是，显示暴击图片
                if ("1".equals(gift.getIs_batter())) {
                    holder.gift_double_hit_img.setVisibility(View.VISIBLE);
                } else {
                    holder.gift_double_hit_img.setVisibility(View.GONE);
                }

                // 选择礼物背景
                if (selectionChecker.isSelected(gift.getId())) {
                    holder.gift_item_ll.setBackgroundResource(R.drawable.bg_round_red_gift);
                } else {
                    holder.gift_item_ll.setBackgroundResource(R.color.comm_cl_transparent);
                }
                //名字
                holder.gift_name_tv.setText(gift.getName());
                //1是免费
                if ("1".equals(gift.getIs_free())) {//免费礼物
                    holder.gift_cion_tv.setVisibility(View.GONE);
                    holder.gift_cion_zero_tv.setVisibility(View.VISIBLE);
                    holder.gift_cion_zero_tv.setText("免费");
                    //进度
                    if (LiveGiftPopupWindow.freeGiftAvailable) {
                        holder.progress_view.setVisibility(View.GONE);
                    } else {
                        holder.progress_view.setVisibility(View.VISIBLE);
                        holder.progress_view.setMax(maxProgress);
                        holder.progress_view.setProgress(maxProgress - progress);
                    }

                } else {//收费礼物
                    holder.progress_view.setVisibility(View.GONE);
                    //显示收费礼物，隐藏免费
                    holder.gift_cion_tv.setVisibility(View.VISIBLE);
                    holder.gift_cion_zero_tv.setVisibility(View.GONE);
                    holder.gift_cion_tv.setText(String.valueOf(gift.getPrice()));
                }

                FrescoImageLoader.loadImage(holder.gift_icon_img, ServerConfig.imageUrl(gift.getPic()),
                        R.drawable.gift_def_icon);
            }
        } else if (typeEmpty == type) {
            // The placeholder needs no binding, so a recycled empty view is returned as it is.
            if (convertView == null) {
                convertView = View.inflate(MainActivity.getInstance(), R.layout.layout_live_gift_item_null, null);
            }
        }
        return convertView;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Both notifications make the grid rebind its cells, so every free gift's pie picks up the
        // new progress.
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fields are filled by GiftGridViewAdapter$ViewHolder_ViewBinding through ButterKnife.bind, so
     * names and ids must match that class.
     */
    static class ViewHolder {
        @BindView(R.id.gift_cion_tv)
        TextView gift_cion_tv;
        @BindView(R.id.gift_cion_zero_tv)
        TextView gift_cion_zero_tv;
        @BindView(R.id.progress_view)
        ProgressPieView progress_view;
        @BindView(R.id.gift_icon_img)
        SimpleDraweeView gift_icon_img;
        @BindView(R.id.gift_name_tv)
        TextView gift_name_tv;
        @BindView(R.id.gift_item_ll)
        View gift_item_ll;
        @BindView(R.id.gift_double_hit_img)
        View gift_double_hit_img;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
