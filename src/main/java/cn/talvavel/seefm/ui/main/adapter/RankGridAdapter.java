/*
 * Shows home-page recommendation entries as rank or recommendation cards whose look and click
 * target depend on the list type string given at construction. Creation sizes each card so that
 * four fit across the screen, or four and a half for the programme rank. Binding picks a crown
 * badge from the position, a name or title for the text, and loads the avatar. It then sets a
 * click that opens a programme or a star page according to the same type.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BindableViewHolder;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;

import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RankGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This is the caller's list, assigned directly. getItemCount and bind both read it, so it must
     * be non-null once the adapter is attached.
     */
    List<HomePageRecommendBean.Content> items;
    /**
     * Compared against "programmeRank", "recommend_star" and "recommend_programme". Other values
     * get the default width, the normal crown, the title text and no click action.
     */
    String listType = "";

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BindableViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public RankGridAdapter(List<HomePageRecommendBean.Content> data, String type) {
        items = data;
        listType = type;
    }

    @NonNull
    public BindableViewHolder createItemHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_rank_item, parent, false);
        final BindableViewHolder holder = new ItemViewHolder(view, viewType);
        //设置每页显示的个数
        view.setLayoutParams(StringUtils.isEqual("programmeRank", listType) ? new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() / 4.5), ViewGroup.LayoutParams.WRAP_CONTENT) : new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    public void bindItemHolder(BindableViewHolder holder, int position) {
        // A null holder is skipped rather than bound.
        if (holder != null)
            holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends BindableViewHolder {
        @BindView(R.id.iv_live_pic) SimpleDraweeView iv_live_pic;
        @BindView(R.id.iv_live_flag) SimpleDraweeView iv_live_flag;
        @BindView(R.id.tv_title) LoaderTextView tv_title;

        public ItemViewHolder(View view, int position) {
            super(view, position);
        }

        @Override
        public void bind(Object data, int position) {
            // The entry is read by position from items, and the data argument is ignored; a null
            // entry leaves the card unchanged.
            final HomePageRecommendBean.Content content = items.get(position);
            if (content == null)
                return;
            LogUtils.d("refreshData", "refreshData---->" + content.toString());
            // In the programme rank, positions 0, 1 and 2 get the gold, silver and cuprum crowns
            // and position 3 onward gets the normal one. Every other list type shows the normal
            // crown.
            if (StringUtils.isEqual("programmeRank", listType)) {
                switch (position) {
                    case 0:
                        FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_home_crown_gold);
                        break;
                    case 1:
                        FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_home_crown_silver);
                        break;
                    case 2:
                        FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_home_crown_cuprum);
                        break;
                    default:
                        FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_home_crown_normal);
                }
            } else {
                FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_home_crown_normal);
            }
            // Star recommendations show the person's name while other types show the title; both
            // branches load the avatar URL into the picture.
            if (StringUtils.isEqual("recommend_star", listType)) {
                tv_title.setText(content.getName());
                FrescoImageLoader.loadImage(iv_live_pic, ServerConfig.avatarUrl(content.getAvatar()));
            } else {
                tv_title.setText(content.getTitle());
                FrescoImageLoader.loadImage(iv_live_pic, ServerConfig.avatarUrl(content.getAvatar()));
            }
            // listType decides the action when the card is clicked. Both programme types open a
            // programme by number, "recommend_star" opens a star page, and any other type does
            // nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (listType) {
                        case "programmeRank":
                            ClickUtils.openProgramme(content.getNumber());
                            break;
                        case "recommend_star":
                            ClickUtils.openStar(content.getNumber());
                            break;
                        case "recommend_programme":
                            ClickUtils.openProgramme(content.getNumber());
                            break;
                    }
                }
            });
        }
    }
}
