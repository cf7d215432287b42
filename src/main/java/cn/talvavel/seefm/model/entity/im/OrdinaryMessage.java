/*
 * Carries one chat line in a live room as a custom IM message, with the sender's details, the text
 * and any mention data. encode writes all seven fields as UTF-8 JSON through Gson, and the
 * byte-array constructor parses that JSON and copies each field. The Parcel methods reuse encode
 * and that constructor, so every path shares one format. Only action has a setter; the other
 * fields are fixed by a constructor.
 */
package cn.talvavel.seefm.model.entity.im;

import android.os.Parcel;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 直播间的聊天消息：action 为 pub_chat（公聊）或 chat_at_msg（@消息，at_json 为被@的内容）。
 * 编码为 JSON：{action, uid, avatar, nickname, content, identity, at_json}
 */
@MessageTag(value = "app:OrdinaryMsg", flag = MessageTag.NONE)
public class OrdinaryMessage extends MessageContent {

    private String action;
    private String uid;
    private String avatar;
    private String nickname;
    private String content;
    private String identity;//身份
    private String at_json;//@消息的内容

    /**
     * All seven parameters are strings, in the order action, uid, avatar, nickname, content,
     * identity, at_json, so swapped arguments compile without error.
     */
    public OrdinaryMessage(String action, String uid, String avatar, String nickname, String content, String identity, String at_json) {
        this.action = action;
        this.uid = uid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.content = content;
        this.identity = identity;
        this.at_json = at_json;
    }

    public OrdinaryMessage(byte[] data) {
        // A null parse result leaves every field null. Each field must be copied here, so a new
        // field also needs a line in this block, or its value is lost on receipt.
        OrdinaryMessage message = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), OrdinaryMessage.class);
        if (message != null) {
            action = message.action;
            uid = message.uid;
            avatar = message.avatar;
            nickname = message.nickname;
            content = message.content;
            identity = message.identity;
            at_json = message.at_json;
        }
    }

    @Override
    public byte[] encode() {
        // Field names become JSON keys, so renaming one, such as at_json, stops messages that use
        // the old key from filling that field.
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getIdentity() {
        return identity;
    }

    public String getAtJson() {
        return at_json;
    }

    @Override
    public String toString() {
        // Lists every field except avatar.
        return "OrdinaryMessage{" +
                "action='" + action + '\'' +
                ", uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", content='" + content + '\'' +
                ", identity='" + identity + '\'' +
                ", at_json='" + at_json + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }

    public static final Creator<OrdinaryMessage> CREATOR = new Creator<OrdinaryMessage>() {
        @Override
        public OrdinaryMessage createFromParcel(Parcel source) {
            return new OrdinaryMessage(source.createByteArray());
        }

        @Override
        public OrdinaryMessage[] newArray(int size) {
            return new OrdinaryMessage[size];
        }
    };
}
