/*
 * Shows discover topics in two row kinds: topic rows with an optional hot or new badge that open
 * that topic, and a "more" row that logs a statistics event and opens the full topic list. The
 * badge drawables are loaded once in the constructor and shared by all rows. Left padding
 * alternates by adapter position so neighbouring items get different insets.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.model.entity.TopicBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

/**
 * 话题适配器
 */
public class TopicAdapter extends BaseQuickAdapter<TopicBean, BaseViewHolder> {

    /**
     * setCompoundDrawables draws a drawable only within its bounds, which is why both icons get
     * bounds set at load time.
     */
    private Drawable hotIcon;
    private Drawable newIcon;

    /**
     * Only a bean whose type is "more" becomes TYPE_MORE; every other bean, including a null one,
     * is TYPE_TOPIC.
     */
    private final int TYPE_TOPIC = 1;
    private final int TYPE_MORE = 2;

    public TopicAdapter() {
        super(null);

        this.setMultiTypeDelegate(new MultiTypeDelegate<TopicBean>() {
            @Override
            protected int getItemType(TopicBean topicBean) {
                if (topicBean != null && "more".equals(topicBean.getType())) {
                    return TYPE_MORE;
                }
                return TYPE_TOPIC;
            }
        });

        // 绑定各种类型布局
        getMultiTypeDelegate().registerItemType(TYPE_TOPIC, R.layout.item_discover_topic).registerItemType(TYPE_MORE, R.layout.item_discover_topic_more);

        hotIcon = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_topic_hot);
        // The bounds use the minimum size, so the icon draws at its natural size; without bounds
        // it would not appear.
        hotIcon.setBounds(new Rect(0, 0, hotIcon.getMinimumWidth(), hotIcon.getMinimumHeight()));

        newIcon = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_topic_new);
        newIcon.setBounds(new Rect(0, 0, newIcon.getMinimumWidth(), newIcon.getMinimumHeight()));
    }

    @Override
    protected void convert(final BaseViewHolder holder, TopicBean item) {
        if (holder == null || item == null) {
            return;
        }
        int type = holder.getItemViewType();
        // The position captured at bind time is used only for the padding below.
        int pos = holder.getAdapterPosition();
        final ViewGroup topicLayout = (ViewGroup) holder.getConvertView();
        if (type == TYPE_TOPIC) {
            TextView contentTv = (TextView) holder.getView(R.id.topic_content_tv);
            holder.setText(R.id.topic_content_tv, item.getContent());

            String tag = item.getType();
            if ("hot".equals(tag)) {
                contentTv.setCompoundDrawables(null, null, hotIcon, null);
            } else if ("new".equals(tag)) {
                contentTv.setCompoundDrawables(null, null, newIcon, null);
            } else {
                // Rows are recycled, so the badge is cleared explicitly. Otherwise a row that once
                // showed "hot" would keep its icon.
                contentTv.setCompoundDrawables(null, null, null, null);
            }

            topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so the current item is opened.
                    openTopic(holder.getAdapterPosition());
                }
            });
        } else if (type == TYPE_MORE) {
            topicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsUtils.onEvent("Topic_Fxtop");
                    Navigator.openTopicList();
                }
            });
        }

        // Odd positions use the dp_25 left inset and even ones use dp_14, with dp_5 top and bottom
        // and no right padding. Example: position 0 gets dp_14, and position 1 gets dp_25.
        if (pos % 2 != 0) {
            topicLayout.setPadding(ScreenUtils.getDimensionPixels(R.dimen.dp_25), ScreenUtils.getDimensionPixels(R.dimen.dp_5), 0, ScreenUtils.getDimensionPixels(R.dimen.dp_5));
        } else {
            topicLayout.setPadding(ScreenUtils.getDimensionPixels(R.dimen.dp_14), ScreenUtils.getDimensionPixels(R.dimen.dp_5), 0, ScreenUtils.getDimensionPixels(R.dimen.dp_5));
        }

    }

    private void openTopic(int pos) {
        // getItem gives null for a position outside the data, and then nothing opens.
        TopicBean tag = getItem(pos);
        if (tag != null) {
            Navigator.openDiscoverTopic(tag.getTid(), tag.getContent());
        }
    }

}
