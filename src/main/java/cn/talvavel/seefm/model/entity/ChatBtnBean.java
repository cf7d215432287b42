package cn.talvavel.seefm.model.entity;

import java.util.List;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChatBtnBean extends AbstractExpandableItem<ChatBtnBean> implements MultiItemEntity {

    private int drawableId;
    private int id;
    private String name;
    private List<ChatBtnBean> subItems;
    private boolean expanded;
    private boolean pointShow;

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

    public List<ChatBtnBean> getSubItems() {
        return subItems;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isPointShow() {
        return pointShow;
    }

    public void setPointShow(boolean pointShow) {
        this.pointShow = pointShow;
    }
}
