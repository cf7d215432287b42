/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: accounts, login and passwords,
 * profiles, follows and fans, blacklists, private-chat checks, welcome messages and the
 * replacement-host (替播) lists (UserApi).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import static localserver.Store.n;
import static localserver.Store.obj;
import static localserver.Store.page;
import static localserver.Store.s;

final class UserRoutes {

    private UserRoutes() {
    }

    static void register(Router r, Store store) {
        // ------------------------------------------------------------ 登录
        r.on("/user/login", req -> {
            String mobile = req.need("mobile");
            JsonObject account = store.first("accounts", "mobile", mobile);
            if (account == null || s(account, "password").isEmpty() || !s(account, "password").equals(req.need("password"))) {
                throw new Fail(Fail.BAD_REQUEST, "手机号或密码错误");
            }
            return signIn(store, account, false);
        });

        r.on("/user/login-mobile", req -> {
            String mobile = req.need("mobile");
            DeviceRoutes.checkCode(store, mobile, req.need("code"), true);
            JsonObject account = store.first("accounts", "mobile", mobile);
            boolean created = account == null;
            if (created) {
                account = newAccount(store, mobile);
            }
            return signIn(store, account, created);
        });

        // 第三方登录：没有对方平台，按收到的 code/access_token 认账号；没绑手机时只回 account_id（客户端去绑定）
        Router.Handler thirdParty = req -> {
            String key = req.path + ":" + req.str("code", req.str("access_token"));
            if (key.endsWith(":")) {
                throw new Fail(Fail.BAD_REQUEST, "缺少授权码");
            }
            JsonObject bound = store.first("accounts", "third_party", key);
            if (bound != null) {
                return signIn(store, bound, false);
            }
            JsonObject pending = store.first("third_party", "key", key);
            if (pending == null) {
                pending = store.add("third_party", obj("key", key, "account_id", store.nextId()));
            }
            return obj("account_id", s(pending, "account_id"));
        };
        r.on(thirdParty, "/user/login-wechat", "/user/login-qq", "/user/login-weibo");

        r.on("/user/bind-account", req -> {
            String mobile = req.need("mobile");
            DeviceRoutes.checkCode(store, mobile, req.need("code"), true);
            JsonObject pending = store.need("third_party", "account_id", req.need("account"), "第三方账号");
            JsonObject account = store.first("accounts", "mobile", mobile);
            boolean created = account == null;
            if (created) {
                account = newAccount(store, mobile);
            }
            account.addProperty("third_party", s(pending, "key"));
            account.addProperty("account_id", s(pending, "account_id"));
            return signIn(store, account, created);
        });

        // 退出登录；账号带有可切换的环境名单（change）时一并返回，客户端据此弹出切换环境
        r.on("/user/logout", req -> {
            JsonObject account = req.user();
            JsonObject d = new JsonObject();
            if (account != null) {
                account.addProperty("token", "");
                if (account.has("change")) {
                    d.add("change", account.get("change").deepCopy());
                }
            }
            return d;
        });

        // ------------------------------------------------------------ 密码
        r.on("/user/setting-pwd", req -> {
            String password = req.need("password");
            JsonObject account = req.needUser();
            account.addProperty("password", password);
            account.addProperty("first_login", 0);
            return null;
        });
        r.on("/user/skip-password", req -> {
            req.needUser().addProperty("first_login", 0);
            return Views.status("1");
        });
        r.on("/user/update-pwd", req -> {
            JsonObject account = req.needUser();
            if (!s(account, "password").equals(req.str("old_password"))) {
                throw new Fail(Fail.BAD_REQUEST, "原密码错误");
            }
            account.addProperty("password", req.need("new_password"));
            return null;
        });
        // 找回密码：验证码已在 check-sms 核过
        r.on("/user/forget-setting", req -> {
            JsonObject account = store.need("accounts", "mobile", req.need("mobile"), "账号");
            account.addProperty("password", req.need("password"));
            return null;
        });

        // ------------------------------------------------------------ 资料
        r.on("/my/index", req -> Views.login(store, req.needUser()));
        r.on("/user/modify-user", req -> {
            JsonObject account = req.needUser();
            for (String k : new String[]{"nickname", "avatar", "slogan", "city", "gender", "birthday"}) {
                if (req.params.containsKey(k)) {
                    account.addProperty(k, req.str(k));
                }
            }
            if (req.params.containsKey("birthday")) {
                account.addProperty("constellation", constellation(req.str("birthday")));
            }
            return Views.login(store, account);
        });
        r.on("/user/info", req -> {
            String number = req.need("number");
            JsonObject account = store.need("accounts", "number", number, "用户");
            return Views.user(store, account, req.uid());
        });
        r.on("/user/getui-client", req -> {
            req.needUser().addProperty("getui_id", req.str("getui_id"));
            return Views.status("1");
        });
        r.on("/my/protocol", req -> {
            req.needUser().addProperty("protocol", 1);
            return null;
        });
        // 上报带着自己的 uid，不看会话：与退出登录同时发出，退出先到也照收，不答 483
        r.on("/user/online-time", req -> {
            store.add("online_time", obj("uid", req.str("uid"), "type", req.str("type"), "pid", req.str("pid"),
                    "period", req.str("period"), "start", req.str("time[start]"), "end", req.str("time[end]")));
            return Views.status("1");
        });

        // ------------------------------------------------------------ 关注与粉丝
        r.on("/v2/user/follow-v2", req -> {
            JsonObject account = req.needUser();
            String uid = s(account, "number");
            String objId = req.need("obj_id");
            String type = req.str("type", Views.FOLLOW_HOST);
            if (uid.equals(objId) && Views.FOLLOW_HOST.equals(type)) {
                throw new Fail(Fail.BAD_REQUEST, "不能关注自己");
            }
            if (!Views.follows(store, uid, objId, type)) {
                store.add("follows", obj("uid", uid, "obj_id", objId, "type", type, "created", Store.nowSeconds()));
            }
            return obj("uid", objId, "type", Integer.parseInt(type), "is_follow", 1, "status", "1");
        });
        r.on("/v2/user/unfollow", req -> {
            String uid = s(req.needUser(), "number");
            String objId = req.need("obj_id");
            String type = req.str("type", Views.FOLLOW_HOST);
            store.remove("follows", f -> uid.equals(s(f, "uid")) && objId.equals(s(f, "obj_id")) && type.equals(s(f, "type")));
            return obj("uid", objId, "type", Integer.parseInt(type), "is_follow", 0, "status", "1");
        });

        // 我关注的人：type host 主持人 / user 普通用户
        r.on("/v2/my/follow-list", req -> {
            String uid = s(req.needUser(), "number");
            boolean hosts = !"user".equals(req.str("type"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : store.where("follows", x -> uid.equals(s(x, "uid")) && Views.FOLLOW_HOST.equals(s(x, "type")))) {
                JsonObject account = Views.account(store, s(f, "obj_id"));
                if (account != null && (n(account, "is_host") == 1) == hosts) {
                    out.add(account);
                }
            }
            return Views.hosts(store, page(out, req.page(), req.pageSize()), uid);
        });
        r.on("/user/list-follow", req -> {
            String uid = s(req.needUser(), "number");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : store.where("follows", x -> uid.equals(s(x, "uid")) && Views.FOLLOW_HOST.equals(s(x, "type")))) {
                JsonObject account = Views.account(store, s(f, "obj_id"));
                if (account != null) {
                    out.add(account);
                }
            }
            return Views.hosts(store, page(out, req.page(), req.pageSize()), uid);
        });
        r.on("/v2/my/fans-list", req -> {
            String uid = s(req.needUser(), "number");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : store.where("follows", x -> uid.equals(s(x, "obj_id")) && Views.FOLLOW_HOST.equals(s(x, "type")))) {
                JsonObject account = Views.account(store, s(f, "uid"));
                if (account != null) {
                    out.add(account);
                }
            }
            return Views.hosts(store, page(out, req.page(), req.pageSize()), uid);
        });
        // 我订阅（关注）的节目
        r.on(req -> {
            String uid = s(req.needUser(), "number");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : store.where("follows", x -> uid.equals(s(x, "uid")) && Views.FOLLOW_PROGRAMME.equals(s(x, "type")))) {
                JsonObject p = store.first("programmes", "number", s(f, "obj_id"));
                if (p != null) {
                    out.add(p);
                }
            }
            return Views.programmes(store, page(out, req.page(), req.pageSize()), uid);
        }, "/my/subscript", "/user/list-subscript");

        // 关注的主持人里有没有正在直播的（关注角标）
        r.on("/v2/user/check-live", req -> {
            JsonObject account = req.user();
            if (account == null) {
                return Views.status("0");
            }
            String uid = s(account, "number");
            for (JsonObject f : store.where("follows", "uid", uid)) {
                JsonObject host = Views.account(store, s(f, "obj_id"));
                if (host != null ? Views.liveRoomOf(store, host) != null : Views.isLive(store, s(f, "obj_id"))) {
                    return Views.status("1");
                }
            }
            return Views.status("0");
        });

        // ------------------------------------------------------------ 直播间名单：type manage 管理员 / banned 禁言；live_id 为直播间
        r.on("/user/add-black", req -> {
            String owner = s(req.needUser(), "number");
            String number = req.need("number");
            String type = req.str("type");
            String liveId = req.str("live_id");
            store.remove("blacks", b -> liveId.equals(s(b, "live_id")) && number.equals(s(b, "number")) && type.equals(s(b, "type")));
            store.add("blacks", obj("owner", owner, "number", number, "live_id", req.str("live_id"), "type", type));
            return Views.status("1");
        });
        r.on("/user/del-black", req -> {
            req.needUser();
            String number = req.need("number");
            String liveId = req.str("live_id");
            String type = req.str("type");
            store.remove("blacks", b -> LiveRoutes.sameScope(store, s(b, "live_id"), liveId)
                    && number.equals(s(b, "number")) && type.equals(s(b, "type")));
            return Views.status("1");
        });
        // number 为主持人（或直播间）
        r.on("/user/list-black", req -> {
            String owner = req.str("number", s(req.needUser(), "number"));
            String type = req.str("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : store.where("blacks", x -> LiveRoutes.sameScope(store, s(x, "live_id"), owner)
                    && type.equals(s(x, "type")))) {
                JsonObject account = Views.account(store, s(b, "number"));
                if (account != null) {
                    out.add(obj("number", s(account, "number"), "nickname", s(account, "nickname"),
                            "avatar", s(account, "avatar"), "gender", s(account, "gender"), "slogan", s(account, "slogan")));
                }
            }
            return Store.array(page(out, req.page(), req.pageSize()));
        });
        // 私聊拉黑在 IM 服务里（客户端连 IM 用的 rc_token 即 IM 的用户号）
        r.on("/v2/user/chat-black-list", req -> {
            JsonObject user = req.needUser();
            String owner = s(user, "number");
            List<JsonObject> out = new ArrayList<>();
            for (String number : io.rong.imlib.RongIMClient.blacklistOf(s(user, "rc_token"))) {
                JsonObject account = Views.account(store, number);
                if (account != null) {
                    out.add(account);
                }
            }
            return Views.hosts(store, page(out, req.page(), req.pageSize()), owner);
        });

        // ------------------------------------------------------------ 私聊
        // 私聊每条消息发出前先问这里（图片的 content 是“[图片]”）。status: 1 互相关注，文字图片都可发；
        // 2 未互相关注，只能发文字；0 不可发送（被对方拉黑，或未互相关注时已连发 3 条而对方未回复）；3 含敏感词
        r.on("/v2/user/chat", req -> {
            String uid = s(req.needUser(), "number");
            String to = req.need("obj_id");
            String content = req.str("content");
            if (store.count("blacks", b -> to.equals(s(b, "owner")) && uid.equals(s(b, "number")) && "chat".equals(s(b, "type"))) > 0) {
                return Views.status("0");
            }
            if (LiveRoutes.sensitive(store, content)) {
                return Views.status("3");
            }
            boolean mutual = Views.follows(store, uid, to, Views.FOLLOW_HOST) && Views.follows(store, to, uid, Views.FOLLOW_HOST);
            int unanswered = 0;
            for (JsonObject m : store.where("messages", x -> true)) {
                if (uid.equals(s(m, "from")) && to.equals(s(m, "to"))) {
                    unanswered++;
                } else if (to.equals(s(m, "from")) && uid.equals(s(m, "to"))) {
                    unanswered = 0;
                }
            }
            if (!mutual && unanswered >= 3) {
                return Views.status("0");
            }
            store.add("messages", obj("from", uid, "to", to, "content", content, "created", Store.nowSeconds()));
            return Views.status(mutual ? "1" : "2");
        });
        r.on("/v2/user/chat-image", req -> {
            String uid = s(req.needUser(), "number");
            String to = req.need("obj_id");
            boolean mutual = Views.follows(store, uid, to, Views.FOLLOW_HOST) && Views.follows(store, to, uid, Views.FOLLOW_HOST);
            return Views.status(mutual ? "1" : "0");
        });
        r.on("/v2/user/chat-inform", req -> {
            store.add("reports", obj("uid", req.uid(), "obj_id", req.need("obj_id"), "content", req.str("content"),
                    "kind", "chat", "created", Store.nowSeconds()));
            return Views.status("1");
        });

        // ------------------------------------------------------------ 欢迎语（主持人自动打招呼）
        r.on("/v2/user/welcome-info-list", req -> {
            String uid = s(req.needUser(), "number");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject w : store.where("welcome", "uid", uid)) {
                out.add(obj("id", s(w, "id"), "message", s(w, "message")));
            }
            return Store.array(page(out, req.page(), req.pageSize()));
        });
        r.on("/v2/user/add-welcome-info", req -> {
            String uid = s(req.needUser(), "number");
            store.add("welcome", obj("id", store.nextId(), "uid", uid, "message", req.need("message")));
            return Views.status("1");
        });
        r.on("/v2/user/update-welcome-info", req -> {
            String uid = s(req.needUser(), "number");
            JsonObject w = mine(store, "welcome", req.need("id"), uid);
            w.addProperty("message", req.need("message"));
            return Views.status("1");
        });
        r.on("/v2/user/del-welcome-info", req -> {
            String uid = s(req.needUser(), "number");
            JsonObject w = mine(store, "welcome", req.need("id"), uid);
            store.remove("welcome", x -> x == w);
            return obj("id", s(w, "id"), "message", s(w, "message"));
        });

        // ------------------------------------------------------------ 主持人自己的节目与替播
        r.on("/my/programme", req -> {
            String uid = s(req.needUser(), "number");
            JsonArray out = new JsonArray();
            for (JsonObject p : store.list("programmes")) {
                if (Views.strings(p, "hosts").contains(uid)) {
                    out.add(obj("number", s(p, "number"), "title", s(p, "title"), "period", s(p, "period"),
                            "time", s(p, "date_show"), "status", 1, "is_release", 1,
                            "live_status", Views.isLive(store, s(p, "number")) ? 2 : 0));
                }
            }
            return out;
        });
        r.on("/my/replace-list", req -> {
            String uid = s(req.needUser(), "number");
            String type = req.str("type");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : store.list("replacements")) {
                boolean mineOut = uid.equals(s(x, "from"));
                boolean mineIn = uid.equals(s(x, "to"));
                if ("1".equals(type) ? mineOut : "2".equals(type) ? mineIn : mineOut || mineIn) {
                    out.add(x);
                }
            }
            return Store.array(page(out, req.page(), req.pageSize()));
        });
        r.on("/my/replace-upd", req -> {
            String uid = s(req.needUser(), "number");
            String period = req.need("period");
            for (JsonObject x : store.where("replacements", "period", period)) {
                if (uid.equals(s(x, "to")) || uid.equals(s(x, "from"))) {
                    x.addProperty("status", req.integer("status", 0));
                }
            }
            return null;
        });
        r.on("/my/replace-get-period", req -> {
            JsonObject p = store.need("programmes", "number", req.need("pid"), "节目");
            JsonArray out = new JsonArray();
            for (com.google.gson.JsonElement e : p.has("periods") ? p.getAsJsonArray("periods") : new JsonArray()) {
                JsonObject period = e.getAsJsonObject();
                out.add(obj("id", s(period, "period"), "period", s(period, "period"), "start", s(period, "start"),
                        "ymd", s(period, "ymd"), "title", s(p, "title")));
            }
            return out;
        });
        r.on(req -> {
            String uid = s(req.needUser(), "number");
            JsonArray out = new JsonArray();
            String pid = req.str("pid");
            for (JsonObject p : store.list("programmes")) {
                boolean own = Views.strings(p, "hosts").contains(uid);
                boolean sameChannel = !pid.isEmpty() && s(p, "channel_id").equals(
                        s(store.first("programmes", "number", pid), "channel_id"));
                if (req.path.contains("channel") ? sameChannel : own) {
                    out.add(obj("id", s(p, "number"), "title", s(p, "title"), "period", s(p, "period")));
                }
            }
            return out;
        }, "/my/replace-sel-programme-list", "/my/replace-sel-channel-programme-list");
        r.on(req -> {
            String uid = s(req.needUser(), "number");
            JsonObject p = store.need("programmes", "number", req.need("pid"), "节目");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject account : store.where("accounts", a -> n(a, "is_host") == 1)) {
                boolean sameChannel = s(account, "channel_id").equals(s(p, "channel_id"));
                if (!s(account, "number").equals(uid) && (req.path.contains("channel") ? sameChannel : true)) {
                    out.add(account);
                }
            }
            return Views.hosts(store, out, uid);
        }, "/my/replace-sel-host", "/my/replace-sel-channel-host-list");
        r.on("/my/replace-select", req -> {
            String uid = s(req.needUser(), "number");
            JsonObject p = store.need("programmes", "number", req.need("pid"), "节目");
            JsonObject to = store.need("accounts", "number", req.need("number"), "主持人");
            List<String> chosen = req.all("period");
            if (chosen.isEmpty()) {
                throw new Fail(Fail.BAD_REQUEST, "缺少参数 period[]");
            }
            // 选中的每一期一条邀请，带这一期的日期（ymd）和开始时间，同 /my/replace-get-period
            List<JsonObject> periods = new ArrayList<>();
            for (String period : chosen) {
                JsonObject one = null;
                for (com.google.gson.JsonElement e : p.has("periods") ? p.getAsJsonArray("periods") : new JsonArray()) {
                    if (period.equals(s(e.getAsJsonObject(), "period"))) {
                        one = e.getAsJsonObject();
                    }
                }
                if (one == null) {
                    throw new Fail(Fail.BAD_REQUEST, "节目没有第 " + period + " 期");
                }
                periods.add(one);
            }
            for (JsonObject one : periods) {
                store.add("replacements", obj("from", uid, "to", s(to, "number"), "realname", s(to, "nickname"),
                        "title", s(p, "title"), "period", s(one, "period"), "ymd", s(one, "ymd"), "time", s(one, "start"),
                        "created", String.valueOf(Store.nowSeconds()), "status", 0));
            }
            return null;
        });

        // 短视频上传签名：没有点播服务，回一个本地签名串
        r.on("/user/upload-signature", req -> {
            req.needUser();
            return obj("signature", "local-" + UUID.randomUUID());
        });

        // 我的榜单位置
        r.on("/v2/my/rank", req -> {
            JsonObject account = req.needUser();
            JsonObject host = Views.host(store, account, s(account, "number"));
            List<JsonObject> rank = IndexRoutes.ranked(store, IndexRoutes.hostAccounts(store), "to", "");
            int mine = 0;
            double score = 0;
            for (int i = 0; i < rank.size(); i++) {
                if (s(rank.get(i), "number").equals(s(account, "number"))) {
                    mine = i + 1;
                    score = Store.d(rank.get(i), "score");
                }
            }
            host.addProperty("my_rank", mine);
            host.addProperty("my_score", score);
            return host;
        });

        // 分享记录
        r.on("/v2/user/share-v2", req -> {
            store.add("shares", obj("uid", req.uid(), "number", req.str("number"), "type", req.str("type"),
                    "period", req.str("period"), "created", Store.nowSeconds()));
            return Views.status("1");
        });
    }

    /** 生日（yyyy-MM-dd）的星座，按客户端 StringUtils.getConstellation 的分界日；认不出时为空 */
    static String constellation(String birthday) {
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
                "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] edgeDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        String[] parts = birthday.split("-");
        try {
            int month = Integer.parseInt(parts[1].trim());
            int day = Integer.parseInt(parts[2].trim());
            return month < 1 || month > 12 ? "" : day < edgeDays[month - 1] ? names[month - 1] : names[month];
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static JsonObject newAccount(Store store, String mobile) {
        String number = store.nextId();
        return store.add("accounts", obj("number", number, "mobile", mobile, "password", "",
                "nickname", "用户" + mobile.substring(mobile.length() - 4), "avatar", "", "gender", "",
                "birthday", "", "city", "", "slogan", "", "constellation", "", "star", 0,
                "account_id", "", "beans", 0, "gift", 0, "earn", 0, "plat", 0, "first_login", 1, "protocol", 0,
                "is_host", 0, "created", Store.nowSeconds()));
    }

    /** 登录：发新的用户 token、salt 和 rc_token，回 LoginData */
    private static JsonObject signIn(Store store, JsonObject account, boolean created) {
        account.addProperty("token", "utk" + UUID.randomUUID().toString().replace("-", ""));
        account.addProperty("salt", Long.toHexString(ThreadLocalRandom.current().nextLong()));
        if (s(account, "rc_token").isEmpty()) {
            account.addProperty("rc_token", "rc-user-" + s(account, "number"));
        }
        if (!created && n(account, "first_login") == 1 && !s(account, "password").isEmpty()) {
            account.addProperty("first_login", 0);
        }
        return Views.login(store, account);
    }

    static JsonObject mine(Store store, String collection, String id, String uid) {
        JsonObject o = store.need(collection, "id", id, "记录");
        if (!uid.equals(s(o, "uid"))) {
            throw new Fail(Fail.BAD_REQUEST, "不能改别人的记录");
        }
        return o;
    }
}
