/*
 * Wraps a list of LiveHomeBean items together with an int noDataType, which is stored and returned
 * without being interpreted here.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

public class LiveHomeList extends BaseBean {
    private int noDataType;
    private List<LiveHomeBean> list;

    public List<LiveHomeBean> getList() {
        return list;
    }

    public void setList(List<LiveHomeBean> list) {
        this.list = list;
    }

    public int getNoDataType() {
        return noDataType;
    }

    public void setNoDataType(int noDataType) {
        this.noDataType = noDataType;
    }
}
