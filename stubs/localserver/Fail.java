/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: an error answer (envelope code and message).
 */
package localserver;

import com.google.gson.JsonElement;

/**
 * 抛出后由 AppServer 写成 {c: code, m: message, d: data}。
 */
public class Fail extends RuntimeException {

    /** 未登录或用户 token 不认识 */
    public static final int NOT_LOGGED_IN = 401;
    /** 参数缺少或不对 */
    public static final int BAD_REQUEST = 400;
    /** 没有这条记录 */
    public static final int NOT_FOUND = 404;
    /** 接口尚未实现 */
    public static final int NOT_COVERED = 501;

    final int code;
    final JsonElement data;

    public Fail(int code, String message) {
        this(code, message, null);
    }

    public Fail(int code, String message, JsonElement data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
