/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: moments (动态) with photos or video,
 * topics, comments, replies, likes and the "my messages" list (MomentApi).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static localserver.Store.n;
import static localserver.Store.obj;
import static localserver.Store.page;
import static localserver.Store.s;

final class MomentRoutes {

    private MomentRoutes() {
    }

    static void register(Router r, Store store) {
        // ------------------------------------------------------------ 发布与删除
        Router.Handler publish = req -> {
            JsonObject account = req.needUser();
            String content = req.str("content");
            String image = req.str("image");
            String video = req.str("video");
            if (content.trim().isEmpty() && image.isEmpty() && video.isEmpty()) {
                throw new Fail(Fail.BAD_REQUEST, "发布动态不能为空");
            }
            String tid = req.str("tid");
            if (!tid.isEmpty()) {
                store.need("topics", "tid", tid, "话题");
            }
            JsonObject m = store.add("moments", obj("mid", store.nextId(), "uid", s(account, "number"),
                    "content", content, "image", image, "ratio", req.str("ratio"), "video", video,
                    "cover", req.str("cover"), "tid", tid, "created", Store.nowSeconds(), "stars", 0));
            JsonObject d = obj("type", 0);
            d.add("data", moment(store, m, s(account, "number")));
            return d;
        };
        r.on(publish, "/v2/moment/release", "/v2/moment/topic-moment-reply");
        r.on("/moment/delete", req -> {
            JsonObject m = own(store, "moments", "mid", req.need("mid"), req);
            String mid = s(m, "mid");
            store.remove("moments", x -> x == m);
            store.remove("moment_comments", c -> mid.equals(s(c, "mid")));
            store.remove("moment_replies", c -> mid.equals(s(c, "mid")));
            return null;
        });

        // ------------------------------------------------------------ 列表
        r.on("/v2/moment/lists", req -> {
            List<JsonObject> list = newestFirst(store.list("moments"));
            if ("hot".equals(req.str("type"))) {
                list.sort(Comparator.comparingLong(m -> -(likes(store, s(m, "mid")) + comments(store, s(m, "mid")))));
            }
            return moments(store, page(list, req.page(), req.pageSize()), req.uid());
        });
        r.on("/v2/moment/follow-lists", req -> {
            String uid = s(req.needUser(), "number");
            List<JsonObject> list = newestFirst(store.where("moments",
                    m -> Views.follows(store, uid, s(m, "uid"), Views.FOLLOW_HOST)));
            return moments(store, page(list, req.page(), req.pageSize()), uid);
        });
        r.on("/v2/moment/my-lists", req -> {
            String number = req.str("number", req.uid());
            return moments(store, page(newestFirst(store.where("moments", "uid", number)), req.page(), req.pageSize()), req.uid());
        });
        r.on("/v2/moment/topic-moment-lists", req -> {
            String tid = req.need("tid");
            return moments(store, page(newestFirst(store.where("moments", "tid", tid)), req.page(), req.pageSize()), req.uid());
        });
        r.on("/v2/moment/info", req -> {
            String mid = req.need("mid");
            JsonObject m = store.first("moments", "mid", mid);
            if (m == null) {
                // 客户端看 is_del==1 关掉详情页
                return obj("mid", mid, "is_del", 1);
            }
            return moment(store, m, req.uid());
        });

        // ------------------------------------------------------------ 话题
        r.on("/v2/moment/topic-list", req -> Store.array(page(store.list("topics"), req.page(), req.pageSize())));
        r.on("/v2/moment/check-topic", req -> Views.status(store.first("topics", "tid", req.need("tid")) == null ? "0" : "1"));

        // ------------------------------------------------------------ 评论与回复
        r.on("/moment/comment", req -> {
            JsonObject account = req.needUser();
            JsonObject m = store.first("moments", "mid", req.need("mid"));
            if (m == null) {
                // 动态已被删除：客户端看 is_del==1 关掉详情页
                return obj("mid", req.str("mid"), "is_del", 1);
            }
            String content = req.need("content");
            JsonObject c = store.add("moment_comments", obj("cid", store.nextId(), "mid", s(m, "mid"),
                    "uid", s(account, "number"), "content", content, "created", Store.nowSeconds(), "read", 0,
                    "to", s(m, "uid")));
            return comment(store, c, s(account, "number"));
        });
        r.on("/moment/reply", req -> {
            JsonObject account = req.needUser();
            JsonObject c = store.first("moment_comments", "cid", req.need("cid"));
            if (c == null) {
                return obj("cid", req.str("cid"), "is_del", 1);
            }
            String content = req.need("content");
            JsonObject reply = store.add("moment_replies", obj("rid", store.nextId(), "cid", s(c, "cid"),
                    "mid", s(c, "mid"), "uid", s(account, "number"), "content", content,
                    "created", Store.nowSeconds(), "read", 0, "to", s(c, "uid")));
            return reply(store, reply, s(account, "number"));
        });
        r.on("/v2/moment/comment-list", req -> {
            String mid = req.need("mid");
            List<JsonObject> list = store.where("moment_comments", "mid", mid);
            Collections.reverse(list);
            JsonArray items = new JsonArray();
            for (JsonObject c : page(list, req.page(), req.pageSize())) {
                items.add(comment(store, c, req.uid()));
            }
            JsonObject d = new JsonObject();
            d.add("list", items);
            d.addProperty("num", list.size());
            return d;
        });
        // 展开更多回复：评论带着的首条回复之后的那些
        r.on("/v2/moment/reply-list", req -> {
            JsonArray out = new JsonArray();
            List<JsonObject> replies = store.where("moment_replies", "cid", req.need("cid"));
            for (JsonObject reply : replies.subList(Math.min(1, replies.size()), replies.size())) {
                out.add(reply(store, reply, req.uid()));
            }
            return out;
        });
        r.on("/moment/comment-delete", req -> {
            JsonObject c = own(store, "moment_comments", "cid", req.need("cid"), req);
            store.remove("moment_comments", x -> x == c);
            store.remove("moment_replies", x -> s(c, "cid").equals(s(x, "cid")));
            return null;
        });
        // 回复以 rid 删除（参数名沿用 cid）
        r.on("/moment/reply-delete", req -> {
            JsonObject reply = own(store, "moment_replies", "rid", req.need("cid"), req);
            store.remove("moment_replies", x -> x == reply);
            return null;
        });

        // ------------------------------------------------------------ 点赞
        r.on("/moment/starV2", req -> {
            String uid = s(req.needUser(), "number");
            JsonObject m = store.need("moments", "mid", req.need("mid"), "动态");
            String key = "moment:" + s(m, "mid");
            if (store.count("stars", x -> uid.equals(s(x, "uid")) && key.equals(s(x, "key"))) == 0) {
                store.add("stars", obj("uid", uid, "key", key, "to", s(m, "uid"), "mid", s(m, "mid"),
                        "created", Store.nowSeconds(), "read", 0));
            }
            return null;
        });
        r.on("/moment/del-star", req -> {
            String uid = s(req.needUser(), "number");
            String key = "moment:" + req.need("mid");
            store.remove("stars", x -> uid.equals(s(x, "uid")) && key.equals(s(x, "key")));
            return null;
        });
        // 评论（type comment 或 1）或回复（type reply 或 2）点赞与取消
        r.on(req -> {
            String uid = s(req.needUser(), "number");
            String id = req.need("id");
            String type = req.str("type", "1");
            String key = ("2".equals(type) || "reply".equals(type) ? "reply:" : "comment:") + id;
            store.remove("stars", x -> uid.equals(s(x, "uid")) && key.equals(s(x, "key")));
            if (!req.path.contains("cancel")) {
                store.add("stars", obj("uid", uid, "key", key));
            }
            return obj("id", id, "type", type);
        }, "/v2/moment/comment-star", "/v2/moment/comment-cancel-star");

        // ------------------------------------------------------------ 我的消息（评论、回复、点赞）
        r.on("/moment/my-message", req -> {
            String uid = s(req.needUser(), "number");
            String type = req.str("type");
            List<JsonObject> events = new ArrayList<>();
            if (type.isEmpty() || "comment".equals(type)) {
                for (JsonObject c : store.where("moment_comments", x -> uid.equals(s(x, "to")) && !uid.equals(s(x, "uid")))) {
                    events.add(message(store, c, 1, s(c, "content")));
                }
            }
            if (type.isEmpty() || "reply".equals(type)) {
                for (JsonObject c : store.where("moment_replies", x -> uid.equals(s(x, "to")) && !uid.equals(s(x, "uid")))) {
                    events.add(message(store, c, 2, s(c, "content")));
                }
            }
            if (type.isEmpty() || "star".equals(type)) {
                for (JsonObject x : store.where("stars", x -> uid.equals(s(x, "to")) && !uid.equals(s(x, "uid")))) {
                    events.add(message(store, x, 3, ""));
                }
            }
            events.sort(Comparator.comparingLong(e -> -n(e, "created")));
            JsonObject d = new JsonObject();
            d.add("message", Store.array(page(events, req.page(), req.pageSize())));
            return d;
        });
        // 标记已读；status 1 表示此前有未读
        r.on("/moment/my-read", req -> {
            String uid = s(req.needUser(), "number");
            int unread = 0;
            for (String coll : new String[]{"moment_comments", "moment_replies", "stars"}) {
                for (JsonObject x : store.where(coll, o -> uid.equals(s(o, "to")) && n(o, "read") == 0)) {
                    x.addProperty("read", 1);
                    unread++;
                }
            }
            return Views.status(unread > 0 ? "1" : "0");
        });
    }

