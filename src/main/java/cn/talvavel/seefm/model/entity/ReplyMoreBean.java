/*
 * Represents the more-replies row in the detail list. It holds cid and rid, a count num and a
 * status code, and all of them can be set.
 */
package cn.talvavel.seefm.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 查看更多回复的一行
 */
public class ReplyMoreBean extends BaseBean implements MultiItemEntity {

    private String cid;
    private int num;
    private String rid;
    private int status;

    /**
     * 动态详情列表中的条目类型（DynamicDetailAdapter.TYPE_*）
     */
    @Override
    public int getItemType() {
        // Fixed at 4 for every instance, so this row always gets a layout distinct from ReplyBean,
        // which returns 3.
        return 4;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
