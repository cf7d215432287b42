/*
 * Carries one comment on an on-demand item: the commenter's avatar, nickname and number, the
 * comment text and its creation time. Each field has a plain getter and setter with no checks, so
 * null strings and a zero time pass through unchanged.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 点播评论
 */
public class VodCommentBean extends BaseBean {

    private String avatar;
    private String comment;
    private long created;
    private String nickname;
    private String number;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
