/*
 * The result of liking a comment. Both id and type are strings with setters, so the client can
 * fill in or overwrite them after parsing.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 评论点赞的结果
 */
public class CommentStarBean extends BaseBean {

    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
