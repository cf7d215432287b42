/*
 * Wraps a list of CustomRoomMsgBean entries as an IM system message tagged with the ISPERSISTED
 * flag. It shares CustomizeRoomMessage's JSON shape and code path but differs in tag name and
 * flag. encode and the byte-array constructor form a UTF-8 JSON pair, which the Parcel methods
 * reuse.
 */
package cn.talvavel.seefm.model.entity.im;

import android.os.Parcel;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.List;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * 系统消息（动态评论等通知），内容为一组 CustomRoomMsgBean。
 * 编码为 JSON：{"content":[{action, uid, nickname, avatar, identity, content}, ...]}
 */
@MessageTag(value = "app:SystemMsg", flag = MessageTag.ISPERSISTED)
public class SystemMessage extends MessageContent {

    private List<CustomRoomMsgBean> content;

    public SystemMessage(List<CustomRoomMsgBean> content) {
        this.content = content;
    }

    public SystemMessage(byte[] data) {
        // A null parse result leaves content null, so callers of getContentList must handle null;
        // malformed JSON makes Gson throw.
        SystemMessage message = new Gson().fromJson(new String(data, StandardCharsets.UTF_8), SystemMessage.class);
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
        dest.writeByteArray(encode());
    }

    public static final Creator<SystemMessage> CREATOR = new Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel source) {
            // Reads back the bytes that writeToParcel wrote with writeByteArray.
            return new SystemMessage(source.createByteArray());
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };
}
