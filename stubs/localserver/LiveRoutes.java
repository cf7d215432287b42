/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: live rooms (start/enter/leave/end),
 * audience, room comments and likes, gifts with bean balances, link-mic requests, replays, votes
 * and PK (LiveApi and the vote/PK part of UserApi).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static localserver.Store.n;
import static localserver.Store.obj;
import static localserver.Store.page;
import static localserver.Store.s;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(Router r, Store store) {
        // ------------------------------------------------------------ 开播/进出/结束
        r.on("/live/start", req -> {
            JsonObject host = req.needUser();
            String number = req.str("number", s(host, "live_id"));
            if (number.isEmpty()) {
                throw new Fail(Fail.BAD_REQUEST, "没有可开播的直播间");
            }
            JsonObject room = Views.room(store, number);
            if (room == null) {
                room = store.add("rooms", obj("number", number, "room_id", "room-" + number, "host", s(host, "number"),
                        "live_type", req.integer("type", 2), "category_id", "", "show_spectators", 0,
                        "rtmp_url", "rtmp://127.0.0.1/live/" + number, "flv_url", "http://127.0.0.1/live/" + number + ".flv",
                        "hls_url", "http://127.0.0.1/live/" + number + ".m3u8"));
                if (s(host, "live_id").isEmpty()) {
                    host.addProperty("live_id", number);
                }
            }
            JsonObject p = store.first("programmes", "number", number);
            if (p == null ? !s(room, "host").equals(s(host, "number")) : !Views.strings(p, "hosts").contains(s(host, "number"))) {
                throw new Fail(Fail.BAD_REQUEST, "不是你的直播间");
            }
            room.addProperty("is_live", 1);
            room.addProperty("push_url", "rtmp://127.0.0.1/push/" + number);
            room.addProperty("start_time", Store.nowSeconds());
            room.addProperty("host", s(host, "number"));
            for (String k : new String[]{"title", "image", "period"}) {
                if (!req.str(k).isEmpty()) {
                    room.addProperty(k, req.str(k));
                }
            }
            if (!req.str("label").isEmpty()) {
                room.addProperty("topic", req.str("label"));
            }
            room.addProperty("income", 0);
            return liveData(store, room, req.uid());
        });
        r.on("/v2/live/enter", req -> {
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            String uid = req.uid();
            if (!uid.isEmpty() && store.count("audience", a -> uid.equals(s(a, "uid")) && s(a, "number").equals(s(room, "number"))) == 0) {
                store.add("audience", obj("number", s(room, "number"), "uid", uid, "joined", Store.nowSeconds()));
            }
            return liveData(store, room, uid);
        });
        r.on("/v2/live/play-enter", req -> {
            JsonObject play = store.need("plays", "play_id", req.need("play_id"), "回放");
            JsonObject room = Views.room(store, s(play, "number"));
            JsonObject d = liveData(store, room == null ? play : room, req.uid());
            d.addProperty("play_id", s(play, "play_id"));
            d.addProperty("title", s(play, "title"));
            d.addProperty("image", s(play, "image"));
            d.addProperty("hls_url", s(play, "hls_url"));
            d.addProperty("period", s(play, "period"));
            d.addProperty("is_live_ing", 0);
            d.addProperty("curSourceType", 0);
            JsonObject url = obj("hls_url", s(play, "hls_url"), "flv_url", "", "rtmp_url", "", "url_sign", "");
            d.add("play_url", url);
            return d;
        });
        r.on("/live/leave", req -> {
            String uid = req.uid();
            String number = req.need("number");
            store.remove("audience", a -> uid.equals(s(a, "uid")) && number.equals(s(a, "number")));
            return null;
        });
        r.on(req -> null, "/live/heart");
        // 结束页：type 2 主持人结束直播，回本场数据（PushEndBean）；type 1 听众看到的结束页，回推荐直播（List<LiveItemBean>）
        r.on("/live/end", req -> {
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            if (req.integer("type", 1) == 2) {
                if (!isHost(store, room, s(req.needUser(), "number"))) {
                    throw new Fail(Fail.BAD_REQUEST, "不是你的直播间");
                }
                // /live/finish 可能先结束了这一场：回它记下的本场数据
                return n(room, "is_live") != 1 && room.has("summary") ? room.get("summary") : endRoom(store, room);
            }
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject x : IndexRoutes.roomsLiveFirst(store)) {
                if (n(x, "is_live") == 1 && x != room) {
                    others.add(x);
                }
            }
            return Views.liveItems(store, others);
        });
        r.on("/live/finish", req -> {
            String uid = s(req.needUser(), "number");
            for (JsonObject room : store.where("rooms", x -> uid.equals(s(x, "host")) && n(x, "is_live") == 1)) {
                endRoom(store, room);
            }
            return null;
        });
        r.on("/live/random-enter", req -> {
            List<JsonObject> live = store.where("rooms", x -> n(x, "is_live") == 1);
            if (!req.str("id").isEmpty()) {
                JsonObject room = store.need("rooms", "number", req.str("id"), "直播间");
                return liveData(store, room, req.uid());
            }
            JsonArray out = new JsonArray();
            int index = 0;
            for (JsonObject play : store.list("plays")) {
                out.add(obj("play_id", s(play, "play_id"), "url", s(play, "hls_url"), "image", s(play, "image"),
                        "liveBasetype", 0, "index", index++));
            }
            for (JsonObject room : live) {
                out.add(obj("play_id", "", "url", s(room, "flv_url"), "image", s(room, "image"), "liveBasetype", 1,
                        "index", index++));
            }
            return out;
        });
        r.on("/live/del-play", req -> {
            String uid = s(req.needUser(), "number");
            JsonObject play = store.need("plays", "play_id", req.need("play_id"), "回放");
            if (!uid.equals(s(play, "host"))) {
                throw new Fail(Fail.BAD_REQUEST, "只能删除自己的回放");
            }
            store.remove("plays", x -> x == play);
            return null;
        });
        r.on("/live/get-label", req -> Store.array(store.list("live_labels")));
        r.on("/live/inform", req -> {
            store.add("reports", obj("uid", req.uid(), "number", req.str("number"), "content", req.str("content"),
                    "type", req.str("type"), "mid", req.str("mid"), "kind", "live", "created", Store.nowSeconds()));
            return null;
        });
        // 垫片校验：live_status 0 已结束，1 直播中，2 正在插播房间的广告（房间的 ad）
        r.on("/live/is-ad", req -> {
            JsonObject room = Views.room(store, req.need("pid"));
            JsonElement ad = room == null ? null : room.get("ad");
            boolean live = room != null && n(room, "is_live") == 1;
            JsonObject d = obj("number", req.str("pid"), "live_status", !live ? "0" : ad != null ? "2" : "1");
            if (ad != null) {
                d.add("ad_info", ad);
            }
            return d;
        });

        // ------------------------------------------------------------ 观众、@、留言、点赞
        r.on("/live/list-audience", req -> {
            String number = req.need("number");
            JsonArray out = new JsonArray();
            for (JsonObject a : page(store.where("audience", "number", number), req.page(), req.pageSize())) {
                JsonObject account = Views.account(store, s(a, "uid"));
                if (account != null) {
                    out.add(Views.user(store, account, req.uid()));
                }
            }
            return out;
        });
        r.on("/v2/live/user-online-list", req -> {
            String number = req.need("number");
            JsonObject room = Views.room(store, number);
            JsonArray all = new JsonArray();
            JsonArray active = new JsonArray();
            for (JsonObject a : page(store.where("audience", "number", number), req.page(), req.pageSize())) {
                JsonObject account = Views.account(store, s(a, "uid"));
                if (account != null) {
                    // viewType：客户端列表的行类型（2 主持人，3 观众，4 活跃用户）
                    all.add(withType(Views.atUser(account), 3));
                    String uid = s(account, "number");
                    if (store.count("live_comments", c -> uid.equals(s(c, "uid")) && number.equals(s(c, "number"))) > 0) {
                        active.add(withType(Views.atUser(account), 4));
                    }
                }
            }
            JsonArray hosts = new JsonArray();
            JsonObject host = room == null ? null : Views.account(store, s(room, "host"));
            if (host != null) {
                hosts.add(withType(Views.atUser(host), 2));
            }
            JsonObject d = new JsonObject();
            d.add("active_user", active);
            d.add("all_user", all);
            d.add("hosts", hosts);
            return d;
        });
        r.on(req -> {
            String number = req.need("number");
            String keyword = req.str("keyword");
            boolean prefix = req.path.contains("prefix");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : store.where("audience", "number", number)) {
                JsonObject account = Views.account(store, s(a, "uid"));
                String nick = s(account, "nickname");
                if (account != null && (prefix ? nick.startsWith(keyword) : nick.contains(keyword))) {
                    out.add(Views.atUser(account));
                }
            }
            return Store.array(prefix ? out : page(out, req.page(), req.pageSize()));
        }, "/v2/live/search-spectator", "/v2/live/search-prefix-spectator");
        r.on("/v2/live/user-online-msg", req -> {
            JsonObject account = req.needUser();
            store.add("live_comments", obj("number", req.need("number"), "uid", s(account, "number"),
                    "content", req.str("content"), "at_json", req.str("at_json"), "created", Store.nowSeconds()));
            return Views.status("1");
        });
        // 直播间发言：status 1 成功，0 被禁言，2 含敏感词，3 直播已结束
        r.on("/live/commentV2", req -> {
            JsonObject account = req.needUser();
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            String number = s(room, "number");
            String uid = s(account, "number");
            String content = req.need("comment");
            int status;
            if (role(store, room, uid, "banned")) {
                status = 0;
            } else if (sensitive(store, content)) {
                status = 2;
            } else if (n(room, "is_live") != 1) {
                status = 3;
            } else {
                status = 1;
            }
            JsonObject c = obj("cid", store.nextId(), "number", number, "uid", uid,
                    "content", content, "created", String.valueOf(Store.nowSeconds()));
            if (status == 1) {
                store.add("live_comments", c);
            }
            JsonObject out = comment(c, account);
            out.addProperty("status", status);
            return out;
        });
        // 回放留言：status 2 含敏感词
        r.on("/v2/live/play-comment-v2", req -> {
            JsonObject account = req.needUser();
            String content = req.need("content");
            JsonObject c = obj("cid", store.nextId(), "play_id", req.need("play_id"),
                    "number", req.str("number"), "period", req.str("period"), "uid", s(account, "number"),
                    "content", content, "created", String.valueOf(Store.nowSeconds()));
            boolean bad = sensitive(store, content);
            if (!bad) {
                store.add("play_comments", c);
            }
            JsonObject out = comment(c, account);
            out.addProperty("status", bad ? 2 : 1);
            return out;
        });
        r.on("/v2/live/play-comment-list-v2", req -> {
            String playId = req.need("play_id");
            List<JsonObject> list = store.where("play_comments", "play_id", playId);
            java.util.Collections.reverse(list);
            JsonArray out = new JsonArray();
            for (JsonObject c : page(list, req.page(), req.pageSize())) {
                JsonObject account = Views.account(store, s(c, "uid"));
                out.add(obj("number", s(c, "uid"), "nickname", s(account, "nickname"), "avatar", s(account, "avatar"),
                        "comment", s(c, "content"), "created", n(c, "created")));
            }
            return out;
        });
        r.on("/live/star", req -> {
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            room.addProperty("stars", n(room, "stars") + Math.max(1, req.integer("count", 1)));
            return null;
        });
        r.on("/v2/live/live-star", req -> {
            String uid = s(req.needUser(), "number");
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            String key = "live:" + s(room, "number") + ":" + req.str("period");
            return Views.status(toggleStar(store, uid, key, room) ? "1" : "0");
        });
        r.on("/v2/live/play-star", req -> {
            String uid = s(req.needUser(), "number");
            JsonObject play = store.need("plays", "play_id", req.need("play_id"), "回放");
            return Views.status(toggleStar(store, uid, "play:" + s(play, "play_id"), play) ? "1" : "0");
        });

        // ------------------------------------------------------------ 礼物（花金豆）
        r.on("/v2/live/gift-list", req -> Store.array(store.list("gifts")));
        r.on(req -> {
            JsonObject account = req.needUser();
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            JsonObject gift = store.need("gifts", "id", req.need("giftId"), "礼物");
            int count = Math.max(1, req.integer("count", 1));
            boolean free = req.path.contains("free");
            // status 0：礼物无效（已下架或类型不对），1：送出
            if (free != "1".equals(s(gift, "is_free"))) {
                JsonObject b = Views.balance(account);
                b.addProperty("status", "0");
                return b;
            }
            long cost = free ? 0 : n(gift, "price") * count;
            if (n(account, "beans") < cost) {
                throw new Fail(Fail.BAD_REQUEST, "金豆不足，请充值");
            }
            account.addProperty("beans", n(account, "beans") - cost);
            JsonObject host = Views.account(store, s(room, "host"));
            if (host != null && cost > 0) {
                host.addProperty("gift", n(host, "gift") + cost);
                // 主持人收益（分）：按 1 元可买的金豆数折算
                host.addProperty("earn", n(host, "earn") + cost * 100 / WalletRoutes.beansFor(store, 100));
            }
            room.addProperty("income", n(room, "income") + cost);
            store.add("gift_log", obj("sn", req.str("sn"), "from", s(account, "number"), "to", s(room, "host"),
                    "number", s(room, "number"), "gift_id", s(gift, "id"), "gift_name", s(gift, "name"),
                    "num", count, "amount", cost, "created", Store.nowSeconds()));
            return Views.balance(account);
        }, "/v2/live/gift", "/live/free-gift");
        r.on("/v2/live/bonus-balance", req -> Views.balance(req.needUser()));
        r.on("/v2/live/bonus-log", req -> {
            String number = req.need("number");
            String uid = req.uid();
            // 自己在这个直播间发的红包
            List<JsonObject> list = store.where("bonuses", x -> number.equals(s(x, "number")) && uid.equals(s(x, "uid")));
            java.util.Collections.reverse(list);
            JsonArray out = new JsonArray();
            for (JsonObject b : page(list, req.page(), req.pageSize())) {
                out.add(WalletRoutes.bonus(store, b, uid));
            }
            return out;
        });

        // ------------------------------------------------------------ 连麦
        // 听众申请（number = 直播间）；记录里 status 0 等待，1 已接通
        r.on("/livelink/apply", req -> {
            JsonObject account = req.needUser();
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            if (n(room, "link_enabled") != 1) {
                throw new Fail(Fail.BAD_REQUEST, "主持人未开启连麦");
            }
            String uid = s(account, "number");
            JsonObject l = obj("number", s(room, "number"), "uid", uid, "status", "0", "created", Store.nowSeconds());
            JsonObject out = linkMic(store, l);
            // status 1 申请已提交（带推流地址），3 已被禁言
            if (role(store, room, uid, "banned")) {
                out.addProperty("status", "3");
                return out;
            }
            store.remove("linkmic", x -> uid.equals(s(x, "uid")) && s(room, "number").equals(s(x, "number")));
            store.add("linkmic", l);
            out.addProperty("status", "1");
            linkSay(room, "applyLink", obj("uid", uid));
            return out;
        });
        // 主持人接通某听众（number = 听众编号，type = 主持人当前的播放源：0 视频，4 纯音频）
        r.on("/livelink/start", req -> {
            String host = s(req.needUser(), "number");
            String uid = req.need("number");
            JsonObject l = findLink(store, host, uid);
            l.addProperty("status", "1");
            l.addProperty("type", req.integer("type", 0));
            JsonObject out = linkMic(store, l);
            linkSay(store.first("rooms", "number", s(l, "number")), "startLink", obj("uid", uid,
                    "nickname", s(out, "nickname"), "avatar", s(out, "avatar"), "pull", linkUrl(l)));
            return out;
        });
        r.on("/livelink/enable", req -> {
            JsonObject account = req.needUser();
            JsonObject room = store.need("rooms", "number", s(account, "live_id"), "直播间");
            room.addProperty("link_enabled", 1);
            linkSay(room, "enableLink", obj("uid", s(account, "number")));
            return obj("number", s(room, "number"), "status", "1");
        });
        r.on("/v2/livelink/enable", req -> {
            String host = s(req.needUser(), "number");
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            if (!host.equals(s(room, "host"))) {
                throw new Fail(Fail.BAD_REQUEST, "不是你的直播间");
            }
            room.addProperty("link_enabled", 1);
            linkSay(room, "enableLink", obj("uid", host));
            return Views.status("1");
        });
        // 主持人连线心跳：记在自己正在直播的房间上
        r.on("/livelink/heart", req -> {
            JsonObject room = store.need("rooms", "number", s(req.needUser(), "live_id"), "直播间");
            if (n(room, "is_live") != 1) {
                throw new Fail(Fail.BAD_REQUEST, "直播已结束");
            }
            room.addProperty("link_heart", Store.nowSeconds());
            return Views.status("1");
        });
        r.on("/livelink/lists", req -> {
            String host = s(req.needUser(), "number");
            JsonArray out = new JsonArray();
            for (JsonObject room : store.where("rooms", "host", host)) {
                for (JsonObject l : store.where("linkmic", "number", s(room, "number"))) {
                    out.add(linkMic(store, l));
                }
            }
            return out;
        });
        r.on(req -> {
            String host = s(req.needUser(), "number");
            String number = req.str("number");
            for (JsonObject room : store.where("rooms", "host", host)) {
                if (number.isEmpty() || number.equals(s(room, "number"))) {
                    room.addProperty("link_enabled", 0);
                    store.remove("linkmic", l -> s(room, "number").equals(s(l, "number")));
                    linkSay(room, "destroyLink", obj());
                }
            }
            return req.path.startsWith("/v2") ? Views.status("1") : obj("status", "0");
        }, "/livelink/destroy", "/v2/livelink/destroy");
        // 主持人挂断本直播间正在连线的听众（number = 直播间，App 传的是自己的直播间编号）
        r.on("/livelink/close", req -> {
            String host = s(req.needUser(), "number");
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            if (!host.equals(s(room, "host"))) {
                throw new Fail(Fail.BAD_REQUEST, "不是你的直播间");
            }
            for (JsonObject l : store.where("linkmic", "number", s(room, "number"))) {
                if ("1".equals(s(l, "status"))) {
                    store.remove("linkmic", x -> x == l);
                    linkSay(room, "destroyLink", obj("uid", s(l, "uid"),
                            "nickname", s(Views.account(store, s(l, "uid")), "nickname")));
                }
            }
            return Views.status("1");
        });
        // 听众取消自己的申请（number = 直播间）
        r.on("/livelink/cancel", req -> {
            String uid = s(req.needUser(), "number");
            String number = req.need("number");
            store.remove("linkmic", l -> uid.equals(s(l, "uid")) && number.equals(s(l, "number")));
            JsonObject room = store.first("rooms", "number", number);
            if (room != null) {
                linkSay(room, "cancelLink", obj("uid", uid));
            }
            return Views.status("1");
        });

        // ------------------------------------------------------------ 投票与 PK（status 1 未开启，2 进行中，3 已结束）
        Router.Handler create = req -> {
            JsonObject account = req.needUser();
            JsonObject vote = obj("vid", store.nextId(), "owner", s(account, "number"), "number", s(account, "live_id"),
                    "topic", req.need("topic"), "period_end", req.integer("period_end", 0), "period_start", 0,
                    "status", 1, "type", req.path.contains("pk") ? 2 : 1, "created", Store.nowSeconds());
            vote.add("item", items(store, req.all("item")));
            store.add("votes", vote);
            return voteView(store, vote, s(account, "number"));
        };
        r.on(create, "/v2/my/created-vote", "/v2/my/created-pk");
        r.on("/v2/my/vote-edit", req -> {
            JsonObject vote = ownVote(store, req);
            vote.addProperty("topic", req.str("topic", s(vote, "topic")));
            vote.addProperty("period_end", req.integer("period_end", (int) n(vote, "period_end")));
            if (!req.all("item").isEmpty()) {
                vote.add("item", items(store, req.all("item")));
            }
            return null;
        });
        r.on("/v2/my/vote-del", req -> {
            JsonObject vote = ownVote(store, req);
            store.remove("votes", x -> x == vote);
            return null;
        });
        r.on(req -> {
            JsonObject vote = ownVote(store, req);
            if (!req.str("number").isEmpty()) {
                vote.addProperty("number", req.str("number"));
            }
            vote.addProperty("status", 2);
            vote.addProperty("period_start", Store.nowSeconds());
            voteSay(store, vote, "start");
            return voteView(store, vote, req.uid());
        }, "/v2/my/vote-start", "/v2/my/pk-start");
        r.on(req -> {
            JsonObject vote = ownVote(store, req);
            vote.addProperty("status", 3);
            voteSay(store, vote, "finish");
            return voteView(store, vote, req.uid());
        }, "/v2/my/vote-finish", "/v2/my/pk-finish");
        r.on("/v2/user/vote-info", req -> voteView(store, store.need("votes", "vid", req.need("vid"), "投票"), req.uid()));
        r.on("/v2/user/choice-vote", req -> {
            String uid = s(req.needUser(), "number");
            JsonObject vote = store.need("votes", "vid", req.need("vid"), "投票");
            if (n(vote, "status") != 2) {
                throw new Fail(Fail.BAD_REQUEST, "投票未开始或已结束");
            }
            String itemId = req.need("item_id");
            if (store.count("vote_choices", c -> uid.equals(s(c, "uid")) && s(vote, "vid").equals(s(c, "vid"))) > 0) {
                throw new Fail(Fail.BAD_REQUEST, "您已投过票");
            }
            boolean found = false;
            for (JsonElement e : vote.getAsJsonArray("item")) {
                found |= itemId.equals(s(e.getAsJsonObject(), "item_id"));
            }
            if (!found) {
                throw new Fail(Fail.BAD_REQUEST, "没有这个选项");
            }
            store.add("vote_choices", obj("uid", uid, "vid", s(vote, "vid"), "item_id", itemId,
                    "period", req.str("period"), "created", Store.nowSeconds()));
            return null;
        });
        r.on(req -> {
            String uid = s(req.needUser(), "number");
            int type = req.path.contains("pk") ? 2 : 1;
            boolean log = req.path.contains("log");
            JsonArray out = new JsonArray();
            for (JsonObject v : store.where("votes", x -> uid.equals(s(x, "owner")) && n(x, "type") == type
                    && (n(x, "status") == 3) == log)) {
                out.add(voteView(store, v, uid));
            }
            return out;
        }, "/v2/my/vote-list", "/v2/my/vote-log-list", "/v2/my/pk-list", "/v2/my/pk-log-list");
        r.on("/v2/programme/vote-list", req -> {
            String pid = req.need("pid");
            JsonArray out = new JsonArray();
            for (JsonObject v : store.where("votes", x -> pid.equals(s(x, "number")) && n(x, "status") >= 1)) {
                out.add(voteView(store, v, req.uid()));
            }
            return out;
        });
    }

    // ---------------------------------------------------------------- 视图

    /** LiveData：进直播间时客户端读的全部；star 为看的人在房间里的身份（2 主持人，3 管理员，1 其他）；is_obj 为是否已关注（节目直播关注节目，生活直播关注主持人）；type 为播放源（房间的 source：0 视频，4 纯音频） */
    static JsonObject liveData(Store store, JsonObject room, String viewer) {
        String number = s(room, "number");
        JsonObject host = Views.account(store, s(room, "host"));
        JsonObject p = store.first("programmes", "number", number);
        JsonObject d = obj("room_id", s(room, "room_id"), "number", number, "nickname", s(host, "nickname"),
                "avatar", s(host, "avatar"), "title", s(room, "title"), "topic", s(room, "topic"),
                "image", s(room, "image"), "live_type", n(room, "live_type"), "type", n(room, "source"),
                "curSourceType", 1, "star", isHost(store, room, viewer) ? 2 : role(store, room, viewer, "manage") ? 3 : 1,
                "is_stars", store.count("stars", x -> viewer.equals(s(x, "uid")) && s(x, "key").startsWith("live:" + number)) > 0 ? 1 : 0,
                "channel_name", s(p == null ? host : p, "channel_name"), "radio_name", s(p == null ? host : p, "radio_name"),
                "channel_id", s(p == null ? host : p, "channel_id"), "is_test", 0,
                "push", s(room, "push_url"), "status", n(room, "is_live") == 1 ? "1" : "0",
                "start_time", n(room, "start_time"), "is_obj", (p != null ? Views.follows(store, viewer, number, Views.FOLLOW_PROGRAMME)
                        : Views.follows(store, viewer, s(room, "host"), Views.FOLLOW_HOST)) ? "1" : "0",
                "viewers", store.count("audience", a -> number.equals(s(a, "number"))) + n(room, "show_spectators"),
                "income", n(room, "income"), "stars", n(room, "stars"), "is_end", n(room, "is_live") == 1 ? 0 : 1,
                "play_id", "", "hls_url", s(room, "hls_url"), "period", s(room, "period"),
                "host_name", s(host, "nickname"), "show_spectators", 1,
                "live_time", n(room, "start_time") == 0 ? 0 : Store.nowSeconds() - n(room, "start_time"),
                "is_live_ing", n(room, "is_live"), "is_delete", 0);
        d.add("play_url", obj("rtmp_url", s(room, "rtmp_url"), "flv_url", s(room, "flv_url"),
                "hls_url", s(room, "hls_url"), "url_sign", ""));
        JsonArray person = new JsonArray();
        for (JsonObject a : store.where("audience", "number", number)) {
            JsonObject account = Views.account(store, s(a, "uid"));
            if (account != null) {
                person.add(Views.user(store, account, viewer));
            }
        }
        d.add("person", person);
        JsonArray hosts = new JsonArray();
        if (p != null) {
            for (String h : Views.strings(p, "hosts")) {
                JsonObject account = Views.account(store, h);
                if (account != null) {
                    hosts.add(Views.host(store, account, viewer));
                }
            }
        } else if (host != null) {
            hosts.add(Views.host(store, host, viewer));
        }
        d.add("programme_hosts", hosts);
        JsonObject linked = null;
        for (JsonObject l : store.where("linkmic", "number", number)) {
            if ("1".equals(s(l, "status"))) {
                linked = l;
            }
        }
        JsonObject linkUser = linked == null ? null : Views.account(store, s(linked, "uid"));
        d.add("link_data", obj("is_link", n(room, "link_enabled"), "link_status", linked == null ? 0 : 1,
                "link_count", store.count("linkmic", l -> number.equals(s(l, "number"))),
                "link_host_url", s(room, "rtmp_url"), "link_user_url", linked == null ? "" : linkUrl(linked),
                "pullUrl", linked == null ? "" : linkUrl(linked), "pushUrl", linked == null ? "" : linkUrl(linked),
                "link_user_number", s(linkUser, "number"), "link_user_nickname", s(linkUser, "nickname"),
                "link_user_avatar", s(linkUser, "avatar")));
        for (JsonObject v : store.where("votes", x -> number.equals(s(x, "number")) && n(x, "status") == 2)) {
            d.add(n(v, "type") == 2 ? "pk_data" : "vote_data", voteView(store, v, viewer));
        }
        if (room.has("ad")) {
            d.add("ad", room.get("ad"));
        }
        return d;
    }

    static boolean isHost(Store store, JsonObject room, String uid) {
        if (uid.isEmpty()) {
            return false;
        }
        JsonObject p = store.first("programmes", "number", s(room, "number"));
        return uid.equals(s(room, "host")) || (p != null && Views.strings(p, "hosts").contains(uid));
    }

    /** 是否在该直播间（或其主持人）的名单里：manage 管理员，banned 禁言（/user/add-black 记入） */
    static boolean role(Store store, JsonObject room, String uid, String type) {
        return !uid.isEmpty() && store.count("blacks", b -> uid.equals(s(b, "number")) && type.equals(s(b, "type"))
                && (s(room, "number").equals(s(b, "live_id")) || isHost(store, room, s(b, "live_id")))) > 0;
    }

    /** 名单的范围 liveId（直播间号或主持人号）是否属于 owner（主持人号或直播间号） */
    static boolean sameScope(Store store, String liveId, String owner) {
        if (liveId.equals(owner)) {
            return true;
        }
        JsonObject room = Views.room(store, liveId);
        return room != null && isHost(store, room, owner);
    }

    static boolean sensitive(Store store, String content) {
        for (JsonObject w : store.list("sensitive_words")) {
            if (!s(w, "word").isEmpty() && content.contains(s(w, "word"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject endRoom(Store store, JsonObject room) {
        String number = s(room, "number");
        long liveTime = n(room, "start_time") == 0 ? 0 : Store.nowSeconds() - n(room, "start_time");
        int spectators = store.count("audience", a -> number.equals(s(a, "number")));
        JsonObject summary = obj("live_time", liveTime, "show_spectators", spectators,
                "fans", Views.fans(store, s(room, "host"), Views.FOLLOW_HOST), "stars_number", n(room, "stars"),
                "gifts_number", store.count("gift_log", g -> number.equals(s(g, "number"))
                        && n(g, "created") >= n(room, "start_time")), "income", n(room, "income"));
        room.add("summary", summary);
        room.addProperty("is_live", 0);
        room.addProperty("link_enabled", 0);
        // 通知房间里的听众：直播结束（time 为本场开播时间，num 为看过的人数）
        linkSay(room, "finish2", obj("time", n(room, "start_time"), "num", spectators));
        store.remove("audience", a -> number.equals(s(a, "number")));
        store.remove("linkmic", l -> number.equals(s(l, "number")));
        for (JsonObject v : store.where("votes", x -> number.equals(s(x, "number")) && n(x, "status") == 2)) {
            v.addProperty("status", 3);
        }
        if (!s(room, "hls_url").isEmpty()) {
            store.add("plays", obj("play_id", store.nextId(), "number", number, "host", s(room, "host"),
                    "title", s(room, "title"), "image", s(room, "image"), "hls_url", s(room, "hls_url"),
                    "period", s(room, "period"), "live_type", n(room, "live_type"), "live_time", String.valueOf(liveTime),
                    "created", Store.nowSeconds()));
        }
        return summary;
    }

    private static JsonObject comment(JsonObject c, JsonObject account) {
        return obj("cid", s(c, "cid"), "uid", s(account, "number"), "name", s(account, "nickname"),
                "avatar", s(account, "avatar"), "content", s(c, "content"), "created", s(c, "created"),
                "status", 1, "star", 0, "is_star", 0, "is_del", 0, "is_delete", 1);
    }

    /** 点赞开关：点过再点为取消；回 true 表示现在是赞 */
    private static boolean toggleStar(Store store, String uid, String key, JsonObject target) {
        if (store.remove("stars", x -> uid.equals(s(x, "uid")) && key.equals(s(x, "key"))) > 0) {
            target.addProperty("stars", Math.max(0, n(target, "stars") - 1));
            return false;
        }
        store.add("stars", obj("uid", uid, "key", key));
        target.addProperty("stars", n(target, "stars") + 1);
        return true;
    }

    private static JsonObject findLink(Store store, String host, String uid) {
        for (JsonObject room : store.where("rooms", "host", host)) {
            for (JsonObject l : store.where("linkmic", "number", s(room, "number"))) {
                if (uid.equals(s(l, "uid"))) {
                    return l;
                }
            }
        }
        throw new Fail(Fail.NOT_FOUND, "连麦申请不存在");
    }

    /** 连麦状态消息经 IM 服务端发到直播间（聊天室 room_id），content 为 LinkMsgBean 读取的 JSON 串 */
    private static void linkSay(JsonObject room, String action, JsonObject content) {
        JsonObject m = obj("action", action, "uid", "system", "nickname", "", "avatar", "", "identity", "",
                "content", content.toString());
        JsonArray list = new JsonArray();
        list.add(m);
        JsonObject body = new JsonObject();
        body.add("content", list);
        io.rong.imlib.RongIMClient.deliver("system", "CHATROOM", s(room, "room_id"), "app:RoomMsg",
                body.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** 投票与 PK 的开始、结束经 IM 服务端告知直播间：startvote/finishvote、startpk/finishpk */
    private static void voteSay(Store store, JsonObject vote, String what) {
        JsonObject room = store.first("rooms", "number", s(vote, "number"));
        if (room != null && n(room, "is_live") == 1) {
            linkSay(room, what + (n(vote, "type") == 2 ? "pk" : "vote"), obj("vid", s(vote, "vid"),
                    "topic", s(vote, "topic"), "period_start", n(vote, "period_start"), "period_end", n(vote, "period_end")));
        }
    }

    private static String linkUrl(JsonObject l) {
        return "rtmp://127.0.0.1/link/" + s(l, "number") + "-" + s(l, "uid");
    }

    private static JsonObject linkMic(Store store, JsonObject l) {
        JsonObject account = Views.account(store, s(l, "uid"));
        JsonObject o = obj("number", s(l, "uid"), "nickname", s(account, "nickname"), "avatar", s(account, "avatar"),
                "star", s(account, "star"), "slogan", s(account, "slogan"), "gender", s(account, "gender"),
                "status", s(l, "status"));
        String url = linkUrl(l);
        o.add("stream", obj("push", url, "rtmp_url", url, "hls_url", "", "flv_url", ""));
        o.add("pull", obj("rtmp", url, "flv", "", "hls", ""));
        return o;
    }

    private static JsonArray items(Store store, List<String> texts) {
        JsonArray items = new JsonArray();
        for (String text : texts) {
            if (!text.isEmpty()) {
                items.add(obj("item_id", store.nextId(), "msg", text));
            }
        }
        return items;
    }

    private static JsonObject ownVote(Store store, Req req) {
        String uid = s(req.needUser(), "number");
        JsonObject vote = store.need("votes", "vid", req.need("vid"), "投票");
        if (!uid.equals(s(vote, "owner"))) {
            throw new Fail(Fail.BAD_REQUEST, "不是你创建的投票");
        }
        return vote;
    }

    /** VoteBean：选项带票数、总票数与我投的哪项 */
    static JsonObject voteView(Store store, JsonObject vote, String viewer) {
        String vid = s(vote, "vid");
        List<JsonObject> choices = store.where("vote_choices", "vid", vid);
        String mine = "";
        for (JsonObject c : choices) {
            if (viewer.equals(s(c, "uid"))) {
                mine = s(c, "item_id");
            }
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : vote.getAsJsonArray("item")) {
            String itemId = s(e.getAsJsonObject(), "item_id");
            int count = 0;
            for (JsonObject c : choices) {
                if (itemId.equals(s(c, "item_id"))) {
                    count++;
                }
            }
            items.add(obj("item_id", itemId, "msg", s(e.getAsJsonObject(), "msg"), "count", count,
                    "sum_count", choices.size(), "is_vote", itemId.equals(mine) ? 1 : 0));
        }
        JsonObject o = obj("vid", vid, "topic", s(vote, "topic"), "period_start", n(vote, "period_start"),
                "period_end", n(vote, "period_end"), "status", n(vote, "status"), "type", n(vote, "type"),
                "is_vote", mine.isEmpty() ? 0 : 1, "is_voting", n(vote, "status") == 2 ? 1 : 0);
        o.add("item", items);
        return o;
    }

    private static JsonObject withType(JsonObject user, int viewType) {
        user.addProperty("viewType", viewType);
        return user;
    }
}
