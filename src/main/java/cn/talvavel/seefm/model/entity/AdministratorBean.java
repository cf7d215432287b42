/*
 * Describes a user listed as a live-room administrator or muted user, with avatar, gender,
 * nickname, number and slogan as read-only strings.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 直播间管理员或被禁言的用户
 */
public class AdministratorBean extends BaseBean {

    private String avatar;
    private String gender;
    private String nickname;
    private String number;
    private String slogan;

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNumber() {
        return number;
    }

    public String getSlogan() {
        return slogan;
    }
}
