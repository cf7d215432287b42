// Stand-in for the GeTui push SDK (not served by any registry): a command result; the action code
// tells which subclass it is (the app pairs 10009/10010/10011/10006 with set-tag, bind-alias,
// unbind-alias and feedback).
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private final int action;

    public GTCmdMessage(String appid, String pkgName, String clientId, int action) {
        super(appid, pkgName, clientId);
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
