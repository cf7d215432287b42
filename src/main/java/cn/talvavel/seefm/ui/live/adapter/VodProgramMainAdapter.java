/*
 * Shows replay programs in a RecyclerView and falls back to a single placeholder row when the list
 * is empty. getItemCount and getItemViewType agree that an empty list gives one TYPE_EMPTY row, so
 * onCreateViewHolder inflates the no-data layout and onBindViewHolder leaves it alone. Each replay
 * row's picture and container share a ProgramClickListener that holds the row's position. A click
 * looks up the item at that position and posts an EventMsg with code 3043 through EventBusHelper.
 * The event carries the item's play id and HLS URL, and playback is left to subscribers.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.LiveRandomData;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class VodProgramMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int TYPE_VODS = 1;
    private final int TYPE_EMPTY = 2;

    private List<LiveItemBean> items = new ArrayList<>();

    /**
     * The passed list is stored as is, so a later addItems appends into the caller's list. Passing
     * null makes getItemCount return 0 and addItems do nothing.
     */
    public void setItems(List<LiveItemBean> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    public void addItems(List<LiveItemBean> list) {
        if (items != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null past the end of the list. For example, position 0 on an empty list gives null,
     * which VodsViewHolder.bind ignores.
     */
    public LiveItemBean getItem(int position) {
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a non-null empty list gives TYPE_EMPTY. A null list gives TYPE_VODS, but
        // getItemCount then returns 0, so no row is requested.
        if (items != null && items.size() == 0) {
            return TYPE_EMPTY;
        }
        return TYPE_VODS;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            return new NoVodViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data_comment, parent, false));
        }
        return new VodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_vod_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder is filled completely in its constructor, so it needs no binding
        // here.
        if (holder instanceof VodsViewHolder) {
            VodsViewHolder item = (VodsViewHolder) holder;
            item.bind(getItem(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts trace as follows: 0 items give 1 placeholder row, 5 items give 5 rows, and a null
        // list gives 0 rows.
        if (items != null && items.size() == 0) {
            return 1;
        }
        return items != null ? items.size() : 0;
    }


    class VodsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.def_title_view)
        View def_title_view;
        @BindView(R.id.rl_program)
        View rl_program;
        @BindView(R.id.iv_live_pic)
        SimpleDraweeView iv_live_pic;
        @BindView(R.id.tv_play_count)
        TextView tv_play_count;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_period)
        TextView tv_period;

        VodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(LiveItemBean bean, int position) {
            if (bean == null) {
                return;
            }

            // Row 0 shows the header, row 1 keeps its space without showing it, and rows from 2 on
            // drop it entirely.
            if (position == 0) {
                def_title_view.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                def_title_view.setVisibility(View.INVISIBLE);
            } else {
                def_title_view.setVisibility(View.GONE);
            }

            // The image is requested at the dp_150 by dp_100 pixel size, with the default
            // background as placeholder.
            FrescoImageLoader.loadImage(iv_live_pic, ServerConfig.imageUrl(bean.getImage()), R.drawable.icon_app_def_bg, ScreenUtils.getDimensionPixels(R.dimen.dp_150), ScreenUtils.getDimensionPixels(R.dimen.dp_100));
            tv_play_count.setText(ClickUtils.formatCount(bean.getShow_spectators()));
            tv_title.setText(bean.getTitle());
            // The 期 character is appended after the period text.
            tv_period.setText(bean.getPeriod().concat("期"));

            // Each bind makes new listeners that capture the bind-time position. setItems and
            // addItems call notifyDataSetChanged, which rebinds rows after data changes.
            rl_program.setOnClickListener(new ProgramClickListener(position));
            iv_live_pic.setOnClickListener(new ProgramClickListener(position));

        }

    }

    class NoVodViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_no_data)
        ImageView iv_no_data;
        @BindView(R.id.tv_no_data_content)
        TextView tv_no_data_content;

        NoVodViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The image and text are set once at creation because this holder is never passed to a
            // bind step.
            iv_no_data.setImageResource(R.drawable.icon_nodata_vod_program);
            tv_no_data_content.setText("暂无发现往期回放内容哟");
        }
    }

    class ProgramClickListener implements View.OnClickListener {

        private final int position;

        ProgramClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int i = v.getId();
            // The id check lets only the picture and the container trigger the event, even though
            // both share this class.
            if (i == R.id.iv_live_pic || i == R.id.rl_program) {
                postPlayEvent(position);
            }
        }
    }

    /**
     * 通知打开当前点击的回放
     */
    private void postPlayEvent(int position) {
        // The item is looked up again at click time, so a position that is now past the end yields
        // null and no event is posted.
        LiveItemBean bean = getItem(position);
        if (bean != null) {
            LiveRandomData data = new LiveRandomData();
            data.setPlay_id(bean.getPlay_id());
            data.setUrl(bean.getHls_url());
            EventBusHelper.postEvent(new EventMsg(3043, data));
        }
    }
}
