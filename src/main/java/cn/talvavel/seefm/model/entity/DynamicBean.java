/*
 * A post, either text with images or a video, parsed from a response and shown as a row in a
 * multi-type list. Several fields double as client state. allTextState, dynPosition and dynType
 * are set by the client. is_follow, is_star, star and comment have setters, so follow, like and
 * comment counts can be changed locally. Images arrive as an ArrayList of PhotoBean, and topics as
 * a list of TopicBean.
 */
package cn.talvavel.seefm.model.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态（图文、视频）
 */
public class DynamicBean extends BaseBean implements MultiItemEntity {

    private int allTextState;
    private String avatar;
    private int comment;
    private String content;
    private String cover;
    private int dynPosition;
    /**
     * Declared as the concrete ArrayList, so getImage returns it without a cast.
     */
    private ArrayList<PhotoBean> image;
    /**
     * is_del and is_delete are separate parsed flags, and neither has a setter.
     */
    private int is_del;
    private int is_delete;
    private int is_follow;
    /**
     * is_host is a String while the other is_ flags are ints, so checks on it must compare text.
     */
    private String is_host;
    private int is_star;
    private int live_type;
    private String mid;
    private String name;
    private String number;
    private String signature;
    private int star;
    private String time;
    private String title;
    private List<TopicBean> topic;
    private String video;
    private int dynType;

    /**
     * 动态详情列表中的条目类型（DynamicDetailAdapter.TYPE_*）
     */
    @Override
    public int getItemType() {
        // Returns 0 for every post, so text and video posts share one row type. CommentBean
        // returns 1 for comment rows.
        return 0;
    }

    public int getAllTextState() {
        return allTextState;
    }

    public void setAllTextState(int allTextState) {
        this.allTextState = allTextState;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public int getDynPosition() {
        return dynPosition;
    }

    public void setDynPosition(int dynPosition) {
        this.dynPosition = dynPosition;
    }

    public ArrayList<PhotoBean> getImage() {
        return image;
    }

    public int getIs_del() {
        return is_del;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getIs_host() {
        return is_host;
    }

    public int getIs_star() {
        return is_star;
    }

    public void setIs_star(int is_star) {
        this.is_star = is_star;
    }

    public int getLive_type() {
        return live_type;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSignature() {
        return signature;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public List<TopicBean> getTopic() {
        return topic;
    }

    public String getVideo() {
        return video;
    }

    public void setDynType(int dynType) {
        this.dynType = dynType;
    }
}
