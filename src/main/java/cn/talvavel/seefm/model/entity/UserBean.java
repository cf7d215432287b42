/*
 * Holds a user's public profile. UserBeanDao stores only number, nickname, avatar and star, with
 * number as the table key. The other fields, such as city, fans, gender and slogan, are empty when
 * a user is read back from the local table.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 用户资料；聊天中用到的用户也保存在本地数据库（UserBeanDao）
 */
public class UserBean extends BaseBean {

    private String avatar;
    private String city;
    private String constellation;
    private int fans;
    private String gender;
    private String hostJob;
    /**
     * is_follow is a String here, not an int as in ProgramBean.
     */
    private String is_follow;
    private String nickname;
    /**
     * number must be non-null before an insert through UserBeanDao, because hasKey checks it and
     * its column is PRIMARY KEY NOT NULL.
     */
    private String number;
    private String slogan;
    /**
     * star is a primitive int, so it cannot be null and the DAO always binds it.
     */
    private int star;
    private int type;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCity() {
        return city;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getFans() {
        return fans;
    }

    public String getGender() {
        return gender;
    }

    public String getHostJob() {
        return hostJob;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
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

    public String getSlogan() {
        return slogan;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getType() {
        return type;
    }
}
