/*
 * Read-only holder of sn, to and url strings and an int type; with getters only, values stay null
 * or zero unless assigned directly.
 */
package cn.talvavel.seefm.model.entity;

public class SwitchMsgBean  extends BaseBean{
    private String sn;
    private String to;
    private int type;

    private String url;

    public String getSn() {
        return sn;
    }

    public String getTo() {
        return to;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
