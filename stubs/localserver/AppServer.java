/*
 * 本地替身：应用服务器（base/api 下 Retrofit 接口所对应的服务端）的内存版 HTTP 服务，只监听 127.0.0.1。
 * Stand-in for the app's server: answers the endpoints of base/api with the {c, m, d} envelope that
 * BaseBean and the model/callback observers read, keeps what clients post in memory (Store) and is
 * seeded from seed.json. JDK only (com.sun.net.httpserver) plus Gson.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 应用服务器替身：start(port) 启动（0 为任一空闲端口），stop() 停止；main 在 127.0.0.1:18080（或参数给出的端口）上启动并阻塞。
 */
public class AppServer {

    public static final int DEFAULT_PORT = 18080;

    private final Store store;
    private final Router router;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private HttpServer server;
    private ExecutorService executor;

    // 正在应答的请求数与最近一次应答结束的时间（测试据此等客户端的请求都答完）
    private static final AtomicInteger answering = new AtomicInteger();
    private static volatile long lastAnswered;

    public AppServer() {
        store = Store.seeded();
        router = new Router();
        DeviceRoutes.register(router, store);
        UserRoutes.register(router, store);
        IndexRoutes.register(router, store);
        SearchRoutes.register(router, store);
        LiveRoutes.register(router, store);
        MomentRoutes.register(router, store);
        WalletRoutes.register(router, store);
    }

    public synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    public Store getStore() {
        return store;
    }

    /**
     * 仅供测试调用（应用从不调用）：把一个充值订单（微信/支付宝）标记为已付，并给下单账户加上金豆。
     *
     * @return 订单存在且此前未付时为 true
     */
    public boolean markOrderPaid(String order) {
        return WalletRoutes.markPaid(store, order);
    }

    /**
     * 最近一次发给该手机号的短信验证码（也在 /device/sms 等的应答里返回）。
     */
    public String lastSmsCode(String mobile) {
        return DeviceRoutes.lastCode(store, mobile);
    }

    /** 没有请求在应答，且最近 millis 毫秒内没有应答结束 */
    public static boolean quietFor(long millis) {
        return answering.get() == 0 && System.currentTimeMillis() - lastAnswered >= millis;
    }

    private void handle(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastAnswered = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith(UPLOADS)) {
            serveUpload(exchange, path.substring(UPLOADS.length()));
            return;
        }
        if (path.equals(WebPages.PREFIX) || path.startsWith(WebPages.PREFIX + "/")) {
            WebPages.serve(exchange, path);
            return;
        }
        JsonObject envelope = new JsonObject();
        try {
            Req req = Req.read(exchange, store);
            JsonElement data;
            // 一次只处理一个请求：处理函数直接读写存储里的记录
            synchronized (store) {
                data = router.dispatch(req);
            }
            envelope.addProperty("c", 200);
            envelope.addProperty("m", "");
            envelope.add("d", data == null ? JsonNull.INSTANCE : data);
        } catch (Fail fail) {
            envelope.addProperty("c", fail.code);
            envelope.addProperty("m", fail.getMessage());
            envelope.add("d", fail.data == null ? JsonNull.INSTANCE : fail.data);
        } catch (RuntimeException e) {
            envelope.addProperty("c", 500);
            envelope.addProperty("m", "服务器错误: " + e);
            envelope.add("d", JsonNull.INSTANCE);
        }
        byte[] body = gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** 上传文件（/file/user-upload）的下载地址前缀 */
    static final String UPLOADS = "/uploads/";

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        byte[] bytes = store.blob(name);
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        AppServer appServer = new AppServer();
        int bound = appServer.start(port);
        System.out.println("localserver listening on http://127.0.0.1:" + bound + "/");
        Thread.currentThread().join();
    }
}
