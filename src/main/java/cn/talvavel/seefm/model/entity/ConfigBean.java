/*
 * Startup configuration parsed from a response: version numbers, prefixes, page addresses, the
 * linkGap and liveGap values, and switches. Every field is reachable only through getters, so a
 * changed setting needs a new parse rather than an update in place. The version appears both as
 * the int pair currentVer and minVer and as the string ver. Switches such as freeGift and
 * problem_summary_open are int flags, not booleans.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 启动配置：版本、图片前缀、页面地址和开关
 */
public class ConfigBean extends BaseBean {

    private String channelPage;
    /**
     * Being ints, the two versions compare numerically, so 12 is greater than 9. A string
     * comparison of ver would instead put "12" before "9".
     */
    private int currentVer;
    private int freeGift;
    private String giftPrefix;
    private String giftVFX;
    private String hostPage;
    private String introducer;
    private String lifeRoom;
    private int linkGap;
    private int liveGap;
    private int minVer;
    private String prefixAvatar;
    private String prefixIds;
    private String prefixImage;
    private String problem_summary_id;
    private int problem_summary_open;
    private String programmePage;
    private String programmeRoom;
    private String tagPage;
    private List<String> tips;
    private String ver;

    public String getChannelPage() {
        return channelPage;
    }

    public int getCurrentVer() {
        return currentVer;
    }

    public int getFreeGift() {
        return freeGift;
    }

    public String getGiftPrefix() {
        return giftPrefix;
    }

    public String getGiftVFX() {
        return giftVFX;
    }

    public String getHostPage() {
        return hostPage;
    }

    public String getIntroducer() {
        return introducer;
    }

    public String getLifeRoom() {
        return lifeRoom;
    }

    public int getLinkGap() {
        return linkGap;
    }

    public int getLiveGap() {
        return liveGap;
    }

    public int getMinVer() {
        return minVer;
    }

    public String getPrefixAvatar() {
        return prefixAvatar;
    }

    public String getPrefixIds() {
        return prefixIds;
    }

    public String getPrefixImage() {
        return prefixImage;
    }

    public String getProblem_summary_id() {
        return problem_summary_id;
    }

    public int getProblem_summary_open() {
        return problem_summary_open;
    }

    public String getProgrammePage() {
        return programmePage;
    }

    public String getProgrammeRoom() {
        return programmeRoom;
    }

    public String getTagPage() {
        return tagPage;
    }

    public List<String> getTips() {
        return tips;
    }

    public String getVer() {
        return ver;
    }
}
