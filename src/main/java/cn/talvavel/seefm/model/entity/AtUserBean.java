/*
 * Describes a user that can be @-mentioned, plus viewType and needAtStr, which have setters and
 * can be changed by client code.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 可以@的用户
 */
public class AtUserBean extends BaseBean {

    private String avatar;
    private String nickname;
    private String number;
    private String show_nickname;
    private int viewType;
    private boolean needAtStr;

    public AtUserBean() {
    }

    /**
     * Builds a bean that carries only a viewType, with every user field null.
     */
    public AtUserBean(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Builds a bean from just number and nickname; avatar and show_nickname stay null and viewType
     * stays 0.
     */
    public AtUserBean(String number, String nickname) {
        this.number = number;
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumber() {
        return number;
    }

    public String getShow_nickname() {
        return show_nickname;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean isNeedAtStr() {
        return needAtStr;
    }

    public void setNeedAtStr(boolean needAtStr) {
        this.needAtStr = needAtStr;
    }
}
