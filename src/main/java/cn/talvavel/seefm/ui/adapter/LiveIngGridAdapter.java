/*
 * Feeds a home-page grid of live and recorded programmes, one card per
 * HomePageRecommendBean.Content. Cards are sized to half the screen width minus a dp_24 margin.
 * Binding passes from onBindViewHolder through bindItemViewHolder to ItemViewHolder.bind, which
 * reads the item from the shared list by position. bind fills the viewer count, title, topic, a
 * live or category badge, a cover picture and an icon. It also sets a tap that enters a live room
 * or plays a recording.
 */
package cn.talvavel.seefm.ui.adapter;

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
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BindableViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LiveIngGridAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this list with the caller's list, keeping that same object. Holders
     * read from it by position.
     */
    List<HomePageRecommendBean.Content> items = new ArrayList<>();
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItemViewHolder((BindableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public LiveIngGridAdapter(List<HomePageRecommendBean.Content> items) {
        this.items = items;
    }

    public BindableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the application context from App, attached false so the RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_live_item, parent, false);
        BindableViewHolder vh = new ItemViewHolder(view, viewType);
        // If dp_24 resolves to 72 px on a 1080 px screen, each card is (1080 - 72) / 2 = 504 px
        // wide, so two cards plus the margin fill a row.
        view.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.getDimensionPixels(R.dimen.dp_24)) / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        return vh;
    }

    public void bindItemViewHolder(BindableViewHolder holder, int position) {
        // The item is passed along, but ItemViewHolder.bind ignores it and reads items by
        // position.
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends BindableViewHolder {
        @BindView(R.id.tv_count)
        TextView tv_count;
        @BindView(R.id.tv_flag)
        TextView tv_flag;
        @BindView(R.id.iv_live_pic)
        SimpleDraweeView iv_live_pic;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_count)
        ImageView iv_count;

        public ItemViewHolder(View itemView, int itemViewType) {
            super(itemView, itemViewType);
        }


        @Override
        public void bind(Object item, int pos) {
            // If the list is null or shorter than pos, the card is left unchanged.
            if (items == null) {
                return;
            }
            if (items.size() <= pos) {
                return;
            }
            HomePageRecommendBean.Content content = items.get(pos);
            if (content != null) {
                tv_count.setText(ClickUtils.formatCount(content.getShow_spectators()));
                tv_title.setText(content.getTitle());
                tv_content.setText(content.getTopic());
                //是否正在直播
                if (content.getIs_live() == 1) {
                    tv_flag.setText("直播");
                    tv_flag.setBackgroundResource(R.drawable.icon_home_corner_liveing);
                } else {
                    tv_flag.setBackgroundResource(R.drawable.icon_home_corner_normal);
                    tv_flag.setText(content.getCategory_name());
                }
                //加载图片
                FrescoImageLoader.loadImage(iv_live_pic, ServerConfig.imageUrl(items.get(pos).getImage()));
                // Only source types 4 and 0 set the icon. Any other value keeps whatever icon the
                // recycled card had.
                if (content.getLiveSourceType() == 4) {
                    iv_count.setImageResource(R.drawable.icon_home_live_headset);
                } else if (content.getLiveSourceType() == 0) {
                    iv_count.setImageResource(R.drawable.icon_home_live_play);
                }
                // The listener captures this content. is_live 1 enters the live room by number, 0
                // plays by play id, and any other value makes the tap do nothing.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (content.getIs_live() == 1) {
                            Navigator.enterLiveRoom(content.getNumber());
                        } else if (content.getIs_live() == 0) {
                            Navigator.playVodById(content.getPlay_id());
                        }
                    }
                });
            }
        }
    }
}
