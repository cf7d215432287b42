/*
 * Marks a group header in the vote list by the group code passed in, and maps that code to a view
 * type.
 */
package cn.talvavel.seefm.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 投票列表的分组标题：1 我的投票，2 历史记录，3 创建投票
 */
public class VoteGroupTitle implements MultiItemEntity {

    private int type;

    public VoteGroupTitle(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 创建投票有自己的布局（LiveVoteAdapter.TYPE_GROUP_TITLE_CREATE），其他为分组标题（TYPE_GROUP_TITLE）
     */
    @Override
    public int getItemType() {
        // Only 3 maps to itself; 1, 2 or any unexpected code such as 7 falls to 2.
        return type == 3 ? 3 : 2;
    }
}
