/*
 * A comment on a post, parsed from a response and shown as one row in a multi-type list. The raw
 * text is in content, and a separate styled SpannableStringBuilder is in newContent; setting one
 * does not update the other. Replies arrive as a list of ReplyBean. is_star and star have setters,
 * so the like state and count can be changed locally.
 */
package cn.talvavel.seefm.model.entity;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 动态的评论
 */
public class CommentBean extends BaseBean implements MultiItemEntity {

    private String avatar;
    private String cid;
    private String[] comment_user;
    private String content;
    private String created;
    private String identity;
    /**
     * Both is_del and is_delete are parsed, but only is_delete has a setter.
     */
    private int is_del;
    private int is_delete;
    private int is_star;
    private String mid;
    private int more;
    private String name;
    /**
     * Nothing in this class builds it from content. It holds whatever setNewContent last stored.
     */
    private SpannableStringBuilder newContent;
    private List<ReplyBean> reply;
    private int star;
    private int status;
    private String uid;

    /**
     * 动态详情列表中的条目类型（DynamicDetailAdapter.TYPE_*）
     */
    @Override
    public int getItemType() {
        // The fixed value 1, against DynamicBean's 0, lets a single adapter tell comment rows
        // apart from the post row.
        return 1;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCid() {
        return cid;
    }

    public String[] getComment_user() {
        return comment_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public String getIdentity() {
        return identity;
    }

    public int getIs_del() {
        return is_del;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public int getIs_star() {
        return is_star;
    }

    public void setIs_star(int is_star) {
        this.is_star = is_star;
    }

    public String getMid() {
        return mid;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public String getName() {
        return name;
    }

    public SpannableStringBuilder getNewContent() {
        return newContent;
    }

    public void setNewContent(SpannableStringBuilder newContent) {
        this.newContent = newContent;
    }

    public List<ReplyBean> getReply() {
        return reply;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStatus() {
        return status;
    }

    public String getUid() {
        return uid;
    }
}
