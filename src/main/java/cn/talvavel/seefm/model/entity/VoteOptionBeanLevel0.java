/*
 * Wraps a VoteOptionBean as an adapter row with a caller-chosen view type. It does not extend the
 * expandable base, so it never has children of its own.
 */
package cn.talvavel.seefm.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 投票列表中的选项行
 */
public class VoteOptionBeanLevel0 implements MultiItemEntity {

    public VoteOptionBean voteOptionBean;
    private int itemType;

    public VoteOptionBeanLevel0(VoteOptionBean voteOptionBean, int itemType) {
        this.voteOptionBean = voteOptionBean;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
