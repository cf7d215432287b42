/*
 * Holds one reply to a comment and acts as a node in an expandable list. It implements
 * IExpandable, so nested replies hang under it in subItems. It implements MultiItemEntity, so the
 * adapter can pick its layout. Every instance reports item type 3 and level 0, so nested replies
 * get the same layout and level as their parent. expanded and subItems are transient: serializers
 * that honor the modifier skip them, and they start as false and null on each new object.
 */
package cn.talvavel.seefm.model.entity;

import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论的回复，楼中楼回复为它的展开项
 */
public class ReplyBean extends BaseBean implements IExpandable<ReplyBean>, MultiItemEntity {

    private String avatar;
    private String cid;
    /**
     * getComment_user returns the array itself, so changes made through it affect this object.
     */
    private String[] comment_user;
    private String content;
    private String created;
    /**
     * is_del and is_delete are two separate fields; nothing here links them.
     */
    private int is_del;
    private int is_delete;
    private int is_star;
    private String name;
    /**
     * newContent holds styled text kept apart from content, and setting content does not refresh
     * it, so callers must update both.
     */
    private SpannableStringBuilder newContent;
    private int num;
    /**
     * position is whatever index a caller stores; it is never derived from any list here.
     */
    private int position;
    private String rid;
    private int star;
    private String uid;

    /**
     * 动态详情列表中的条目类型（DynamicDetailAdapter.TYPE_*）
     */
    @Override
    public int getItemType() {
        return 3;
    }

    private transient boolean expanded;//楼中楼回复是否展开
    private transient List<ReplyBean> subItems;//展开后显示的回复

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    public List<ReplyBean> getSubItems() {
        // Returns the list this reply owns, or null, so changing the returned list changes this
        // reply's children directly.
        return subItems;
    }

    public void setSubItems(List<ReplyBean> subItems) {
        this.subItems = subItems;
    }

    public boolean hasSubItem() {
        // False both when subItems is null and when it is an empty list, so a reply whose list was
        // emptied counts as having no children.
        return subItems != null && subItems.size() > 0;
    }

    public void addSubItem(ReplyBean subItem) {
        // The list is created on first add, so adding works even if setSubItems was never called;
        // a later setSubItems(null) drops everything added.
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    @Override
    public int getLevel() {
        return 0;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCid() {
        return cid;
    }

    public String[] getComment_user() {
        return comment_user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getIs_del() {
        return is_del;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public int getIs_star() {
        return is_star;
    }

    public void setIs_star(int is_star) {
        this.is_star = is_star;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SpannableStringBuilder getNewContent() {
        return newContent;
    }

    public void setNewContent(SpannableStringBuilder newContent) {
        this.newContent = newContent;
    }

    public int getNum() {
        return num;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getRid() {
        return rid;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getUid() {
        return uid;
    }
}
