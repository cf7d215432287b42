/*
 * Carries one rc_token string with a getter and setter; it stays null until set.
 */
package cn.talvavel.seefm.model.entity;

public class UpdateRcTokenBean extends BaseBean {
    /**
     * rc_token
     */

    private String rc_token;

    public String getRc_token() {
        return rc_token;
    }

    public void setRc_token(String rc_token) {
        this.rc_token = rc_token;
    }
}
