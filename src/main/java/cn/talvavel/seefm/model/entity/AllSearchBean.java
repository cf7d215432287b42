/*
 * Groups one combined search result by kind: channels, hosts, programmes and two LiveItemBean
 * lists, plus a title. Each getter returns the stored list itself, so it is null if never filled,
 * and changes to it affect this bean.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 综合搜索结果
 */
public class AllSearchBean extends BaseBean {

    private List<ChannelInfoBean> channel;
    private List<HostBean> hosts;
    private List<LiveItemBean> hosts_live;
    private List<ProgramBean> programme;
    private List<LiveItemBean> programme_live;
    private String title;

    public List<ChannelInfoBean> getChannel() {
        return channel;
    }

    public List<HostBean> getHosts() {
        return hosts;
    }

    public List<LiveItemBean> getHosts_live() {
        return hosts_live;
    }

    public List<ProgramBean> getProgramme() {
        return programme;
    }

    public List<LiveItemBean> getProgramme_live() {
        return programme_live;
    }

    public String getTitle() {
        return title;
    }
}
