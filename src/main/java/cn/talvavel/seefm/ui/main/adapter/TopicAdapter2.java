/*
 * Binds topic entries into list rows: a position number, the topic text wrapped in highlighted #
 * marks, a trailing hot or new badge picked from the item's type, and a row click that opens the
 * topic's detail screen. The two badge drawables and the # pattern are built once in the
 * constructor and reused by every row. The constructor reads resources through
 * MainActivity.getInstance(), so that activity instance must exist before this adapter is created.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.TopicBean;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicAdapter2 extends BaseQuickAdapter<TopicBean, BaseViewHolder> {
    private final Pattern hashPattern;
    private Drawable hotIcon;
    private Drawable newIcon;

    public TopicAdapter2() {
        super(R.layout.item_topic_list, null);
        this.hashPattern = Pattern.compile("#");
        this.hotIcon = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_topic_hot);
        // setCompoundDrawables draws nothing without bounds, so each badge gets bounds sized to
        // its minimum width and height here.
        this.hotIcon.setBounds(new Rect(0, 0, this.hotIcon.getMinimumWidth(), this.hotIcon.getMinimumHeight()));
        this.newIcon = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_topic_new);
        this.newIcon.setBounds(new Rect(0, 0, this.newIcon.getMinimumWidth(), this.newIcon.getMinimumHeight()));
    }

    @Override
    protected void convert(BaseViewHolder helper,final  TopicBean item) {
        if (item != null) {
            helper.setText(R.id.topic_number_tv, helper.getAdapterPosition()+".");
            TextView topicContentTv = (TextView) helper.getView(R.id.topic_content_tv);
            String topicName = item.getContent();
            if (StringUtils.isNotEmpty(topicName)) {
                String nameContent = "#" + topicName + "#";
                SpannableStringBuilder named = new SpannableStringBuilder(nameContent);
                // Color the surrounding # marks
                Matcher matcherTopicName = this.hashPattern.matcher(named);
                // Every # in the text is colored, including any inside the topic name: for "a#b"
                // the text "#a#b#" gets three single-character spans.
                while (matcherTopicName.find()) {
                    named.setSpan(new ForegroundColorSpan(MainActivity.getInstance().getResources().getColor(R.color.rgbFFC316)), matcherTopicName.start(), matcherTopicName.end(), 34);
                }
                topicContentTv.setText(named);
            }
            String type = item.getType();
            if ("hot".equals(type)) {
                topicContentTv.setCompoundDrawables(null, null, this.hotIcon, null);
            } else if ("new".equals(type)) {
                topicContentTv.setCompoundDrawables(null, null, this.newIcon, null);
            } else {
                // Clearing the drawables for other types stops a recycled row from keeping a badge
                // from an earlier item.
                topicContentTv.setCompoundDrawables(null, null, null, null);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item opened is the one at the holder's layout position minus one, looked
                    // up when tapped rather than when bound; openTopicDetail skips navigation if
                    // getItem returns null.
                    TopicAdapter2.this.openTopicDetail(helper.getLayoutPosition() - 1);
                }
            });
        }
    }

    private void openTopicDetail(int position) {
        TopicBean topicItem = (TopicBean) getItem(position);
        if (topicItem != null) {
            Navigator.openDiscoverTopic(topicItem.getTid(), topicItem.getContent());
        }
    }
}
