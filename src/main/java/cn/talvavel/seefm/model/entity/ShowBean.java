/*
 * Describes a host's programme show by number, period, title and time strings and three int codes:
 * is_release, live_status and status. All fields are stored independently and are read-only here.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 主持人的节目直播
 */
public class ShowBean extends BaseBean {

    private int is_release;
    private int live_status;
    private String number;
    private String period;
    private int status;
    private String time;
    private String title;

    public int getIs_release() {
        return is_release;
    }

    public int getLive_status() {
        return live_status;
    }

    public String getNumber() {
        return number;
    }

    public String getPeriod() {
        return period;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
