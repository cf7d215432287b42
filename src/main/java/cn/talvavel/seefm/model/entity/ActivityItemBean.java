/*
 * Holds one activity-centre entry: image, link, start and end times, share settings and share
 * texts. Its values are set outside this class's methods and read through getters. Only strContent
 * and timeFlag have setters, so they are the two values client code can change after the bean is
 * filled.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 活动中心的活动
 */
public class ActivityItemBean extends BaseBean {

    private long end_time;
    private String img;
    private int is_share;
    private String share_content;
    private String share_img;
    private String share_title;
    private String share_url;
    private long start_time;
    private String strContent;
    private long time;
    private int timeFlag;
    private String url;

    public long getEnd_time() {
        return end_time;
    }

    public String getImg() {
        return img;
    }

    public int getIs_share() {
        return is_share;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }

    public long getStart_time() {
        return start_time;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public long getTime() {
        return time;
    }

    public int getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(int timeFlag) {
        this.timeFlag = timeFlag;
    }

    public String getUrl() {
        return url;
    }
}
