/*
 * Read-only payment parameters for one order: an int status and string fields such as sign,
 * prepayid, noncestr, timestamp and charge_sn. Nothing in the class assigns them, so a new
 * instance holds null and 0.
 */
package cn.talvavel.seefm.model.entity;

public class PayBean extends BaseBean {
    private int status;
    private String signedStr;
    private String sign;
    private String appid;
    private String partnerid;
    private String prepayid;
    private String timestamp;
    private String noncestr;
    /**
     * total_fee and timestamp are kept as strings, so no numeric parsing or range checks happen
     * here.
     */
    private String total_fee;

    private String charge_sn;

    public String getCharge_sn() {
        return charge_sn;
    }

    public int getStatus() {
        return status;
    }

    public String getSignedStr() {
        return signedStr;
    }

    public String getSign() {
        return sign;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    /**
     * Prints every field except charge_sn.
     */
    @Override
    public String toString() {
        return "PayBean{" +
                "status=" + status +
                ", signedStr='" + signedStr + '\'' +
                ", sign='" + sign + '\'' +
                ", appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", total_fee='" + total_fee + '\'' +
                '}';
    }
}
