/*
 * Wraps a list of CustomRoomMsgBean entries as a custom IM message for the live room. encode turns
 * the object into UTF-8 JSON, and the byte-array constructor parses such bytes back. The Parcel
 * methods reuse the same pair, so the wire form and the parcelled form are identical.
 */
package cn.talvavel.seefm.model.entity.im;

import android.os.Parcel;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 直播间的自定义消息（礼物、进场、禁言等），内容为一组 CustomRoomMsgBean。
 * 编码为 JSON：{"content":[{action, uid, nickname, avatar, identity, content}, ...]}
 */
@MessageTag(value = "app:RoomMsg", flag = MessageTag.NONE)
public class CustomizeRoomMessage extends MessageContent {

    private List<CustomRoomMsgBean> content;

    public CustomizeRoomMessage(List<CustomRoomMsgBean> content) {
        this.content = content;
    }

    public CustomizeRoomMessage(byte[] data) {
        // Parses into a temporary instance and copies its list. Input that parses to null leaves
        // content null, and malformed JSON makes Gson throw, uncaught here.
        CustomizeRoomMessage message = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), CustomizeRoomMessage.class);
        if (message != null) {
            content = message.content;
        }
    }

    @Override
    public byte[] encode() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    public List<CustomRoomMsgBean> getContentList() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the encoded bytes so that createFromParcel can pass them straight to the
        // byte-array constructor.
        dest.writeByteArray(encode());
    }

    public static final Creator<CustomizeRoomMessage> CREATOR = new Creator<CustomizeRoomMessage>() {
        @Override
        public CustomizeRoomMessage createFromParcel(Parcel source) {
            return new CustomizeRoomMessage(source.createByteArray());
        }

        @Override
        public CustomizeRoomMessage[] newArray(int size) {
            return new CustomizeRoomMessage[size];
        }
    };
}
