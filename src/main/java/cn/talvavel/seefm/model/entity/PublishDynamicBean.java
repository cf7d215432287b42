/*
 * Pairs a published DynamicBean returned as data with an int type code, which callers may
 * overwrite through setType.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 发布动态的结果
 */
public class PublishDynamicBean extends BaseBean {

    private DynamicBean data;
    private int type;

    public DynamicBean getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
