/*
 * The result of following or unfollowing. The constructors let the client build one locally, from
 * uid and is_follow, optionally with a list position; the other fields stay at 0 or null.
 * is_follow and status have no setters, so their values come only from a constructor or from
 * parsing.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 关注/取消关注的结果；uid、type、position、from 由客户端填写
 */
public class FollowBean extends BaseBean {

    private int from;
    private int is_follow;
    private int position;
    private String status;
    private int type;
    private String uid;

    public FollowBean() {
    }

    public FollowBean(String uid, int is_follow) {
        this.uid = uid;
        this.is_follow = is_follow;
    }

    /**
     * Argument order is uid, position, is_follow. Both of the last two are ints, so swapping them
     * still compiles.
     */
    public FollowBean(String uid, int position, int is_follow) {
        this.uid = uid;
        this.position = position;
        this.is_follow = is_follow;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
