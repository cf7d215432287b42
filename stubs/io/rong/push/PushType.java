// Stand-in for the RongCloud push SDK (not served by any registry): the channel a push came through.
package io.rong.push;

public enum PushType {
    /**
     * Only RONG is defined in this stub, unlike the RongCloud push SDK, whose PushType also names
     * vendor channels such as HUAWEI and XIAOMI.
     */
    RONG
}
