/*
 * Holds the signed-in user's profile next to the token, salt and rc_token credentials. Getters
 * return fields unchanged and setters overwrite them, with nothing tying fields together. Changing
 * a profile field such as avatar or nickname therefore leaves token and login untouched. The login
 * flag is separate from token: a caller must set it, and a filled token does not make isLogin
 * true.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 登录用户的资料和凭证（token、salt、融云 token），本地保存于偏好
 */
public class LoginData extends BaseBean {

    /**
     * account_id, constellation, fans and first_login have only getters, so they change only when
     * the whole object is filled again, not through this class.
     */
    private String account_id;
    private String avatar;
    /**
     * getBalance returns this same BalanceBean reference, so changes made through it are seen by
     * this LoginData.
     */
    private BalanceBean balance;
    private String birthday;
    private String city;
    private String constellation;
    private int fans;
    /**
     * first_login, protocol and setting_pwd are int flags stored as given; no range is enforced
     * here.
     */
    private int first_login;
    private String gender;
    private String mobile;
    private String nickname;
    private String number;
    private int protocol;
    private String rc_token;
    private String salt;
    private int setting_pwd;
    private String slogan;
    /**
     * star and stars are two separate ints; setting one never updates the other.
     */
    private int star;
    private int stars;
    private String token;
    /**
     * login is false on a new instance, so an object that was never marked reads as logged out
     * even when token is filled.
     */
    private boolean login;

    public String getAccount_id() {
        return account_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public BalanceBean getBalance() {
        return balance;
    }

    public void setBalance(BalanceBean balance) {
        this.balance = balance;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getFans() {
        return fans;
    }

    public int getFirst_login() {
        return first_login;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public String getRc_token() {
        return rc_token;
    }

    public void setRc_token(String rc_token) {
        this.rc_token = rc_token;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public int getSetting_pwd() {
        return setting_pwd;
    }

    public void setSetting_pwd(int setting_pwd) {
        this.setting_pwd = setting_pwd;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getStars() {
        return stars;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
