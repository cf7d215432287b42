/*
 * Describes a host label, with name, id and several flags kept as strings, plus a view type chosen
 * at construction.
 */
package cn.talvavel.seefm.model.entity;

import cn.talvavel.seefm.base.utils.StringUtils;

/**
 * 主播标签
 */
public class HostLabelBean extends BaseBean {

    private String name;        //标签名
    private String id;        //标签 id
    private String is_show;    //在注册前端选择是否显示 0 不显示 1 显示
    private String is_del;        //是否删除  0 不删除, 1删除

    private String created;    //创建时间
    private String num;        //标签使用数量
    private String is_click;     //前端选择
    private int viewType; //0 全部  1颜色不能够点击  2颜色能够点击

    public HostLabelBean(int viewType) {
        this.viewType = viewType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getIs_show() {
        return is_show;
    }

    public String getIs_del() {
        return is_del;
    }

    public String getCreated() {
        return created;
    }

    public String getNum() {
        return num;
    }

    public String getIs_click() {
        return is_click;
    }

    public int getViewType() {
        // When StringUtils.isEqual finds is_click matching "1", viewType is overwritten with 2 and
        // stays that way. A later setViewType(1) is replaced by 2 again on the next read while
        // is_click is still "1".
        if (StringUtils.isEqual(getIs_click(),"1")){
            this.viewType=2;
        }
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
