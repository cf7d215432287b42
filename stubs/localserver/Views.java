/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: turns stored records into the JSON
 * shapes of the app's beans (HostBean, UserBean, LoginData, LiveItemBean, ProgramBean, ...).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static localserver.Store.copy;
import static localserver.Store.n;
import static localserver.Store.obj;
import static localserver.Store.s;

/**
 * 记录 -> bean JSON。字段名取自 model/entity 里 bean 的字段名。
 */
final class Views {

    private Views() {
    }

    /** 关注类型：1 主持人（用户），2 节目，3 频率 */
    static final String FOLLOW_HOST = "1";
    static final String FOLLOW_PROGRAMME = "2";

    static boolean follows(Store store, String uid, String objId, String type) {
        if (uid.isEmpty()) {
            return false;
        }
        return store.count("follows", f -> uid.equals(s(f, "uid")) && objId.equals(s(f, "obj_id"))
                && type.equals(s(f, "type"))) > 0;
    }

    static int fans(Store store, String objId, String type) {
        return store.count("follows", f -> objId.equals(s(f, "obj_id")) && type.equals(s(f, "type")));
    }

    /** 关注数（stars）：该用户关注的人 */
    static int stars(Store store, String uid) {
        return store.count("follows", f -> uid.equals(s(f, "uid")) && FOLLOW_HOST.equals(s(f, "type")));
    }

    static JsonObject room(Store store, String number) {
        return store.first("rooms", "number", number);
    }

    static boolean isLive(Store store, String roomNumber) {
        JsonObject room = room(store, roomNumber);
        return room != null && n(room, "is_live") == 1;
    }

    /** 主持人正在直播的直播间：自己的生活直播间或所主持节目的直播间；没有在播的为 null */
    static JsonObject liveRoomOf(Store store, JsonObject account) {
        String number = s(account, "number");
        List<String> candidates = new java.util.ArrayList<>();
        candidates.add(s(account, "live_id"));
        for (JsonObject p : store.list("programmes")) {
            if (strings(p, "hosts").contains(number)) {
                candidates.add(s(p, "number"));
            }
        }
        for (String c : candidates) {
            JsonObject room = c.isEmpty() ? null : room(store, c);
            if (room != null && n(room, "is_live") == 1) {
                return room;
            }
        }
        return null;
    }

    static JsonObject account(Store store, String number) {
        return store.first("accounts", "number", number);
    }

    // ---------------------------------------------------------------- 用户/主持人

    private static final String[] PROFILE = {"number", "nickname", "avatar", "gender", "slogan", "city",
            "constellation", "birthday", "star", "job", "realname", "cover", "radio_name", "channel_name",
            "channel_id", "live_id", "age"};

    static JsonObject host(Store store, JsonObject account, String viewer) {
        JsonObject o = new JsonObject();
        for (String k : PROFILE) {
            if (account.has(k)) {
                o.add(k, account.get(k));
            }
        }
        String number = s(account, "number");
        o.addProperty("name", s(account, "nickname"));
        o.addProperty("fans", fans(store, number, FOLLOW_HOST));
        o.addProperty("stars", stars(store, number));
        o.addProperty("score", Store.d(account, "score"));
        o.addProperty("is_follow", follows(store, viewer, number, FOLLOW_HOST) ? 1 : 0);
        o.addProperty("is_follow_me", follows(store, number, viewer, FOLLOW_HOST) ? 1 : 0);
        JsonObject room = liveRoomOf(store, account);
        if (room != null) {
            o.addProperty("live_id", s(room, "number"));
        }
        o.addProperty("is_live", room != null ? 1 : 0);
        o.addProperty("is_online", room != null ? 1 : 0);
        o.addProperty("live_type", room == null ? 0 : n(room, "live_type"));
        JsonArray programmes = new JsonArray();
        for (JsonObject p : store.list("programmes")) {
            if (strings(p, "hosts").contains(number)) {
                programmes.add(programmeBrief(p));
            }
        }
        o.add("programme", programmes);
        return o;
    }

