/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: one request (query, form-encoded
 * or multipart body, signing headers) and the caller it belongs to.
 */
package localserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一次请求：参数（query、表单、multipart 文本段合在一起），上传的文件段，设备 token 与用户 token 头。
 */
public class Req {

    final String method;
    final String path;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    /** multipart 里带文件名的段：段名 -> {filename, bytes} */
    final Map<String, Upload> files = new LinkedHashMap<>();
    final String deviceToken;
    final String userToken;
    /** Host 头（上传文件的地址用它拼） */
    final String host;
    private final Store store;

    static class Upload {
        final String filename;
        final String contentType;
        final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    private Req(String method, String path, String deviceToken, String userToken, String host, Store store) {
        this.method = method;
        this.host = host == null ? "127.0.0.1" : host;
        this.path = path;
        this.deviceToken = deviceToken == null ? "" : deviceToken;
        this.userToken = userToken == null ? "" : userToken;
        this.store = store;
    }

    static Req read(HttpExchange exchange, Store store) throws IOException {
        Req req = new Req(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestHeaders().getFirst("X-cbct-dtk"),
                exchange.getRequestHeaders().getFirst("X-cbct-utk"),
                exchange.getRequestHeaders().getFirst("Host"), store);
        req.parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && contentType != null) {
            String lower = contentType.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                req.parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            } else if (lower.startsWith("multipart/")) {
                req.parseMultipart(body, contentType);
            }
        }
        return req;
    }

    // ---------------------------------------------------------------- 参数

    public String str(String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    public String str(String name, String def) {
        String value = str(name);
        return value.isEmpty() ? def : value;
    }

    /** 必填参数，缺少时应答 400 */
    public String need(String name) {
        String value = str(name);
        if (value.isEmpty()) {
            throw new Fail(Fail.BAD_REQUEST, "缺少参数 " + name);
        }
        return value;
    }

    public int integer(String name, int def) {
        String value = str(name);
        try {
            return value.isEmpty() ? def : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Fail(Fail.BAD_REQUEST, "参数 " + name + " 不是数字");
        }
    }

    public double decimal(String name) {
        String value = need(name);
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new Fail(Fail.BAD_REQUEST, "参数 " + name + " 不是数字");
        }
    }

    /** 同名多值（如 item[]、label_id[]、seq[]），也收不带 [] 的同名 */
    public List<String> all(String name) {
        List<String> out = new ArrayList<>();
        List<String> plain = params.get(name);
        if (plain != null) {
            out.addAll(plain);
        }
        for (Map.Entry<String, List<String>> e : params.entrySet()) {
            if (e.getKey().startsWith(name + "[")) {
                out.addAll(e.getValue());
            }
        }
        return out;
    }

    public int page() {
        return Math.max(1, integer("page", 1));
    }

    public int pageSize() {
        int size = integer("pageSize", 10);
        return size <= 0 ? 10 : size;
    }

    // ---------------------------------------------------------------- 调用者

    /** 用户 token 对应的账户；未登录为 null */
    public JsonObject user() {
        if (userToken.isEmpty()) {
            return null;
        }
        JsonObject account = store.first("accounts", "token", userToken);
        if (account == null) {
            // BaseObserver 收到 483 且本地已登录时会强制退出登录
            throw new Fail(483, "登录已失效，请重新登录");
        }
        return account;
    }

    public JsonObject needUser() {
        JsonObject account = user();
        if (account == null) {
            throw new Fail(Fail.NOT_LOGGED_IN, "请先登录");
        }
        return account;
    }

    /** 当前用户编号；未登录为空串 */
    public String uid() {
        JsonObject account = user();
        return account == null ? "" : Store.s(account, "number");
    }

    // ---------------------------------------------------------------- 解析

    private void add(String name, String value) {
        params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
    }

    private void parseUrlEncoded(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw new Fail(Fail.BAD_REQUEST, "multipart 缺少 boundary");
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd < end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, end - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                String name = headerValue(headers, "name");
                String filename = headerValue(headers, "filename");
                String partType = "";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        partType = line.substring("content-type:".length()).trim();
                    }
                }
                if (filename != null) {
                    files.put(name == null ? "file" : name, new Upload(filename, partType, content));
                } else if (name != null) {
                    add(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
