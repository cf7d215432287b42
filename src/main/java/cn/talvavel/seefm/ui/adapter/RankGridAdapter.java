/*
 * Shows ranking cards whose width, crown, title source and tap target depend on the rankType
 * string. "programmeRank" gets narrower cards with separate crowns for positions 0 to 2; other
 * types get quarter-width cards with one crown. Titles use the host name for "recommend_star" and
 * the item title otherwise. A tap opens a programme page or a host home page, for the three rank
 * types the switch knows.
 */
package cn.talvavel.seefm.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BindableViewHolder;

import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RankGridAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference. Its size is the item count, and bind reads from it by position.
     */
    List<HomePageRecommendBean.Content> items;
    /**
     * Compared with StringUtils.isSame for layout and crowns, and in a switch on tap. It must not
     * be null when a card is tapped, since switching on a null String throws NullPointerException.
     */
    String rankType = "";

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BindableViewHolder) holder, position);
    }

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RankGridAdapter(List<HomePageRecommendBean.Content> items, String rankType) {
        this.items = items;
        this.rankType = rankType;
    }

    @NonNull
    public BindableViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_rank_item, parent, false);
        BindableViewHolder vh = new ItemViewHolder(view, viewType);
        // On a 1080 px screen, programmeRank cards are (int)(1080 / 4.5) = 240 px wide and other
        // types 1080 / 4 = 270 px.
        view.setLayoutParams(StringUtils.isSame("programmeRank", rankType) ? new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() / 4.5), ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        return vh;
    }

    public void bindItemViewHolder(BindableViewHolder holder, int position) {
        // A null holder is skipped.
        if (holder != null) {
            holder.bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_live_pic)
        SimpleDraweeView iv_live_pic;
        @BindView(R.id.iv_live_flag)
        SimpleDraweeView iv_live_flag;
        @BindView(R.id.tv_title)
        LoaderTextView tv_title;

        public ItemViewHolder(View view, int type) {
            super(view, type);
        }

        @Override
        public void bind(Object item, final int pos) {
            // The item argument is ignored and the content is read by position. A null entry
            // leaves the card as it was.
            final HomePageRecommendBean.Content content = items.get(pos);

            if (content == null) {
                return;
            }
            // For programmeRank the crown depends only on position: 0, 1 and 2 get their own
            // drawables, every later position the normal rank crown.
            if (StringUtils.isSame("programmeRank", rankType)) {
                switch (pos) {
                    case 0:
                        FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_rank_crown_gold);
                        break;
                    case 1:
                        FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_rank_crown_silver);
                        break;
                    case 2:
                        FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_rank_crown_cuprum);
                        break;
                    default:
                        FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_rank_crown_normal);
                }
            } else {
                FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_home_crown_normal);
            }
            // Both branches load the avatar thumbnail; only the title source differs.
            if (StringUtils.isSame("recommend_star", rankType)) {
                //主播标题
                tv_title.setText(content.getName());
                FrescoImageLoader.loadImage(iv_live_pic, ServerConfig.avatarThumbUrl(content.getAvatar()));
            } else {
                tv_title.setText(content.getTitle());
                FrescoImageLoader.loadImage(iv_live_pic, ServerConfig.avatarThumbUrl(content.getAvatar()));
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unknown rank types match no case, so their cards ignore taps. programmeRank
                    // and recommend_programme both open the programme page by number.
                    switch (rankType) {
                        case "programmeRank"://节目排行榜
                            Navigator.openProgramMainPage(content.getNumber());
                            break;
                        case "recommend_programme"://推荐节目列表
                            Navigator.openProgramMainPage(content.getNumber());
                            break;
                        case "recommend_star"://明星主播列表
                            Navigator.openHostHomePageChecked(content.getNumber());
                            break;
                    }
                }
            });
        }
    }
}