    // ---------------------------------------------------------------- 视图

    private static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong(m -> -n(m, "created")));
        return out;
    }

    private static int likes(Store store, String mid) {
        return store.count("stars", x -> ("moment:" + mid).equals(s(x, "key")));
    }

    private static int comments(Store store, String mid) {
        return store.count("moment_comments", c -> mid.equals(s(c, "mid")));
    }

    private static JsonArray moments(Store store, List<JsonObject> list, String viewer) {
        JsonArray out = new JsonArray();
        for (JsonObject m : list) {
            out.add(moment(store, m, viewer));
        }
        return out;
    }

    /** DynamicBean */
    static JsonObject moment(Store store, JsonObject m, String viewer) {
        String mid = s(m, "mid");
        String uid = s(m, "uid");
        JsonObject author = Views.account(store, uid);
        JsonObject o = obj("mid", mid, "number", uid, "name", s(author, "nickname"), "avatar", s(author, "avatar"),
                "content", s(m, "content"), "video", s(m, "video"), "cover", s(m, "cover"),
                "time", String.valueOf(n(m, "created")), "title", "", "star", likes(store, mid) + n(m, "stars"),
                "comment", comments(store, mid),
                "is_star", store.count("stars", x -> viewer.equals(s(x, "uid")) && ("moment:" + mid).equals(s(x, "key"))) > 0 ? 1 : 0,
                "is_follow", Views.follows(store, viewer, uid, Views.FOLLOW_HOST) ? 1 : 0,
                "is_host", n(author, "is_host") == 1 ? "1" : "0", "is_del", 0,
                "is_delete", !viewer.isEmpty() && viewer.equals(uid) ? 1 : 0,
                // 主播的动态：live_type 2 打开主播主页，关注类型 1（主播）
                "live_type", n(author, "is_host") == 1 ? 2 : 0,
                "signature", s(author, "slogan"));
        JsonArray images = new JsonArray();
        String[] urls = s(m, "image").isEmpty() ? new String[0] : s(m, "image").split(",");
        String[] ratios = s(m, "ratio").split(",");
        for (int i = 0; i < urls.length; i++) {
            JsonObject photo = obj("img", urls[i], "path", urls[i]);
            if (i < ratios.length && ratios[i].contains("*")) {
                String[] wh = ratios[i].split("\\*");
                photo.addProperty("width", parse(wh[0]));
                photo.addProperty("height", parse(wh[1]));
            }
            images.add(photo);
        }
        o.add("image", images);
        JsonArray topics = new JsonArray();
        JsonObject topic = s(m, "tid").isEmpty() ? null : store.first("topics", "tid", s(m, "tid"));
        if (topic != null) {
            topics.add(Store.copy(topic));
        }
        o.add("topic", topics);
        return o;
    }

    private static int parse(String v) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** CommentBean：带前几条回复与可回复的人（comment_user） */
    private static JsonObject comment(Store store, JsonObject c, String viewer) {
        String cid = s(c, "cid");
        JsonObject author = Views.account(store, s(c, "uid"));
        List<JsonObject> replies = store.where("moment_replies", "cid", cid);
        JsonObject o = obj("cid", cid, "mid", s(c, "mid"), "uid", s(c, "uid"), "name", s(author, "nickname"),
                "avatar", s(author, "avatar"), "content", s(c, "content"), "created", s(c, "created"),
                "star", store.count("stars", x -> ("comment:" + cid).equals(s(x, "key"))),
                "is_star", store.count("stars", x -> viewer.equals(s(x, "uid")) && ("comment:" + cid).equals(s(x, "key"))) > 0 ? 1 : 0,
                "is_del", 0, "is_delete", viewer.equals(s(c, "uid")) ? 1 : 0, "status", 1,
                "more", replies.size() > 2 ? 1 : 0);
        JsonArray reply = new JsonArray();
        for (JsonObject x : page(replies, 1, 2)) {
            reply.add(reply(store, x, viewer));
        }
        o.add("reply", reply);
        o.add("comment_user", people(c, replies));
        return o;
    }

    /** ReplyBean：num 为同一评论下首条之外的回复数（首条回复下“展开N条回复”的 N） */
    private static JsonObject reply(Store store, JsonObject x, String viewer) {
        String rid = s(x, "rid");
        JsonObject author = Views.account(store, s(x, "uid"));
        JsonObject o = obj("rid", rid, "cid", s(x, "cid"), "uid", s(x, "uid"), "name", s(author, "nickname"),
                "avatar", s(author, "avatar"), "content", s(x, "content"), "created", s(x, "created"),
                "star", store.count("stars", y -> ("reply:" + rid).equals(s(y, "key"))),
                "is_star", store.count("stars", y -> viewer.equals(s(y, "uid")) && ("reply:" + rid).equals(s(y, "key"))) > 0 ? 1 : 0,
                "is_del", 0, "is_delete", viewer.equals(s(x, "uid")) ? 1 : 0, "num", store.count("moment_replies", y -> s(x, "cid").equals(s(y, "cid"))) - 1);
        JsonObject c = store.first("moment_comments", "cid", s(x, "cid"));
        o.add("comment_user", people(c, store.where("moment_replies", "cid", s(x, "cid"))));
        return o;
    }

    /** 一条评论下说过话的人：评论者与回复者 */
    private static JsonArray people(JsonObject c, List<JsonObject> replies) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        if (c != null) {
            seen.add(s(c, "uid"));
        }
        for (JsonObject x : replies) {
            if (!seen.contains(s(x, "uid"))) {
                seen.add(s(x, "uid"));
            }
        }
        for (String uid : seen) {
            out.add(uid);
        }
        return out;
    }

    /** 消息列表的一条：type 1 评论，2 回复，3 点赞 */
    private static JsonObject message(Store store, JsonObject x, int type, String content) {
        JsonObject from = Views.account(store, s(x, "uid"));
        return obj("mid", s(x, "mid"), "nickname", s(from, "nickname"), "avatar", s(from, "avatar"),
                "number", s(x, "uid"), "content", content, "type", type,
                "time", String.valueOf(n(x, "created")), "created", n(x, "created"));
    }

    private static JsonObject own(Store store, String coll, String key, String id, Req req) {
        String uid = s(req.needUser(), "number");
        JsonObject o = store.need(coll, key, id, "记录");
        if (!uid.equals(s(o, "uid"))) {
            throw new Fail(Fail.BAD_REQUEST, "只能删除自己的内容");
        }
        return o;
    }
}
