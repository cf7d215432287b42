// Stand-in for the Alipay SDK (not served by any registry): the payment environment switch, only kept.
package com.alipay.sdk.app;

public class EnvUtils {

    public enum EnvEnum {
        ONLINE,
        SANDBOX
    }

    private static EnvEnum env = EnvEnum.ONLINE;

    public static void setEnv(EnvEnum value) {
        // The value is only stored here, whereas the Alipay SDK sends its later payment calls to
        // the sandbox when SANDBOX is set.
        env = value;
    }
}
