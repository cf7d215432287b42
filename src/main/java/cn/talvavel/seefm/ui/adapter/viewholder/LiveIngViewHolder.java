/*
 * Shows a horizontally scrolling strip of live-room cards for one home-page recommendation entry.
 * bind sets the section name, registers the load-more view through bindClick, and builds a fresh
 * GridAdapter over the entry's contents. That adapter inflates one card per item, sizes it to half
 * the usable screen width and gives it the outer holder's listener. Every card's view tag is set
 * to the outer row position, so a click reported through that listener can be traced back to this
 * section.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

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
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;

import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LiveIngViewHolder extends BaseViewHolder {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_name)
    LoaderTextView tv_name;
    @BindView(R.id.tv_load_more)
    LoaderTextView tv_load_more;

    public LiveIngViewHolder(View view, int type) {
        super(view, type);
    }

    @Override
    public void bind(Object data, int position) {
        HomePageRecommendBean homePageRecommendBean = (HomePageRecommendBean) data;
        if (homePageRecommendBean == null) {
            return;
        }
        List<HomePageRecommendBean.Content> contents = homePageRecommendBean.getContent();
        tv_name.setText(homePageRecommendBean.getName());

        bindClick(tv_load_more, position);

        // A new adapter is built on every bind, capturing this bind's contents, type, listener and
        // row position, and setAdapter replaces whatever adapter the strip held before.
        GridAdapter gridAdapter = new GridAdapter(contents, homePageRecommendBean.getType(), listener, position);
        // The layout manager is also rebuilt on each bind, with the activity instance as its
        // context; HORIZONTAL makes the strip scroll sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gridAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        super.bind(data, position);
    }

    /**
     * The position field holds the outer row position, not a card index. The listener comes from
     * the enclosing holder and is given to every card holder this adapter creates.
     */
    public class GridAdapter extends RecyclerView.Adapter {
        List<HomePageRecommendBean.Content> items = new ArrayList<>();
        String type = "";
        private OnItemClickListener listener;
        int position;

        /**
         * The constructor overwrites the field initializers, and items is the caller's list itself
         * rather than a copy.
         */
        public GridAdapter(List<HomePageRecommendBean.Content> list, String type, OnItemClickListener listener, int position) {
            this.items = list;
            this.listener = listener;
            this.type = type;
            this.position = position;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.item_home_live_item, parent, false);
            ItemViewHolder viewHolder = new ItemViewHolder(view, viewType);
            // The inflated layout params are replaced so that each card is half of the screen
            // width minus dp_24 wide, which fits two cards across. For example, on a 1080 px
            // screen where the dimension resolves to 72 px, each card is (1080 - 72) / 2 = 504 px
            // wide.
            view.setLayoutParams(new LinearLayout.LayoutParams((ScreenUtils.getScreenWidth() - ScreenUtils.getDimensionPixels(R.dimen.dp_24)) / 2, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.setItemClickListener(listener);
            return viewHolder;
        }

        /**
         * The second parameter receives the adapter position from onBindViewHolder; it selects the
         * item and is passed to bind as its position.
         */
        public void bindItemViewHolder(BaseViewHolder holder, int viewType) {
            holder.bind(items.get(viewType), viewType);
            // This tag is set after bind and carries the outer row position on every card, so a
            // click handler can tell which home-page row the card belongs to.
            holder.itemView.setTag(position);
        }

        /**
         * ItemViewHolder is an inner class of GridAdapter, so bind reads the adapter's items by
         * position directly; the data argument holds the same element.
         */
        class ItemViewHolder extends BaseViewHolder {

            @BindView(R.id.iv_live_pic)
            SimpleDraweeView iv_live_pic;
            @BindView(R.id.tv_flag)
            LoaderTextView tv_flag;
            @BindView(R.id.tv_content)
            LoaderTextView tv_content;
            @BindView(R.id.tv_title)
            LoaderTextView tv_title;
            @BindView(R.id.tv_count)
            LoaderTextView tv_count;

            public ItemViewHolder(View view, int type) {
                super(view, type);

            }

            @Override
            public void bind(Object data, int position) {
                HomePageRecommendBean.Content content = items.get(position);
                tv_count.setText(ClickUtils.formatCount(content.getShow_spectators()));
                tv_title.setText(content.getTitle());
                tv_content.setText(content.getTopic());
                // Both branches set both the text and the background, so a reused card never keeps
                // the other branch's flag. is_live equal to 1 shows the fixed live label on the
                // live background; any other value shows the category name on the normal
                // background.
                if (content.getIs_live() == 1) {
                    tv_flag.setText("直播");
                    tv_flag.setBackgroundResource(R.drawable.icon_home_corner_liveing);
                } else {
                    tv_flag.setBackgroundResource(R.drawable.icon_home_corner_normal);
                    tv_flag.setText(content.getCategory_name());
                }
                //在这儿设置需要显示的图片
                FrescoImageLoader.loadImage(iv_live_pic, ServerConfig.imageUrl(items.get(position).getImage()));
                super.bind(data, position);
            }
        }
    }
}
