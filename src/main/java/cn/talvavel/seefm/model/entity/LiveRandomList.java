/*
 * Holds a random live list: a list of LiveRandomData items and an integer noDataType, on top of
 * whatever BaseBean carries.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * FileName: LiveRandomList
 * 随机直播列表对象
 */
public class LiveRandomList extends BaseBean{

    private int noDataType;
    private List<LiveRandomData> list;

    public List<LiveRandomData> getList() {
        return list;
    }

    public void setList(List<LiveRandomData> list) {
        this.list = list;
    }

    public int getNoDataType() {
        return noDataType;
    }

    public void setNoDataType(int noDataType) {
        this.noDataType = noDataType;
    }

}
