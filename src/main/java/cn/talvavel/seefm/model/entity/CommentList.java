/*
 * A page of comments with a count. commentPosition has a setter but no getter here, so it cannot
 * be read back through this class.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 评论列表
 */
public class CommentList extends BaseBean {

    private List<CommentBean> list;
    private int num;
    private int commentPosition;

    public List<CommentBean> getList() {
        return list;
    }

    public int getNum() {
        return num;
    }

    public void setCommentPosition(int commentPosition) {
        this.commentPosition = commentPosition;
    }
}
