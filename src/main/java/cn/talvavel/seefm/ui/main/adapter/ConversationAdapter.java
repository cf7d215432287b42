package cn.talvavel.seefm.ui.main.adapter;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.chat.EmojiManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

/**
 * Rows for chat conversations. Two special target ids stand for aggregate entries and get their
 * own icon and flag handling.
 */
public class ConversationAdapter extends BaseQuickAdapter<Conversation, BaseViewHolder> {

    private int textHeight;

    public ConversationAdapter() {
        super(R.layout.item_message_list, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, Conversation item) {
        if (item == null || holder == null) {
            return;
        }

        SimpleDraweeView headImage = (SimpleDraweeView) holder.getView(R.id.msg_img);
        View systemFlagImg = holder.getView(R.id.system_flag_img);
        TextView timeTv = (TextView) holder.getView(R.id.msg_time_tv);
        TextView unreadCountTv = (TextView) holder.getView(R.id.un_read_count_tv);

        final int unreadCount = item.getUnreadMessageCount();
        final String targetId = item.getTargetId();
        // The moment and system entries show no time and no count, only a flag when something is
        // unread. The time is set to GONE, while the count is set to INVISIBLE so it keeps its
        // space.
        if ("-999".equals(targetId) || "-1000".equals(targetId)) {
            timeTv.setVisibility(View.GONE);
            unreadCountTv.setVisibility(View.INVISIBLE);

            if ("-999".equals(targetId)) {
                // 朋友圈消息
                FrescoImageLoader.loadResImage(headImage, R.drawable.icon_moment_message);
            } else if ("-1000".equals(targetId)) {
                // 系统消息
                FrescoImageLoader.loadResImage(headImage, R.drawable.icon_system_message);
            }

            holder.setText(R.id.msg_title_tv, item.getConversationTitle());

            if (unreadCount > 0) {
                systemFlagImg.setVisibility(View.VISIBLE);
            } else {
                systemFlagImg.setVisibility(View.GONE);
            }
        } else {
            systemFlagImg.setVisibility(View.GONE);
            timeTv.setVisibility(View.VISIBLE);

            // Other conversations look up the peer's stored profile by target id. If none is
            // found, the title is blank and the default avatar is shown.
            UserBean user = ModuleManager.getUserManager().getUserInfo(item.getTargetId());
            if (user != null) {
                holder.setText(R.id.msg_title_tv, user.getNickname());
                FrescoImageLoader.loadImage(headImage, ServerConfig.avatarThumbUrl(user.getAvatar()), R.drawable.icon_default_head);
            } else {
                holder.setText(R.id.msg_title_tv, "");
                FrescoImageLoader.loadResImage(headImage, R.drawable.icon_default_head);
            }

            if (unreadCount > 0) {
                unreadCountTv.setVisibility(View.VISIBLE);
                unreadCountTv.setText(String.valueOf(unreadCount));
            } else {
                // INVISIBLE rather than GONE, so the row's layout does not shift as counts come
                // and go.
                unreadCountTv.setVisibility(View.INVISIBLE);
            }
            timeTv.setText(DateUtils.formatSmartTime(item.getSentTime(), true));
        }

        TextView contentTv = (TextView) holder.getView(R.id.msg_content_tv);
        final MessageContent msgContent = item.getLatestMessage();
        if (msgContent != null) {
            if (msgContent instanceof TextMessage) {
                // The height of one Chinese character is measured on the first text message and
                // then cached. Emoji are sized to it so they match the text line. This assumes
                // every row uses the same text size.
                if (textHeight == 0) {
                    Rect bounds = new Rect();
                    contentTv.getPaint().getTextBounds("我", 0, "我".length(), bounds);
                    textHeight = bounds.height();
                }
                String msgText = ((TextMessage) msgContent).getContent();
                contentTv.setText(EmojiManager.getInstance().toSpannableSized(msgText, contentTv.getContext(), textHeight));
            } else if (msgContent instanceof ImageMessage) {
                // Image messages show a fixed "[图片]" label instead of content.
                holder.setText(R.id.msg_content_tv, "[图片]");
            }
        } else {
            holder.setText(R.id.msg_content_tv, "");
        }

    }
}
