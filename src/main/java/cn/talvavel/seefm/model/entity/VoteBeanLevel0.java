/*
 * Wraps a VoteBean as a top-level, expandable adapter row whose children are option rows. The
 * caller picks the view type, and getLevel always returns 0, so the adapter treats the row as the
 * outermost level.
 */
package cn.talvavel.seefm.model.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 投票列表中的投票行，选项（VoteOptionBeanLevel0）为它的展开项
 */
public class VoteBeanLevel0 extends AbstractExpandableItem<VoteOptionBeanLevel0> implements MultiItemEntity {

    public VoteBean voteBean;
    private int itemType;

    public VoteBeanLevel0(VoteBean voteBean, int itemType) {
        this.voteBean = voteBean;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
