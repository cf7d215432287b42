/*
 * Holds one entry of a room or system message list: who acted (uid, nickname, avatar, identity),
 * the action code and its text content. Gson serializes it inside CustomizeRoomMessage and
 * SystemMessage, so its field names are the JSON keys.
 */
package cn.talvavel.seefm.model.entity.im;

/**
 * 直播间消息的内容
 */
public class CustomRoomMsgBean {

    private String action;
    private String avatar;
    private String content;
    private String identity;
    private String nickname;
    private String uid;

    public CustomRoomMsgBean() {
    }

    /**
     * Arguments come in the order action, uid, nickname, avatar, identity, content, which differs
     * from the field order. All are strings, so a swapped argument still compiles and shows up
     * only in the sent JSON.
     */
    public CustomRoomMsgBean(String action, String uid, String nickname, String avatar, String identity, String content) {
        this.action = action;
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.identity = identity;
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
