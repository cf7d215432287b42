/*
 * Represents one row of the combined search list, either a section title or a result. The
 * constructors take no arguments, viewType alone, or viewType with a title and titleType,
 * optionally adding titleIcon. The payload fields attentionProgram, channelInfoBean, hostBean,
 * programme_live, hosts_live and data are independent. Nothing here checks them against viewType,
 * so callers must read the field that fits the row's viewType.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 综合搜索列表中的一行，viewType 决定布局
 */
public class SearchAllResultBean extends BaseBean {

    private ProgramBean attentionProgram;
    private ChannelInfoBean channelInfoBean;
    private List<RegionSearchResultBean> data;
    private HostBean hostBean;
    private String name;
    private LiveItemBean programme_live;
    private String title;
    private int titleType;
    /**
     * viewType has no setter, so it is fixed at construction, or left at 0 by the no-argument
     * constructor.
     */
    private int viewType;
    private LiveItemBean hosts_live;
    private boolean last;

    /**
     * titleIcon stays 0 when any other constructor is used.
     */
    private int titleIcon;//标题图标

    public SearchAllResultBean() {
    }

    public SearchAllResultBean(int viewType) {
        this.viewType = viewType;
    }

    public SearchAllResultBean(int viewType, String title, int titleType) {
        this.viewType = viewType;
        this.title = title;
        this.titleType = titleType;
    }

    public SearchAllResultBean(int viewType, String title, int titleType, int titleIcon) {
        // Delegates first so viewType, title and titleType are set exactly as in the
        // three-argument form, then adds titleIcon; for example, (2, "Hosts", 1, icon) gives
        // viewType 2, titleType 1 and that icon.
        this(viewType, title, titleType);
        this.titleIcon = titleIcon;
    }

    public ProgramBean getAttentionProgram() {
        return attentionProgram;
    }

    public void setAttentionProgram(ProgramBean attentionProgram) {
        this.attentionProgram = attentionProgram;
    }

    public ChannelInfoBean getChannelInfoBean() {
        return channelInfoBean;
    }

    public void setChannelInfoBean(ChannelInfoBean channelInfoBean) {
        this.channelInfoBean = channelInfoBean;
    }

    public List<RegionSearchResultBean> getData() {
        return data;
    }

    public HostBean getHostBean() {
        return hostBean;
    }

    public void setHostBean(HostBean hostBean) {
        this.hostBean = hostBean;
    }

    public String getName() {
        return name;
    }

    public LiveItemBean getProgramme_live() {
        return programme_live;
    }

    public void setProgramme_live(LiveItemBean programme_live) {
        this.programme_live = programme_live;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleType() {
        return titleType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setHosts_live(LiveItemBean hosts_live) {
        this.hosts_live = hosts_live;
    }

    public void setLast(boolean last) {
        this.last = last;
    }
}
