/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: the table from path to handler.
 */
package localserver;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

/**
 * 路径表：每个路径一个处理函数（GET 与 POST 共用一个，接口里同一路径不会两种方法都用）。
 */
public class Router {

    public interface Handler {
        JsonElement handle(Req req);
    }

    private final Map<String, Handler> routes = new HashMap<>();

    public void on(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** 多个路径同一处理 */
    public void on(Handler handler, String... paths) {
        for (String path : paths) {
            on(path, handler);
        }
    }

    JsonElement dispatch(Req req) {
        Handler handler = routes.get(normalize(req.path));
        if (handler == null) {
            throw new Fail(Fail.NOT_COVERED, "本地服务器尚未实现该接口: " + req.method + " " + req.path);
        }
        return handler.handle(req);
    }

    static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
