/*
 * Binds replay comment rows as one styled line per VodCommentBean: a small grey timestamp, the
 * commenter's name as a RecordSpan, then the comment text, with emoji converted at a fixed pixel
 * size. The avatar opens the commenter's user card after throttle and login checks. The span
 * listener is stored on the adapter and handed to each RecordSpan as rows are bound, so
 * setChatListener should be called before rows are bound.
 */
package cn.talvavel.seefm.ui.live.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.VodCommentBean;
import cn.talvavel.seefm.presenter.chat.EmojiManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.chat.RecordSpan;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

public class VodCommentAdapter extends BaseQuickAdapter<VodCommentBean, BaseViewHolder> {
    /**
     * Pixel size of dp_14, resolved once in the constructor and reused for every row's emoji
     * rendering.
     */
    private final int emojiSize;

    private RecordSpan.OnRecordSpanClickListener chatListener;

    public VodCommentAdapter() {
        super(R.layout.item_live_vod_comment_chat);
        emojiSize = ScreenUtils.getDimensionPixels(R.dimen.dp_14);
    }

    public void setChatListener(RecordSpan.OnRecordSpanClickListener chatListener) {
        this.chatListener = chatListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, VodCommentBean item) {
        if (item == null) {
            return;
        }
        SimpleDraweeView sdv = (SimpleDraweeView) helper.getView(R.id.user_img);
        FrescoImageLoader.loadImage(sdv, ServerConfig.avatarThumbUrl(item.getAvatar()),
                R.drawable.icon_default_head);
        sdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 500 ms of the previous one are dropped.
                if (ClickUtils.isFastClick(500)) {
                    return;
                }

                if (!ClickUtils.isLoggedIn()) {
                    return;
                }

                // The item is read again by adapter position at tap time, so the card that opens
                // belongs to the row's current item rather than the one captured at bind time.
                int adapterPosition = helper.getAdapterPosition();
                VodCommentBean vodCommentBean = (VodCommentBean) getItem(adapterPosition);
                // Nothing opens unless the bean has both a non-empty number and a non-empty
                // nickname.
                if (ClickUtils.isLoggedIn() && vodCommentBean != null && StringUtils.isNotEmpty(vodCommentBean.getNumber()) && StringUtils.isNotEmpty(vodCommentBean.getNickname())) {
                    Navigator.openUserCard(vodCommentBean.getNumber(), false);
                }
            }
        });

        TextView text = (TextView) helper.getView(R.id.content_text);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Each row gets a new span built with the listener held at bind time.
        RecordSpan record = new RecordSpan(chatListener);
        final String timeStamp = DateUtils.formatDayTime(item.getCreated());
        ssb.append(timeStamp);
        record.setData(item.getNumber(), item.getNickname());
        record.setColor(R.color.rgbaaaaaa);
        // The style is applied before anything else is appended. With SPAN_INCLUSIVE_EXCLUSIVE,
        // text added after the timestamp falls outside the span, so the spaces, name and comment
        // keep the TextView's default colour and size.
        applyCommentStyle(0, timeStamp.length(), ssb);
        ssb.append("  ");
        ssb.append(record.buildText());
        ssb.append("  ");
        ssb.append(item.getComment());
        // Emoji conversion runs over the whole built line, including the timestamp and the name.
        text.setText(EmojiManager.getInstance().toSpannableSized(ssb, text.getContext(),
                emojiSize));
    }

    private void applyCommentStyle(int start, int end, SpannableStringBuilder ssb) {
        // Skips styling when the range would run past the text, e.g. end 16 on a 10-character
        // builder.
        if (ssb == null || ssb.length() < end) {
            return;
        }

        // The colour is read through MainActivity's resources, so that instance must exist when
        // rows are bound.
        int color = MainActivity.getInstance().getResources().getColor(R.color.rgbaaaaaa);
        int size = ScreenUtils.getDimensionPixels(R.dimen.sp_10);
        ssb.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
