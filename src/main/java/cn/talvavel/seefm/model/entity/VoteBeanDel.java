/*
 * Wraps a VoteBean as a fixed-type adapter row that always reports item type 4, whatever the vote
 * holds.
 */
package cn.talvavel.seefm.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 编辑投票列表中可删除的投票行（LiveVoteAdapter.TYPE_TITLE_DEL）
 */
public class VoteBeanDel implements MultiItemEntity {

    public VoteBean voteBean;

    public VoteBeanDel(VoteBean voteBean) {
        this.voteBean = voteBean;
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
