// Stand-in for the UMeng share SDK (not served by any registry): the share/sign-in platforms.
// getName() gives the names the app compares with ("qq", "qzone", "wxsession", "wxtimeline").
package com.umeng.socialize.bean;

/**
 * Only five platforms are defined here; the real enum lists many more.
 */
public enum SHARE_MEDIA {
    WEIXIN("wxsession"),
    WEIXIN_CIRCLE("wxtimeline"),
    QQ("qq"),
    QZONE("qzone"),
    SINA("sina");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
