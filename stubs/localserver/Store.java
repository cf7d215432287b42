/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: the in-memory store (named
 * collections of JSON records), seeded from seed.json.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * 集合名 -> 记录列表（JsonObject，字段名即应用 bean 的 JSON 名）。所有读写都在 this 上同步。
 */
public class Store {

    /** 种子文件：先找类路径 /localserver/seed.json，再找系统属性 localserver.seed，最后找工作目录下 stubs/localserver/seed.json */
    public static final String SEED_RESOURCE = "/localserver/seed.json";
    public static final String SEED_FILE = "stubs/localserver/seed.json";

    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private JsonObject settings = new JsonObject();
    /** 上传的文件内容：文件名 -> 字节 */
    private final Map<String, byte[]> blobs = new LinkedHashMap<>();

    static Store seeded() {
        Store store = new Store();
        store.load(readSeed());
        return store;
    }

    private static JsonObject readSeed() {
        try {
            InputStream in = Store.class.getResourceAsStream(SEED_RESOURCE);
            if (in == null) {
                String prop = System.getProperty("localserver.seed");
                Path path = prop != null ? Paths.get(prop) : Paths.get(SEED_FILE);
                if (!Files.exists(path)) {
                    throw new IllegalStateException("找不到种子文件 " + path.toAbsolutePath());
                }
                in = Files.newInputStream(path);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("读不了种子文件", e);
        }
    }

    private synchronized void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().startsWith("_")) {
                continue;
            }
            if (e.getKey().equals("settings")) {
                settings = e.getValue().getAsJsonObject();
                continue;
            }
            List<JsonObject> list = list(e.getKey());
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                list.add(item.getAsJsonObject());
            }
        }
        putSeedImages(seed);
    }

    /** 种子里的图片路径（seed/ 下）存为该格式的小占位图 */
    private void putSeedImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                putSeedImages(x.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                putSeedImages(x);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("seed/")) {
            String name = e.getAsString();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), name.substring(name.lastIndexOf('.') + 1), out);
            } catch (IOException ex) {
                throw new IllegalStateException(ex);
            }
            blobs.put(name, out.toByteArray());
        }
    }

    /** seed.json 里的 settings 段（配置、广告图等单值） */
    public synchronized JsonObject settings() {
        return settings;
    }

    public synchronized void putBlob(String name, byte[] bytes) {
        blobs.put(name, bytes);
    }

    public synchronized byte[] blob(String name) {
        return blobs.get(name);
    }

    // ---------------------------------------------------------------- 集合

    public synchronized List<JsonObject> list(String name) {
        return collections.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> where(String name, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(name)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized List<JsonObject> where(String name, String key, String value) {
        return where(name, o -> value.equals(s(o, key)));
    }

    public synchronized JsonObject first(String name, String key, String value) {
        for (JsonObject o : list(name)) {
            if (value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    public synchronized JsonObject need(String name, String key, String value, String what) {
        JsonObject o = first(name, key, value);
        if (o == null) {
            throw new Fail(Fail.NOT_FOUND, what + "不存在");
        }
        return o;
    }

    public synchronized JsonObject add(String name, JsonObject record) {
        list(name).add(record);
        return record;
    }

    public synchronized int remove(String name, Predicate<JsonObject> test) {
        List<JsonObject> list = list(name);
        int before = list.size();
        list.removeIf(test);
        return before - list.size();
    }

    public synchronized int count(String name, Predicate<JsonObject> test) {
        return where(name, test).size();
    }

    /** 新编号（数字串） */
    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ---------------------------------------------------------------- 记录读写帮手

    public static String s(JsonObject o, String key) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long n(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v.isEmpty() ? 0 : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double d(JsonObject o, String key) {
        String v = s(o, key);
        try {
            return v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            put(o, (String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    public static void put(JsonObject o, String key, Object value) {
        if (value == null) {
            o.add(key, null);
        } else if (value instanceof JsonElement) {
            o.add(key, (JsonElement) value);
        } else if (value instanceof Number) {
            o.add(key, new JsonPrimitive((Number) value));
        } else if (value instanceof Boolean) {
            o.add(key, new JsonPrimitive((Boolean) value));
        } else {
            o.add(key, new JsonPrimitive(value.toString()));
        }
    }

    /** 复制一条记录（应答不把存储里的对象直接交出去） */
    public static JsonObject copy(JsonObject o) {
        return o == null ? new JsonObject() : o.deepCopy();
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** 按 page（从 1 起）/pageSize 取一页 */
    public static <T> List<T> page(List<T> items, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** 秒级时间戳（多数 created 字段用秒） */
    public static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }
}
