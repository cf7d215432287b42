/*
 * Read-only pairing of an info string with a list of RedPacketBean entries; no setters exist, and
 * both stay null until assigned.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

public class RedPacketRank extends BaseBean {
    private String info;
    private List<RedPacketBean> rank;

    public String getInfo() {
        return info;
    }

    public List<RedPacketBean> getRank() {
        return rank;
    }
}
