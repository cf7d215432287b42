/*
 * Holds a page of ReplyBean items with the rid they belong to. Both fields can be replaced through
 * setters, and the list is kept by reference.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 回复列表
 */
public class ReplyList extends BaseBean {

    private List<ReplyBean> list;
    private String rid;

    public List<ReplyBean> getList() {
        return list;
    }

    public void setList(List<ReplyBean> list) {
        this.list = list;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
