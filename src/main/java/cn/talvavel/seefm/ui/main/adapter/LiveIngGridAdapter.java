/*
 * Shows home-page recommendation entries as a two-column grid of live or recorded shows. Creation
 * inflates each card at half the screen width minus a margin, and then a holder binds it. The
 * holder reads its entry from the shared items list by position rather than from the data
 * argument. Each bound card shows the viewer count, title, topic, a live or category badge, a
 * cover image and a source icon. A click opens the live room or the playback, depending on the
 * live flag.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BindableViewHolder;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LiveIngGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this with the caller's list, so the adapter reads that list
     * directly rather than a copy.
     */
    List<HomePageRecommendBean.Content> items = new ArrayList<>();

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BindableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public LiveIngGridAdapter(List<HomePageRecommendBean.Content> data) {
        items = data;
    }

    public BindableViewHolder createItemHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_live_item, parent, false);
        final BindableViewHolder holder = new ItemViewHolder(view, viewType);
        //设置宽度
        view.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.getDimensionPixels(R.dimen.dp_24))/2, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    public void bindItemHolder(BindableViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_live_pic) SimpleDraweeView iv_live_pic;
        @BindView(R.id.tv_flag) TextView tv_flag;
        @BindView(R.id.tv_count) TextView tv_count;
        @BindView(R.id.tv_title) TextView tv_title;
        @BindView(R.id.tv_content) TextView tv_content;
        @BindView(R.id.iv_count) ImageView iv_count;

        public ItemViewHolder(View view, int position) {
            super(view, position);
        }

        @Override
        public void bind(Object data, int position) {
            // The guards cover a null list, a position past the end and a null entry, and each one
            // leaves the holder's views as they were.
            if (items == null) {
                return;
            }
            if (items.size() <= position) {
                return;
            }
            final HomePageRecommendBean.Content content = items.get(position);
            if (content == null) {
                return;
            }
            tv_count.setText(ClickUtils.formatNumber(content.getShow_spectators()));
            tv_title.setText(content.getTitle());
            tv_content.setText(content.getTopic());
            // An is_live value of 1 marks a live broadcast with fixed text on the live badge; any
            // other value shows the category name on the normal badge.
            if (content.getIs_live() == 1) {
                tv_flag.setText("直播");
                tv_flag.setBackgroundResource(R.drawable.icon_home_corner_liveing);
            } else {
                tv_flag.setBackgroundResource(R.drawable.icon_home_corner_normal);
                tv_flag.setText(content.getCategory_name());
            }
            FrescoImageLoader.loadImage(iv_live_pic, ServerConfig.imageUrl(items.get(position).getImage()));
            // Only source types 4 and 0 set an icon; for other values the image view keeps
            // whatever it showed before.
            if (content.getLiveSourceType() == 4) {
                iv_count.setImageResource(R.drawable.icon_home_live_headset);
            } else if (content.getLiveSourceType() == 0) {
                iv_count.setImageResource(R.drawable.icon_home_live_play);
            }
            // The listener is replaced on every bind and captures this entry, so a recycled card
            // opens the item it currently shows. An is_live value other than 1 or 0 makes the
            // click do nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (content.getIs_live() == 1)
                        ClickUtils.openLiveRoom(content.getNumber());
                    else if (content.getIs_live() == 0)
                        ClickUtils.openPlayback(content.getPlay_id());
                }
            });
        }
    }
}
