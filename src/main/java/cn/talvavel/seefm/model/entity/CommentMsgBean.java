/*
 * A read-only notification payload. Every field is set by parsing and exposed through a getter;
 * type is kept as an int code and time as a string.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 动态评论通知（系统消息 momentComment 的内容）
 */
public class CommentMsgBean extends BaseBean {

    private String avatar;
    private String content;
    private String mid;
    private String nickname;
    private String time;
    private int type;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getMid() {
        return mid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }
}
