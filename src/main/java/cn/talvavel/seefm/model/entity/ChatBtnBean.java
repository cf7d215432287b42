/*
 * A bottom-bar button built on the adapter library's expandable-item model. As an
 * AbstractExpandableItem it can hold child ChatBtnBeans, and as a MultiItemEntity it reports a
 * view type. The id is fixed by the constructor, while the name, icon, enabled state and point
 * flag can change afterwards.
 */
package cn.talvavel.seefm.model.entity;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 直播间底部按钮，“更多”的子按钮为它的展开项
 */
public class ChatBtnBean extends AbstractExpandableItem<ChatBtnBean> implements MultiItemEntity {

    private int drawableId;
    private int id;
    private String name;
    private boolean pointShow;

    /**
     * Defaults to true, so a button is usable until setEnabled(false) is called.
     */
    private boolean enabled = true;//按钮是否可用

    public ChatBtnBean(int id, String name, int drawableId) {
        this.id = id;
        this.name = name;
        this.drawableId = drawableId;
    }

    /**
     * 底部按钮只有一种布局
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isPointShow() {
        return pointShow;
    }

    public void setPointShow(boolean pointShow) {
        this.pointShow = pointShow;
    }
}
