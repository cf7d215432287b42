/*
 * Shows one home-page row that has a title, a more or change button, and a horizontal strip of
 * tiles built from the row bean's content list. bindData reads the row bean's type to pick the
 * button text. It then builds a fresh GridAdapter that keeps that type, the shared item click
 * listener and the outer row position. The adapter sizes each tile from the screen width, and its
 * nested tile holder picks the crown icon, text and avatar from the same type. The outer bindData
 * must run before any tile is bound, because the tiles read the adapter's content list and type.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.model.entity.HomePageRecommendBean;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;

import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RankGridViewHolder extends BaseViewHolder {


    private final String programmeRankType = "programmeRank";//节目排行榜
    private final String recommendProgrammeType = "recommend_programme";//荐节目/荐主播
    private final String recommendStarType = "recommend_star";//荐节目/荐主播
    @BindView(R.id.recycler_rank)
    RecyclerView recycler_rank;
    @BindView(R.id.tv_program_list)
    LoaderTextView tv_program_list;
    @BindView(R.id.tv_change)
    LoaderTextView tv_change;

    public RankGridViewHolder(View itemView, int viewType) {
        super(itemView, viewType);
    }

    @Override
    public void bindData(Object o, final int position) {
        // A null row bean leaves the previous row's views as they were and skips the base binding
        // entirely.
        HomePageRecommendBean bean = (HomePageRecommendBean) o;
        if (bean == null) return;
        final List<HomePageRecommendBean.Content> contentList = bean.getContent();
        // The content list is dereferenced here, so a bean must carry a non-null content list.
        LogUtils.log("LiveIngViewHolder", "---refreshData-->" + contentList.toString());
        tv_program_list.setText(bean.getName());
        // Only the programme ranking row offers a load-more button; every other type shows a
        // change button.
        if (StringUtils.equals(programmeRankType, bean.getType())) {
            tv_change.setText(App.getInstance().getText(R.string.load_more));
        } else {
            tv_change.setText(App.getInstance().getText(R.string.load_change));
        }

        // The button's click is tied to the outer row position, so the handler knows which row
        // asked for more or for a change.
        bindClick(tv_change, position);
        // A new adapter and layout manager are made on every bind, so a recycled row never shows
        // the tiles of the row it showed before.
        GridAdapter gridAdapter = new GridAdapter(contentList, bean.getType(), itemClickListener, position);

        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_rank.setLayoutManager(layoutManager);
        recycler_rank.setAdapter(gridAdapter);
        recycler_rank.setVisibility(View.VISIBLE);
        super.bindData(o, position);
    }

    /**
     * Adapter for one row's tile strip; each tile is an ItemViewHolder and reads this adapter's
     * contents and rankType.
     */
    public class GridAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        List<HomePageRecommendBean.Content> contents;
        private OnItemClickListener itemClickListener;
        String rankType = "";
        /**
         * Outer row position, written into every tile's tag so a tile click can be traced back to
         * its row.
         */
        int parentPosition = 0;

        public GridAdapter(List<HomePageRecommendBean.Content> list, String rankType, OnItemClickListener itemClickListener, int position) {
            this.itemClickListener = itemClickListener;
            this.contents = list;
            this.rankType = rankType;
            this.parentPosition = position;
        }

        @Override
        @NonNull
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Tiles are inflated with the application context and attached later by the
            // RecyclerView, hence attachToRoot is false.
            View convertView = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_rank_item, parent, false);
            BaseViewHolder viewHolder = new ItemViewHolder(convertView, viewType);
            LinearLayout.LayoutParams params;
            if (StringUtils.equals(programmeRankType, rankType)) {
                // Programme ranking tiles are narrower, so more of them fit on screen: on a 1080
                // px wide screen, 1080 / 4.5 gives 240 px, while the other types get 1080 / 4 =
                // 270 px.
                params = new LinearLayout.LayoutParams((int) (ScreenUtils.getScreenWidth() / 4.5), LinearLayout.LayoutParams.WRAP_CONTENT);//根据屏幕宽度大小设置item的宽度
            } else {
                params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth() / 4, LinearLayout.LayoutParams.WRAP_CONTENT);//根据屏幕宽度大小设置item的宽度
            }
            convertView.setLayoutParams(params);
            // Every tile shares the listener passed down from the outer row.
            viewHolder.setItemClickListener(itemClickListener);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
            if (viewHolder != null) {
                viewHolder.bindData(contents.get(position), position);
                // The tag is set after bindData, so it holds the outer row position rather than
                // the tile's own index.
                viewHolder.itemView.setTag(parentPosition);
            }
        }

        @Override
        public int getItemCount() {
            // Throws if the row bean had no content list, the same precondition the outer bindData
            // already relies on.
            return contents.size();
        }

        class ItemViewHolder extends BaseViewHolder {
            @BindView(R.id.iv_live_pic)
            SimpleDraweeView iv_live_pic;
            @BindView(R.id.iv_live_flag)
            SimpleDraweeView iv_live_flag;
            @BindView(R.id.tv_title)
            LoaderTextView tv_title;

            public ItemViewHolder(View itemView, int viewType) {
                super(itemView, viewType);
            }

            @Override
            public void bindData(Object o, int position) {
                // Reads the adapter's list directly rather than the passed object; both refer to
                // the same element.
                LogUtils.log("refreshData", "refreshData---->" + contents.get(position).toString());
                if (StringUtils.equals(programmeRankType, rankType)) {

                    // Ranking positions 0, 1 and 2 get gold, silver and cuprum crowns, and every
                    // later tile (for example position 4) gets the normal crown.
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
                            break;
                    }
                } else {
                    FrescoImageLoader.loadResImage(iv_live_flag, R.drawable.icon_home_crown_normal);
                }
                // Only the recommend_star type is titled by the content's name; programmeRank and
                // recommend_programme tiles show its title. Both branches load the avatar image.
                if (StringUtils.equals(recommendStarType, rankType)) {
                    tv_title.setText(contents.get(position).getName());
                    FrescoImageLoader.loadImage(iv_live_pic, ServerConfig.avatarUrl(contents.get(position).getAvatar()));
                } else {
                    tv_title.setText(contents.get(position).getTitle());
                    FrescoImageLoader.loadImage(iv_live_pic, ServerConfig.avatarUrl(contents.get(position).getAvatar()));
                }

                super.bindData(o, position);
            }
        }
    }
}
