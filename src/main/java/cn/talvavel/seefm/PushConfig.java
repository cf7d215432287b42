/*
 * Builds the push permission name by appending the application id from BuildConfig to a fixed
 * prefix.
 */
package cn.talvavel.seefm;

/**
 * 个推配置
 */

public final class PushConfig {

    /**
     * 个推权限
     */
    public static final class PushPermission {
        public static final String permission = "getui.permission.GetuiService." + BuildConfig.APPLICATION_ID;

    }

}
