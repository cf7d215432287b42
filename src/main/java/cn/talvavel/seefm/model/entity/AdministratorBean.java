package cn.talvavel.seefm.model.entity;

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