    static JsonArray hosts(Store store, List<JsonObject> accounts, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject account : accounts) {
            a.add(host(store, account, viewer));
        }
        return a;
    }

    /** 用户资料（UserBean）：type 1 听众，2 主持人（名片和观众列表按它区分） */
    static JsonObject user(Store store, JsonObject account, String viewer) {
        JsonObject o = obj("number", s(account, "number"), "nickname", s(account, "nickname"),
                "avatar", s(account, "avatar"), "gender", s(account, "gender"), "city", s(account, "city"),
                "slogan", s(account, "slogan"), "constellation", s(account, "constellation"),
                "star", n(account, "star"), "hostJob", s(account, "job"),
                "type", n(account, "is_host") == 1 ? 2 : 1);
        o.addProperty("fans", fans(store, s(account, "number"), FOLLOW_HOST));
        o.addProperty("is_follow", follows(store, viewer, s(account, "number"), FOLLOW_HOST) ? "1" : "0");
        return o;
    }

    /** 登录后的用户数据（LoginData），带 token/salt/rc_token 与余额；account_id 只在第三方账号待绑定手机时出现（见 UserRoutes） */
    static JsonObject login(Store store, JsonObject account) {
        JsonObject o = obj("number", s(account, "number"), "nickname", s(account, "nickname"),
                "avatar", s(account, "avatar"), "mobile", s(account, "mobile"), "token", s(account, "token"),
                "salt", s(account, "salt"), "rc_token", s(account, "rc_token"),
                "account_id", "", "gender", s(account, "gender"),
                "birthday", s(account, "birthday"), "city", s(account, "city"), "slogan", s(account, "slogan"),
                "constellation", s(account, "constellation"),
                "fans", String.valueOf(fans(store, s(account, "number"), FOLLOW_HOST)),
                "stars", stars(store, s(account, "number")), "star", n(account, "star"),
                "setting_pwd", s(account, "password").isEmpty() ? 0 : 1,
                "protocol", n(account, "protocol"), "first_login", n(account, "first_login"));
        o.add("balance", balance(account));
        return o;
    }

    /** BalanceBean：balance 金豆，plat 零钱（分），gift 收到礼物的金豆，withdraw 可提现收益（分），money 零钱（分） */
    static JsonObject balance(JsonObject account) {
        return obj("balance", String.valueOf(n(account, "beans")), "plat", n(account, "plat"),
                "gift", n(account, "gift"), "withdraw", n(account, "earn"), "money", n(account, "plat"),
                "status", "1", "total_billable", n(account, "earn"), "total_unsettled", 0, "date", "");
    }

    static JsonObject atUser(JsonObject account) {
        return obj("number", s(account, "number"), "nickname", s(account, "nickname"),
                "show_nickname", s(account, "nickname"), "avatar", s(account, "avatar"));
    }

    // ---------------------------------------------------------------- 直播/节目/频率

    /** LiveItemBean：直播间或回放 */
    static JsonObject liveItem(Store store, JsonObject room) {
        JsonObject o = obj("number", s(room, "number"), "title", s(room, "title"), "topic", s(room, "topic"),
                "image", s(room, "image"), "cover", s(room, "cover").isEmpty() ? s(room, "image") : s(room, "cover"),
                "period", s(room, "period"), "play_id", s(room, "play_id"), "is_live", n(room, "is_live"),
                "live_type", n(room, "live_type"), "live_time", s(room, "live_time").isEmpty() ? "" : clock(n(room, "live_time")),
                "show_spectators", String.valueOf(store.count("audience", a -> s(a, "number").equals(s(room, "number")))
                        + n(room, "show_spectators")),
                "category_name", s(room, "category_name"), "hls_url", s(room, "hls_url"));
        return o;
    }

    /** 回放时长（秒）按应用显示直播时长的样子给出：HH:mm:ss */
    static String clock(long t) {
        return String.format("%02d:%02d:%02d", t / 3600, t % 3600 / 60, t % 60);
    }

    static JsonArray liveItems(Store store, List<JsonObject> rooms) {
        JsonArray a = new JsonArray();
        for (JsonObject room : rooms) {
            a.add(liveItem(store, room));
        }
        return a;
    }

    private static JsonObject programmeBrief(JsonObject p) {
        return obj("number", s(p, "number"), "title", s(p, "title"), "image", s(p, "image"));
    }

    static JsonObject programme(Store store, JsonObject p, String viewer) {
        JsonObject o = copy(p);
        String number = s(p, "number");
        o.remove("hosts");
        JsonArray hosts = new JsonArray();
        for (String h : strings(p, "hosts")) {
            JsonObject account = account(store, h);
            if (account != null) {
                JsonObject brief = obj("number", h, "nickname", s(account, "nickname"),
                        "avatar", s(account, "avatar"), "job", s(account, "job"));
                brief.addProperty("is_follow", follows(store, viewer, h, FOLLOW_HOST) ? 1 : 0);
                hosts.add(brief);
            }
        }
        o.add("hosts", hosts);
        o.addProperty("fans", String.valueOf(fans(store, number, FOLLOW_PROGRAMME)));
        o.addProperty("is_follow", follows(store, viewer, number, FOLLOW_PROGRAMME) ? 1 : 0);
        o.addProperty("is_live", isLive(store, number) ? 1 : 0);
        return o;
    }

    static JsonArray programmes(Store store, List<JsonObject> list, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject p : list) {
            a.add(programme(store, p, viewer));
        }
        return a;
    }

    static JsonObject channel(Store store, JsonObject c, String viewer) {
        JsonObject o = copy(c);
        String id = s(c, "channel_id");
        String liveNumber = "";
        for (JsonObject p : store.where("programmes", "channel_id", id)) {
            if (isLive(store, s(p, "number"))) {
                liveNumber = s(p, "number");
            }
        }
        o.addProperty("is_live", liveNumber.isEmpty() ? 0 : 1);
        o.addProperty("liveNumber", liveNumber);
        o.addProperty("number", id);
        o.addProperty("fans", String.valueOf(fans(store, id, "3")));
        return o;
    }

    static JsonArray channels(Store store, List<JsonObject> list, String viewer) {
        JsonArray a = new JsonArray();
        for (JsonObject c : list) {
            a.add(channel(store, c, viewer));
        }
        return a;
    }

    // ---------------------------------------------------------------- 小工具

    static java.util.List<String> strings(JsonObject o, String key) {
        java.util.List<String> out = new java.util.ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(x.getAsString());
            }
        }
        return out;
    }

    /** 成功状态（StatusBean） */
    static JsonObject status(String status) {
        return obj("status", status);
    }
}
