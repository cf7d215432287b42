/*
 * Holds one co-host link message: action, room, user id, avatar, nickname, pull address, push and
 * failed codes, and the number of linked users. It can be built from a LinkMicBeanInit or from the
 * JSON content of a CustomRoomMsgBean, and it can be shallow-copied with clone.
 */
package cn.talvavel.seefm.model.entity;

import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;

import org.json.JSONObject;

public class LinkMsgBean implements Cloneable {

    private String action;
    private String room;
    private String uid;
    private String avatar;
    private String nickname;
    private String pull;
    private int push;
    private int failed;
    private int num;//连麦人数


    @Override
    public LinkMsgBean clone(){

        // Object.clone copies the fields one by one; the fields are strings and ints, so
        // reassigning a field on the copy leaves the source unchanged. If the exception is raised,
        // it is printed and null is returned.
        LinkMsgBean osBd = null;
        try {
            osBd =(LinkMsgBean) super.clone();
        }catch(CloneNotSupportedException e){
            e.printStackTrace();
        }
        return osBd;

    }


    public static LinkMsgBean fromLinkData(LinkMicBeanInit linkMicBean) {
        // A null input gives null. Otherwise only uid, nickname, avatar and num are copied;
        // action, room and pull stay null, and push and failed stay 0.
        if (linkMicBean == null) {
            return null;
        }

        LinkMsgBean msgBean = new LinkMsgBean();
        try {
            msgBean.setUid(linkMicBean.getLink_user_number());
            msgBean.setNickname(linkMicBean.getLink_user_nickname());
            msgBean.setAvatar(linkMicBean.getLink_user_avatar());
            msgBean.setNum(linkMicBean.getLink_count());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msgBean;
    }


    public static LinkMsgBean fromJson(CustomRoomMsgBean customRoomMsgBean) {
        // Returns null for a null message, and also when StringUtils.isNotEmpty rejects the
        // content.
        if (customRoomMsgBean == null) {
            return null;
        }
        String content = customRoomMsgBean.getContent();
        if (!StringUtils.isNotEmpty(content)) {
            return null;
        }

        LinkMsgBean linkMsgBean = null;

        try {
            // If the content is not a valid JSON object, parsing throws before linkMsgBean is
            // assigned, so the method returns null rather than a half-filled bean.
            JSONObject object = new JSONObject(content);
            linkMsgBean = new LinkMsgBean();
            // action comes from the wrapper message, not from the JSON body.
            linkMsgBean.setAction(customRoomMsgBean.getAction());
            // Missing keys fall back to defaults: strings become "", push and failed become -1,
            // and num becomes 0. For example, {"uid":"42","num":2} yields uid "42", num 2, room
            // "", push -1 and failed -1.
            linkMsgBean.setRoom(object.optString("room", ""));
            linkMsgBean.setUid(object.optString("uid", ""));
            linkMsgBean.setAvatar(object.optString("avatar", ""));
            linkMsgBean.setNickname(object.optString("nickname", ""));
            linkMsgBean.setPull(object.optString("pull", ""));
            linkMsgBean.setPush(object.optInt("push", -1));
            linkMsgBean.setFailed(object.optInt("failed", -1));
            linkMsgBean.setNum(object.optInt("num", 0));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return linkMsgBean;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPull() {
        return pull;
    }

    public void setPull(String pull) {
        this.pull = pull;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public int getFailed() {
        return failed;
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
