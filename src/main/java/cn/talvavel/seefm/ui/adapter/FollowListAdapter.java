/*
 * Adapter for the followed-hosts list, reusing HostListAdapter's followed-host row type. It adds
 * list-level helpers. resetList replaces the data for a first page and records the request type,
 * appendList adds later pages, and getHostList hands out the backing list for in-place edits
 * followed by notifyListChanged.
 */
package cn.talvavel.seefm.ui.adapter;

import java.util.ArrayList;
import java.util.List;

import cn.talvavel.seefm.model.entity.HostBean;

/**
 * “我的关注”主持人列表：HostListAdapter 的我的关注行（TYPE_MY_ATTENTION_HOST），
 * 加上该页面按列表读写数据的方法。
 */
public class FollowListAdapter extends HostListAdapter {

    public FollowListAdapter() {
        super(TYPE_MY_ATTENTION_HOST);
    }

    /**
     * 当前显示的列表（可直接修改其中的条目，之后调用 notifyListChanged）
     */
    public List<HostBean> getHostList() {
        return getData();
    }

    /**
     * 换成新列表；null 清空
     */
    public void setList(List<HostBean> list) {
        // A null list becomes an empty one, so the adapter never holds null.
        setNewData(list == null ? new ArrayList<HostBean>() : list);
    }

    /**
     * 第一页：换成新列表，并记下重新加载时请求的类型
     */
    public void resetList(List<HostBean> list, int requestType) {
        setRequestType(requestType);
        setList(list);
    }

    /**
     * 后续页：接在列表末尾
     */
    public void appendList(List<HostBean> list) {
        // A null page is ignored, leaving the current list unchanged.
        if (list != null) {
            addData(list);
        }
    }

    public void notifyListChanged() {
        notifyDataSetChanged();
    }
}
