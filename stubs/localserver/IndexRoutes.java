/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: home, live tab, square, follow tab,
 * programmes, channels, host pages, rankings, labels, banners and adverts (IndexApi).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static localserver.Store.n;
import static localserver.Store.obj;
import static localserver.Store.page;
import static localserver.Store.s;

final class IndexRoutes {

    private IndexRoutes() {
    }

    /** 直播中的在前，其余按种子顺序 */
    static List<JsonObject> roomsLiveFirst(Store store) {
        List<JsonObject> rooms = new ArrayList<>(store.list("rooms"));
        rooms.sort(Comparator.comparingLong(room -> -n(room, "is_live")));
        return rooms;
    }

    static List<JsonObject> hostAccounts(Store store) {
        return store.where("accounts", a -> n(a, "is_host") == 1);
    }

    /**
     * 月榜：当月的分数是种子里的 score 加上当月收到的礼物金豆，往月只算当月的礼物；
     * 没有分数的不上榜。by 是礼物记录里对应的字段（主持人 to，节目 number），month 为 yyyy-MM（空为本月）。
     */
    static List<JsonObject> ranked(Store store, List<JsonObject> items, String by, String month) {
        YearMonth now = YearMonth.now();
        YearMonth ym = month.isEmpty() ? now : YearMonth.parse(month);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            double score = ym.equals(now) ? Store.d(item, "score") : 0;
            for (JsonObject g : store.where("gift_log", g -> s(g, by).equals(s(item, "number")))) {
                if (YearMonth.from(Instant.ofEpochSecond(n(g, "created")).atZone(ZoneId.systemDefault())).equals(ym)) {
                    score += Store.d(g, "amount");
                }
            }
            if (score > 0) {
                JsonObject o = Store.copy(item);
                o.addProperty("score", score);
                out.add(o);
            }
        }
        out.sort(Comparator.comparingDouble(o -> -Store.d(o, "score")));
        return out;
    }

    /** 排期文字（每天 / 周一至周五 / 周六、周日 / 周末）是否含这一天（1 周一 … 7 周日） */
    static boolean airsOn(String dateShow, int day) {
        String days = "一二三四五六日";
        if (dateShow.contains("每天")) {
            return true;
        }
        if (dateShow.contains("周末") && day >= 6) {
            return true;
        }
        java.util.regex.Matcher range = java.util.regex.Pattern.compile("周(.)至周(.)").matcher(dateShow);
        if (range.find()) {
            return day >= days.indexOf(range.group(1)) + 1 && day <= days.indexOf(range.group(2)) + 1;
        }
        return dateShow.contains("周" + days.charAt(day - 1)) || (day == 7 && dateShow.contains("周天"));
    }

    static void register(Router r, Store store) {
        // ------------------------------------------------------------ 首页（分类、轮播、分类内容）
        r.on("/index/structure", req -> {
            JsonArray category = new JsonArray();
            for (JsonObject c : store.list("categories")) {
                category.add(obj("id", n(c, "id"), "name", s(c, "name")));
            }
            JsonObject d = new JsonObject();
            d.add("category", category);
            return d;
        });
        r.on("/index/carousel", req -> {
            String cat = req.str("category_id");
            return Store.array(store.where("banners", b -> cat.isEmpty() || cat.equals(s(b, "category_id"))));
        });
        r.on("/index/cat-content", req -> {
            JsonArray out = new JsonArray();
            int position = 0;
            for (JsonObject c : store.list("categories")) {
                out.add(categoryContent(store, c, position++, 1, 4));
            }
            return out;
        });
        r.on("/index/change-recommend", req -> {
            String type = req.str("type");
            JsonObject c = store.first("categories", "id", type);
            if (c == null) {
                c = obj("id", type, "name", "");
            }
            return categoryContent(store, c, 0, req.page(), req.pageSize());
        });
        r.on(req -> Views.liveItems(store, page(roomsLiveFirst(store), req.page(), req.pageSize())),
                "/index/hot", "/index/live");
        r.on("/index/category", req -> {
            String cat = req.str("category_id");
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : roomsLiveFirst(store)) {
                if (cat.equals(s(room, "category_id"))) {
                    rooms.add(room);
                }
            }
            return Views.liveItems(store, page(rooms, req.page(), req.pageSize()));
        });
        r.on("/index/star", req -> {
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : roomsLiveFirst(store)) {
                if (n(room, "live_type") == 2) {
                    rooms.add(room);
                }
            }
            return Views.liveItems(store, page(rooms, req.page(), req.pageSize()));
        });

        // ------------------------------------------------------------ 直播页（首页 tab）
        // 上下滑动切换的直播间列表：number、cover、is_live
        r.on(req -> {
            String first = req.str("number");
            JsonArray out = new JsonArray();
            List<JsonObject> rooms = roomsLiveFirst(store);
            JsonObject chosen = first.isEmpty() ? null : Views.room(store, first);
            if (chosen != null) {
                rooms.remove(chosen);
                rooms.add(0, chosen);
            }
            int index = 0;
            for (JsonObject room : rooms) {
                // 不在直播的一项是它最新的回放（客户端把 is_live 0 一项的 number 当回放号进入回放）
                List<JsonObject> plays = store.where("plays", "number", s(room, "number"));
                String number = n(room, "is_live") == 1 || plays.isEmpty() ? s(room, "number") : s(plays.get(plays.size() - 1), "play_id");
                out.add(obj("number", number, "cover", s(room, "cover").isEmpty() ? s(room, "image") : s(room, "cover"),
                        "is_live", n(room, "is_live"), "index", index++));
            }
            return out;
        }, "/v2/index/index-v2", "/v2/index/index-v22");
        r.on("/v2/index/rec-list", req -> {
            String current = req.str("live_id");
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : roomsLiveFirst(store)) {
                if (!current.equals(s(room, "number")) && n(room, "is_live") == 1) {
                    rooms.add(room);
                }
            }
            return Views.liveItems(store, rooms);
        });
        // 首页直播 tab 当前一项不在直播时问：有没有正在直播、可切过去的直播间（即列表里排最前的在播房间）
        r.on("/v2/index/check-live", req -> {
            JsonObject room = store.first("rooms", "is_live", "1");
            JsonObject status = Views.status(room != null ? "1" : "0");
            status.addProperty("liveNumber", room == null ? "" : s(room, "number"));
            return status;
        });

        // ------------------------------------------------------------ 关注 tab
        r.on("/v2/index/follow-living", req -> {
            JsonObject account = req.user();
            List<JsonObject> rooms = new ArrayList<>();
            if (account != null) {
                String uid = s(account, "number");
                for (JsonObject f : store.where("follows", "uid", uid)) {
                    JsonObject host = Views.account(store, s(f, "obj_id"));
                    JsonObject room = host != null ? Views.liveRoomOf(store, host) : Views.room(store, s(f, "obj_id"));
                    if (room != null && n(room, "is_live") == 1 && !rooms.contains(room)) {
                        rooms.add(room);
                    }
                }
            }
            return Views.liveItems(store, rooms);
        });
        // 带 page：关注的主持人（change 1，每页 10），没关注任何人时给推荐（change 2）；不带 page：推荐主持人列表
        r.on("/v2/index/star-recommend", req -> {
            JsonObject account = req.user();
            String uid = account == null ? "" : s(account, "number");
            if (req.str("page").isEmpty()) {
                return Views.hosts(store, page(recommendHosts(store, uid), 1, 10), uid);
            }
            List<JsonObject> followed = new ArrayList<>();
            for (JsonObject f : store.where("follows", x -> uid.equals(s(x, "uid")) && Views.FOLLOW_HOST.equals(s(x, "type")))) {
                JsonObject host = Views.account(store, s(f, "obj_id"));
                if (host != null && n(host, "is_host") == 1) {
                    followed.add(host);
                }
            }
            JsonObject d = new JsonObject();
            if (!followed.isEmpty()) {
                d.addProperty("change", 1);
                d.add("star", flagged(Views.hosts(store, page(followed, req.page(), 10), uid), 4));
            } else {
                d.addProperty("change", 2);
                // 推荐：先是“推荐/更多”行（flag 5），再是可关注的主持人行（flag 4）
                JsonArray star = new JsonArray();
                star.add(obj("flag", 5));
                star.addAll(flagged(Views.hosts(store, page(recommendHosts(store, uid), req.page(), 10), uid), 4));
                d.add("star", star);
            }
            d.addProperty("page", req.page());
            return d;
        });
        r.on(req -> {
            JsonObject account = req.user();
            String uid = account == null ? "" : s(account, "number");
            JsonArray hosts = Views.hosts(store, page(recommendHosts(store, uid), req.page(), req.path.contains("square") ? 4 : 10), uid);
            return req.path.contains("square") ? hosts : flagged(hosts, 4);
        }, "/v2/index/star-recommend-more", "/v2/index/square-user-change");
        r.on("/v2/index/programme-recommend", req -> {
            JsonObject account = req.user();
            String uid = account == null ? "" : s(account, "number");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : store.where("follows", x -> uid.equals(s(x, "uid")) && Views.FOLLOW_PROGRAMME.equals(s(x, "type")))) {
                JsonObject p = store.first("programmes", "number", s(f, "obj_id"));
                if (p != null) {
                    list.add(p);
                }
            }
            if (list.isEmpty()) {
                list = store.list("programmes");
            }
            return Views.programmes(store, page(list, req.page(), 10), uid);
        });

        // ------------------------------------------------------------ 广场 tab
        r.on("/v2/index/square-list-v2.2", req -> {
            JsonArray out = new JsonArray();
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject room : roomsLiveFirst(store)) {
                items.add(room);
            }
            for (JsonObject room : page(items, req.page(), req.pageSize())) {
                JsonObject p = store.first("programmes", "number", s(room, "number"));
                JsonObject host = Views.account(store, s(room, "host"));
                JsonObject item = obj("data_type", "live", "number", s(room, "number"),
                        "programme_id", p == null ? "" : s(p, "number"), "title", s(room, "title"),
                        "topic", s(room, "topic"), "image", s(room, "image"), "imag_width", "750", "image_height", "750",
                        "nickname", s(host, "nickname"), "radio_name", s(p == null ? host : p, "radio_name"),
                        "channel_name", s(p == null ? host : p, "channel_name"),
                        "channel_id", s(p == null ? host : p, "channel_id"),
                        "show_spectators", n(room, "show_spectators"), "is_live", n(room, "is_live"),
                        "live_type", n(room, "live_type"), "fans", Views.fans(store, s(room, "host"), Views.FOLLOW_HOST),
                        "is_vote", store.count("votes", v -> s(v, "number").equals(s(room, "number")) && n(v, "status") == 2) > 0 ? 1 : 0,
                        "is_link", store.count("linkmic", l -> s(l, "number").equals(s(room, "number")) && "1".equals(s(l, "status"))) > 0 ? 1 : 0);
                out.add(item);
            }
            return out;
        });
        r.on("/v2/index/square-title", req -> Store.copy(store.settings().getAsJsonObject("square_title")));
        r.on("/v2/index/square-life-live", req -> {
            JsonArray out = new JsonArray();
            int rank = 1;
            for (JsonObject room : roomsLiveFirst(store)) {
                if (n(room, "live_type") != 2) {
                    continue;
                }
                JsonObject host = Views.account(store, s(room, "host"));
                out.add(obj("number", s(room, "number"), "title", s(room, "title"), "image", s(room, "image"),
                        "nickname", s(host, "nickname"), "avatar", s(host, "avatar"), "rank", rank++,
                        "show_spectators", n(room, "show_spectators"), "liveSourceType", n(room, "live_type"),
                        "source", 1, "source_type", 1, "source_url", s(room, "hls_url"), "is_share", 0));
            }
            return out;
        });
        r.on("/v2/index/channel-list", req -> Views.channels(store, page(store.list("channels"), req.page(), req.pageSize()), req.uid()));
        // time 为服务器当前时间（秒），客户端据此判断活动未开始/进行中/已结束
        r.on("/v2/index/activity-list", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject a : page(store.list("activities"), req.page(), req.pageSize())) {
                JsonObject o = Store.copy(a);
                o.addProperty("time", Store.nowSeconds());
                out.add(o);
            }
            return out;
        });
        r.on("/v2/index/advert", req -> {
            String position = req.str("position");
            return Store.array(store.where("adverts", a -> position.isEmpty() || position.equals(s(a, "position"))));
        });
        r.on("/v2/index/adver-banner", req -> Store.array(store.where("banners", b -> "advert".equals(s(b, "category_id")))));

        // ------------------------------------------------------------ 榜单
        r.on("/v2/index/rank", req -> {
            String viewer = req.uid();
            String month = req.str("date");
            if ("programme".equals(req.str("type"))) {
                List<JsonObject> list = ranked(store, store.list("programmes"), "number", month);
                JsonArray out = Views.programmes(store, list, viewer);
                for (int i = 0; i < out.size(); i++) {
                    JsonObject o = out.get(i).getAsJsonObject();
                    o.addProperty("rank", i + 1);
                    // 榜单行与主持人榜同样读 nickname / avatar
                    o.addProperty("nickname", s(o, "title"));
                    o.addProperty("avatar", s(o, "image"));
                }
                return out;
            }
            List<JsonObject> hosts = ranked(store, hostAccounts(store), "to", month);
            JsonArray out = Views.hosts(store, hosts, viewer);
            for (int i = 0; i < out.size(); i++) {
                out.get(i).getAsJsonObject().addProperty("rank", i + 1);
            }
            return out;
        });

        // ------------------------------------------------------------ 节目
        r.on("/v2/programme/index", req -> Views.programme(store, store.need("programmes", "number", req.need("number"), "节目"), req.uid()));
        // 介绍页：节目、电台与频率的介绍文字
        r.on("/v2/programme/info", req -> {
            JsonObject p = store.need("programmes", "number", req.need("number"), "节目");
            JsonObject o = Views.programme(store, p, req.uid());
            JsonObject channel = store.first("channels", "channel_id", s(p, "channel_id"));
            o.addProperty("programmeInfo", s(p, "introduction"));
            o.addProperty("channelInfo", channel == null ? "" : s(channel, "information"));
            o.addProperty("radioInfo", channel == null ? "" : s(channel, "information"));
            return o;
        });
        r.on(req -> {
            String id = req.need("channel_id");
            JsonObject channel = store.need("channels", "channel_id", id, "频率");
            JsonObject d = new JsonObject();
            d.add("info", Views.channel(store, channel, req.uid()));
            int weekType = req.integer("week", req.integer("type", 0));
            // weekType 1/2/3：昨天/今天/明天的节目单（按节目的 date_show 排期）；其他值给全部节目
            java.time.DayOfWeek day = java.time.LocalDate.now().plusDays(weekType - 2).getDayOfWeek();
            d.add("data", Views.programmes(store, store.where("programmes", x -> id.equals(s(x, "channel_id"))
                    && (weekType < 1 || weekType > 3 || airsOn(s(x, "date_show"), day.getValue()))), req.uid()));
            d.addProperty("weekType", weekType);
            return d;
        }, "/programme/channel-page", "/v2/programme/channel-index");
        r.on(req -> {
            String number = req.need("number");
            List<JsonObject> plays = store.where("plays", "number", number);
            plays.sort(Comparator.comparingLong(p -> -n(p, "created")));
            return Views.liveItems(store, page(plays, req.page(), req.pageSize()));
        }, "/programme/live-list", "/programme/play-list");

        // ------------------------------------------------------------ 主持人主页
        r.on("/v2/star/info", req -> Views.host(store, store.need("accounts", "number", req.need("number"), "主持人"), req.uid()));
        r.on("/v2/star/programme-list", req -> {
            String number = req.need("number");
            List<JsonObject> plays = new ArrayList<>();
            for (JsonObject p : store.list("programmes")) {
                if (Views.strings(p, "hosts").contains(number)) {
                    plays.addAll(store.where("plays", "number", s(p, "number")));
                }
            }
            return Views.liveItems(store, page(plays, req.page(), req.pageSize()));
        });
        r.on("/star/life-list", req -> {
            JsonObject host = store.need("accounts", "number", req.need("number"), "主持人");
            List<JsonObject> plays = store.where("plays", "number", s(host, "live_id"));
            return Views.liveItems(store, page(plays, req.page(), req.pageSize()));
        });
        r.on("/v2/star/set-cover", req -> {
            JsonObject account = req.needUser();
            if (!s(account, "number").equals(req.need("host_id"))) {
                throw new Fail(Fail.BAD_REQUEST, "只能设置自己的封面");
            }
            account.addProperty("cover", req.need("cover"));
            return Views.status("1");
        });
        // 印象标签：hot 按次数，new 按时间
        r.on("/v2/star/label-list", req -> {
            String hostId = req.need("host_id");
            String viewer = req.uid();
            List<JsonObject> labels = store.where("host_labels", "host_id", hostId);
            if ("hot".equals(req.str("type"))) {
                labels.sort(Comparator.comparingLong(l -> -n(l, "num")));
            } else {
                labels.sort(Comparator.comparingLong(l -> -n(l, "created")));
            }
            JsonArray out = new JsonArray();
            for (JsonObject l : page(labels, req.page(), req.pageSize())) {
                JsonObject o = obj("id", s(l, "id"), "name", s(l, "name"), "num", s(l, "num"), "is_show", "1",
                        "is_del", "0", "created", s(l, "created"),
                        "is_click", Views.strings(l, "clickers").contains(viewer) ? "1" : "0");
                out.add(o);
            }
            return out;
        });
        r.on("/v2/star/label-click", req -> {
            String viewer = s(req.needUser(), "number");
            String hostId = req.need("host_id");
            for (String id : req.all("label_id")) {
                JsonObject l = store.first("host_labels", "id", id);
                if (l != null && hostId.equals(s(l, "host_id")) && !Views.strings(l, "clickers").contains(viewer)) {
                    l.addProperty("num", n(l, "num") + 1);
                    if (!l.has("clickers")) {
                        l.add("clickers", new JsonArray());
                    }
                    l.getAsJsonArray("clickers").add(viewer);
                }
            }
            return Views.status("1");
        });
    }

    /** 推荐主持人：没关注的主持人（不含自己） */
    static List<JsonObject> recommendHosts(Store store, String uid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject host : hostAccounts(store)) {
            if (!s(host, "number").equals(uid) && !Views.follows(store, uid, s(host, "number"), Views.FOLLOW_HOST)) {
                out.add(host);
            }
        }
        return out;
    }

    /** 首页分类内容：分类名 + 该分类的直播间 */
    /** The follow tab's row type rides on each host's flag: 4 followed, 5 recommended. */
    private static JsonArray flagged(JsonArray hosts, int flag) {
        for (int i = 0; i < hosts.size(); i++) {
            hosts.get(i).getAsJsonObject().addProperty("flag", flag);
        }
        return hosts;
    }

    private static JsonObject categoryContent(Store store, JsonObject c, int position, int page, int size) {
        String id = s(c, "id");
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : roomsLiveFirst(store)) {
            if (id.equals(s(room, "category_id"))) {
                rooms.add(room);
            }
        }
        JsonObject o = obj("category_id", id, "name", s(c, "name"), "category_icon", s(c, "icon"),
                "type", id, "ui_type", n(c, "ui_type"), "position", position);
        JsonArray content = new JsonArray();
        for (JsonObject room : page(rooms, page, size)) {
            JsonObject item = Views.liveItem(store, room);
            JsonObject host = Views.account(store, s(room, "host"));
            item.addProperty("obj_id", s(room, "number"));
            item.addProperty("type", n(room, "live_type"));
            item.addProperty("name", s(host, "nickname"));
            item.addProperty("avatar", s(host, "avatar"));
            item.addProperty("liveSourceType", n(room, "live_type"));
            content.add(item);
        }
        o.add("content", content);
        return o;
    }
}
