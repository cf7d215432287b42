/*
 * The payload of a channel home page: the channel info plus its programme list. weekType is the
 * only field with a setter, so the client can tag the result after parsing.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 频率主页：频率信息和节目单
 */
public class ChannelMainBean extends BaseBean {

    private List<ProgramBean> data;
    private ChannelInfoBean info;
    private int weekType;

    public List<ProgramBean> getData() {
        return data;
    }

    public ChannelInfoBean getInfo() {
        return info;
    }

    public int getWeekType() {
        return weekType;
    }

    public void setWeekType(int weekType) {
        this.weekType = weekType;
    }
}
