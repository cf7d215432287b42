package cn.talvavel.seefm.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.base.utils.prefs.PrefKeys;

/**
 * 请求头 X-cbct-sgn 的签名：SHA-256(token + ":" + salt + ":" + 时间戳) 的小写十六进制。
 * 设备签名用注册设备得到的 device token 和 salt，用户签名用登录得到的 user token 和 salt；
 * 时间戳与请求头 X-cbct-tsm 相同（毫秒）。
 */
public class SignatureUtils {

    public static String getDeviceSignature(long times) {
        return sign(AppPrefs.getString(PrefKeys.DEVICE_TOKEN), AppPrefs.getString(PrefKeys.DEVICE_SLT), times);
    }

    public static String getUserSignature(long times) {
        return sign(AppPrefs.getString(PrefKeys.USER_TOKEN), AppPrefs.getString(PrefKeys.USER_SLT), times);
    }

    private static String sign(String token, String salt, long times) {
        String source = (token == null ? "" : token) + ":" + (salt == null ? "" : salt) + ":" + times;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("SignatureUtils", e);
            return "";
        }
    }
}
