/*
 * Holds the state of a co-host link session: whether a link exists, its status and count, the
 * signalling and stream addresses, and the linked user's number, nickname and avatar.
 * LinkMsgBean.fromLinkData copies the user fields and the count from here. getPushUrl picks
 * between two stored push addresses.
 */
package cn.talvavel.seefm.model.entity;

import cn.talvavel.seefm.base.utils.StringUtils;

/**
 * 连麦 初始化查询使用的  该类也适用与连麦
 */
public class LinkMicBeanInit extends BaseBean {

    private int is_link;//判断是否连麦
    private int link_status;//判断连麦状态 1 已邀请，2上麦成功
    private int link_count;//连麦数


    /**
     * link_host_url and link_user_url have no setters in this class.
     */
    private String link_host_url;//主播信令通道地址
    private String link_user_url;//主播 推流地址 ，若使用此推流地址 则主播可能需要打开美颜和辅助摄像
    private String pullUrl;//主播流地址  用户可自行定义
    private String pushUrl;

    public String getLink_host_url() {
        return link_host_url;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }

    public String getPushUrl() {
        // link_user_url takes priority whenever StringUtils.isNotEmpty accepts it. With
        // link_user_url "" and pushUrl set, the pushUrl value is returned; with both set,
        // link_user_url wins, so setPushUrl has no visible effect.
        if (StringUtils.isNotEmpty(link_user_url)) {
            return link_user_url;
        }
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }


    public int getIs_link() {
        return is_link;
    }

    public void setIs_link(int is_link) {
        this.is_link = is_link;
    }

    public int getLink_status() {
        return link_status;
    }

    public void setLink_status(int link_status) {
        this.link_status = link_status;
    }

    public int getLink_count() {
        return link_count;
    }

    public void setLink_count(int link_count) {
        this.link_count = link_count;
    }


    //用户信息
    private String link_user_number;
    private String link_user_nickname;
    private String link_user_avatar;


    public String getLink_user_number() {
        return link_user_number;
    }

    public void setLink_user_number(String link_user_number) {
        this.link_user_number = link_user_number;
    }

    public String getLink_user_nickname() {
        return link_user_nickname;
    }

    public void setLink_user_nickname(String link_user_nickname) {
        this.link_user_nickname = link_user_nickname;
    }

    public String getLink_user_avatar() {
        return link_user_avatar;
    }

    public void setLink_user_avatar(String link_user_avatar) {
        this.link_user_avatar = link_user_avatar;
    }

    /**
     * Only the link state and user fields are printed; none of the four URLs appear.
     */
    @Override
    public String toString() {
        return "LinkMicBeanInit{" +
                "is_link=" + is_link +
                ", link_status=" + link_status +
                ", link_count=" + link_count +
                ", link_user_number='" + link_user_number + '\'' +
                ", link_user_nickname='" + link_user_nickname + '\'' +
                ", link_user_avatar='" + link_user_avatar + '\'' +
                '}';
    }
}
