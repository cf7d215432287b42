/*
 * A gift event decoded from a room message. fromJson takes the JSON held in a CustomRoomMsgBean's
 * content and parses it with JsonUtils into this class. clone returns a separate object with the
 * same field values; its String fields refer to the same String objects as the original.
 */
package cn.talvavel.seefm.model.entity;

import cn.talvavel.seefm.base.utils.JsonUtils;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;

/**
 * 直播间送礼消息
 */
public class GiftMsgBean extends BaseBean implements Cloneable {

    private int amount;
    private String avatar;
    private int count;
    private String file;
    private String gid;
    private String is_batter;
    private String is_vfx;
    private String name;
    private String nickname;
    private String pic;
    private String sn;
    private String zip;

    /**
     * 礼物消息的内容（CustomRoomMsgBean.content）是礼物的 JSON
     */
    public static GiftMsgBean fromJson(CustomRoomMsgBean msg) {
        // A null message returns null before getContent is called, so callers must handle a null
        // result.
        if (msg == null) {
            return null;
        }
        return JsonUtils.fromJson(msg.getContent(), GiftMsgBean.class);
    }

    /**
     * 浅拷贝，失败时返回 null
     */
    @Override
    public GiftMsgBean clone() {
        try {
            // The class implements Cloneable, so Object.clone does not throw here. The catch only
            // satisfies the checked exception.
            return (GiftMsgBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getAmount() {
        return amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCount() {
        return count;
    }

    public String getFile() {
        return file;
    }

    public String getGid() {
        return gid;
    }

    public String getIs_batter() {
        return is_batter;
    }

    public String getIs_vfx() {
        return is_vfx;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public String getSn() {
        return sn;
    }

    public String getZip() {
        return zip;
    }
}
