/*
 * Mutable holder for one OrdinaryMessage, stored by reference as passed in and replaceable through
 * setMessage; a null message is accepted.
 */
package cn.talvavel.seefm.model.event.message;

import cn.talvavel.seefm.model.entity.im.OrdinaryMessage;

public class OrdinaryMessageHolder {

    private OrdinaryMessage message;

    public OrdinaryMessageHolder(OrdinaryMessage message) {
        this.message = message;
    }

    public OrdinaryMessage getMessage() {
        return message;
    }

    public void setMessage(OrdinaryMessage message) {
        this.message = message;
    }
}
