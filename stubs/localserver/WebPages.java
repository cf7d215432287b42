/*
 * 本地替身：应用服务器的一部分。Stand-in for the web site the app opens in its WebView
 * (CommonStrings.URL_*): plain HTML pages under /web/ on the same server.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class WebPages {

    /** 网页地址前缀（CommonStrings.WEB_HOST 指向这里） */
    static final String PREFIX = "/web";

    /** 路径 → 页面标题 */
    static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("", "听见");
        PAGES.put("/agreement/register.html", "用户注册协议");
        PAGES.put("/agreement/service.html", "服务协议");
        PAGES.put("/agreement/privacy.html", "隐私政策");
        PAGES.put("/agreement/buy.html", "购买协议");
        PAGES.put("/agreement/pay.html", "充值协议");
        PAGES.put("/agreement/withdraw.html", "提现协议");
        PAGES.put("/help/problems.html", "常见问题");
        PAGES.put("/help/feedback.html", "帮助与反馈");
        PAGES.put("/help/rank-host.html", "主持人榜说明");
        PAGES.put("/help/rank-programme.html", "节目榜说明");
        PAGES.put("/activity/national-day.html", "活动");
    }

    private WebPages() {
    }

    static void serve(HttpExchange exchange, String path) throws IOException {
        String page = path.substring(PREFIX.length());
        if (page.equals("/")) {
            page = "";
        }
        String title = PAGES.get(page);
        if (title == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
