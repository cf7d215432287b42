/*
 * Mutable holder for one CustomRoomMsgBean, kept by reference as given to the constructor and
 * replaceable through setRoomMsg; nothing here rejects null.
 */
package cn.talvavel.seefm.model.event.message;

import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;

public class CustomRoomMsgHolder {

    private CustomRoomMsgBean roomMsg;

    public CustomRoomMsgHolder(CustomRoomMsgBean roomMsg) {
        this.roomMsg = roomMsg;
    }

    public CustomRoomMsgBean getRoomMsg() {
        return roomMsg;
    }

    public void setRoomMsg(CustomRoomMsgBean roomMsg) {
        this.roomMsg = roomMsg;
    }
}
