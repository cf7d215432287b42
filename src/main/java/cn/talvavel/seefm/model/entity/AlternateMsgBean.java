/*
 * Holds one substitute-broadcast message with its period, date, time, title and realname. Most
 * fields are read-only, while position, requestType and status have setters so client code can
 * update them after loading.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 替播消息
 */
public class AlternateMsgBean extends BaseBean {

    /**
     * created is a long, while time and ymd are strings; the class does no conversion between
     * them.
     */
    private long created;
    private String period;
    private int position;
    private String realname;
    private int requestType;
    private int status;
    private String time;
    private String title;
    private String ymd;

    public long getCreated() {
        return created;
    }

    public String getPeriod() {
        return period;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRealname() {
        return realname;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getYmd() {
        return ymd;
    }
}
