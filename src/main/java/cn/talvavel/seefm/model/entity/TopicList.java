/*
 * Holds a list of TopicBean items together with a listType code. Both can be replaced through
 * setters, and the list is held by reference.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 话题列表
 */
public class TopicList extends BaseBean {

    private List<TopicBean> list;
    private int listType;

    public List<TopicBean> getList() {
        return list;
    }

    public void setList(List<TopicBean> list) {
        this.list = list;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
