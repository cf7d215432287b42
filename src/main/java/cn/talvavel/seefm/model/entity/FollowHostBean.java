/*
 * A page of followed hosts as a HostBean list. page has a setter, so the client can set the page
 * number after parsing. change is read-only.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 关注的主持人
 */
public class FollowHostBean extends BaseBean {

    private int change;
    private int page;
    private List<HostBean> star;

    public int getChange() {
        return change;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public List<HostBean> getStar() {
        return star;
    }
}
