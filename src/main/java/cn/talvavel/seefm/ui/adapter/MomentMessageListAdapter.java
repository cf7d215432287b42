/*
 * Binds comment and reply notifications into rows of item_moment_message_item. The content prefix
 * is chosen by the message type fixed at construction, and each row also shows the sender's
 * nickname, a formatted time and an avatar thumbnail.
 */
package cn.talvavel.seefm.ui.adapter;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.MomentMessageBean;

import java.util.List;

public class MomentMessageListAdapter extends BaseRecyclerAdapter<MomentMessageBean.Message> {
    /**
     * Set once by the constructor. A value of 1 prefixes the content as a comment on me, 2
     * prefixes it as a reply to me, and any other value leaves tv_content unset by this adapter.
     */
    private int messageType = -1;

    public MomentMessageListAdapter(int type, OnItemClickListener listener) {
        super(R.layout.item_moment_message_item, null, listener);

        messageType = type;
    }

    @Override
    public void convert(CommonViewHolder holder, int position) {
        if (null == holder) {
            return;
        }

        List<MomentMessageBean.Message> data = getData();
        if (null == data || data.size() <= position || data.get(position) == null) {
            return;
        }

        MomentMessageBean.Message item = data.get(position);
        if (null == item) {
            return;
        }

        holder.setText2(R.id.tv_name, item.getNickname());

        switch (messageType) {
            case 1: {// 评论
                holder.setText2(R.id.tv_content, String.format("评论我：%s", item.getContent()));
            }
            break;
            case 2: {// 回复
                holder.setText2(R.id.tv_content, String.format("回复我：%s", item.getContent()));
            }
            break;
        }

        // 评论时间
        long time = 0l;
        // A created value that is not a decimal long, such as "abc" or null, throws
        // NumberFormatException and leaves time at 0, which is still passed to the formatter.
        try {
            time = Long.parseLong(item.getCreated());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.setText2(R.id.tv_time, DateUtils.formatSmartTime(time, true));

        holder.setHeadImageUrl(R.id.iv_pic, ServerConfig.avatarThumbUrl(item.getAvatar()), R.dimen.dp_41, R.dimen.dp_41);
    }

}
