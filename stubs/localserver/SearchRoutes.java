/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: hot words, whole and per-type
 * search, region keywords and suggestions (SearchApi), over the stored hosts, programmes,
 * channels and rooms.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static localserver.Store.n;
import static localserver.Store.obj;
import static localserver.Store.page;
import static localserver.Store.s;

final class SearchRoutes {

    private SearchRoutes() {
    }

    static void register(Router r, Store store) {
        r.on("/search/hotSearch", req -> {
            JsonObject d = obj("title", "热门搜索", "type", 1,
                    "introducer", s(store.settings().getAsJsonObject("config"), "introducer"));
            d.add("hot", Store.array(store.list("hot_words")));
            JsonArray hosts = new JsonArray();
            for (JsonObject a : page(IndexRoutes.hostAccounts(store), 1, 6)) {
                hosts.add(obj("content", s(a, "nickname"), "number", s(a, "number")));
            }
            d.add("host", hosts);
            JsonArray programmes = new JsonArray();
            for (JsonObject p : page(store.list("programmes"), 1, 6)) {
                programmes.add(obj("content", s(p, "title"), "number", s(p, "number")));
            }
            d.add("programme", programmes);
            return d;
        });
        r.on("/v2/search/search-whole-v2", req -> {
            String kw = req.need("keyword");
            String viewer = req.uid();
            JsonObject d = obj("title", kw);
            d.add("hosts", highlight(Views.hosts(store, page(hosts(store, kw), 1, 3), viewer), kw, HOST_FIELDS));
            d.add("programme", Views.programmes(store, page(programmes(store, kw), 1, 3), viewer));
            d.add("channel", highlight(Views.channels(store, page(channels(store, kw), 1, 3), viewer), kw, CHANNEL_FIELDS));
            d.add("programme_live", highlight(Views.liveItems(store, page(rooms(store, kw, 1), 1, 3)), kw, LIVE_FIELDS));
            d.add("hosts_live", highlight(Views.liveItems(store, page(rooms(store, kw, 2), 1, 3)), kw, LIVE_FIELDS));
            return d;
        });
        r.on("/v2/search/search-condition", req -> {
            String kw = req.need("keyword");
            String viewer = req.uid();
            int p = req.page();
            int size = req.pageSize();
            switch (req.str("type")) {
                case "programme":
                    return Views.programmes(store, page(programmes(store, kw), p, size), viewer);
                case "hosts":
                    return highlight(Views.hosts(store, page(hosts(store, kw), p, size), viewer), kw, HOST_FIELDS);
                case "channel":
                    return highlight(Views.channels(store, page(channels(store, kw), p, size), viewer), kw, CHANNEL_FIELDS);
                case "programme_live":
                    return highlight(Views.liveItems(store, page(rooms(store, kw, 1), p, size)), kw, LIVE_FIELDS);
                case "hosts_live":
                    return highlight(Views.liveItems(store, page(rooms(store, kw, 2), p, size)), kw, LIVE_FIELDS);
                default:
                    throw new Fail(Fail.BAD_REQUEST, "不支持的搜索类型 " + req.str("type"));
            }
        });
        // 地区关键词（如城市名）：搜索框里打出其中之一时出现“去这个地区”
        r.on("/v2/search/search-region-keyword", req -> {
            JsonObject d = obj("title", "地区", "type", "region", "dataType", 0);
            JsonArray words = new JsonArray();
            for (JsonObject c : store.list("regions")) {
                words.add(s(c, "name"));
            }
            d.add("searchRegionKeyword", words);
            return d;
        });
        // 地区结果：该地区的频率、节目与主持人
        r.on("/v2/search/region", req -> {
            String kw = req.need("keyword");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : store.where("channels", x -> s(x, "city").contains(kw))) {
                out.add(obj("type", "channel", "title", s(c, "name"), "name", s(c, "name"), "number", s(c, "channel_id"),
                        "channel_name", s(c, "name"), "radio_name", s(c, "radio_name"), "radio_id", s(c, "channel_id"),
                        "img", s(c, "img")));
            }
            for (JsonObject a : store.where("accounts", x -> n(x, "is_host") == 1 && s(x, "city").contains(kw))) {
                out.add(obj("type", "hosts", "title", s(a, "nickname"), "name", s(a, "nickname"), "number", s(a, "number"),
                        "nickname", s(a, "nickname"), "avatar", s(a, "avatar"), "gender", s(a, "gender"),
                        "radio_name", s(a, "radio_name"), "channel_name", s(a, "channel_name")));
            }
            return Store.array(page(out, req.page(), req.pageSize()));
        });
        r.on("/v2/search/association", req -> {
            String kw = req.str("keyword");
            JsonArray out = new JsonArray();
            if (kw.isEmpty()) {
                return out;
            }
            for (JsonObject a : hosts(store, kw)) {
                out.add(suggestion(s(a, "nickname"), s(a, "number"), "host"));
            }
            for (JsonObject p : programmes(store, kw)) {
                out.add(suggestion(s(p, "title"), s(p, "number"), "programme"));
            }
            for (JsonObject c : channels(store, kw)) {
                out.add(suggestion(s(c, "name"), s(c, "channel_id"), "channel"));
            }
            return out;
        });
    }

    private static final String[] HOST_FIELDS = {"name", "job"};
    private static final String[] CHANNEL_FIELDS = {"channel_code", "name", "radio_name"};
    private static final String[] LIVE_FIELDS = {"title", "topic"};

    /** Each result carries a highlight object: its matching fields with the keyword in em tags, as the rows read them. */
    private static JsonArray highlight(JsonArray results, String kw, String... fields) {
        for (com.google.gson.JsonElement e : results) {
            JsonObject o = e.getAsJsonObject();
            JsonObject h = new JsonObject();
            for (String f : fields) {
                String v = s(o, f);
                h.addProperty(f, v.contains(kw) ? v.replace(kw, "<em>" + kw + "</em>") : "");
            }
            o.add("highlight", h);
        }
        return results;
    }

    /** 联想词：type 为 SearchRegionAdapter 认的 host/programme/channel；行把 highlight.title 当纯文字显示 */
    private static JsonObject suggestion(String title, String number, String type) {
        JsonObject o = obj("title", title, "number", number, "type", type, "dataType", 1);
        o.add("highlight", obj("title", title));
        return o;
    }

    static List<JsonObject> hosts(Store store, String kw) {
        return store.where("accounts", a -> n(a, "is_host") == 1
                && (s(a, "nickname").contains(kw) || s(a, "radio_name").contains(kw) || s(a, "job").contains(kw)));
    }

    static List<JsonObject> programmes(Store store, String kw) {
        return store.where("programmes", p -> s(p, "title").contains(kw) || s(p, "radio_name").contains(kw)
                || s(p, "channel_name").contains(kw));
    }

    static List<JsonObject> channels(Store store, String kw) {
        return store.where("channels", c -> s(c, "name").contains(kw) || s(c, "radio_name").contains(kw)
                || s(c, "channel_code").contains(kw));
    }

    /** 直播间：liveType 1 节目直播，2 生活直播 */
    static List<JsonObject> rooms(Store store, String kw, int liveType) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject room : IndexRoutes.roomsLiveFirst(store)) {
            JsonObject host = Views.account(store, s(room, "host"));
            if (n(room, "live_type") == liveType && (s(room, "title").contains(kw) || s(room, "topic").contains(kw)
                    || s(host, "nickname").contains(kw))) {
                out.add(room);
            }
        }
        return out;
    }
}
