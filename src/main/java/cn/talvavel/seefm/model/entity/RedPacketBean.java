/*
 * Describes one red packet in a live room by its bid, a double amount, a long creation time, user
 * fields and two int flags. Some fields have setters so callers can adjust them in place.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 直播间红包
 */
public class RedPacketBean extends BaseBean {

    /**
     * amount is a double, so adding many amounts can pick up floating-point rounding; format it
     * before display.
     */
    private double amount;
    private String avatar;
    private String bid;
    /**
     * created is a long, unlike the String created fields in ReplyBean and
     * MomentMessageBean.Message.
     */
    private long created;
    private int is_best;
    private String nickname;
    private String number;
    /**
     * status and is_best are stored as given; this class does not link them.
     */
    private int status;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public long getCreated() {
        return created;
    }

    public int getIs_best() {
        return is_best;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
