/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: bean balances, recharge orders
 * (WeChat/Alipay, always unpaid until a test marks them paid), wallet records, transfers,
 * withdraw accounts and requests, and red packets (WalletApi).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import static localserver.Store.n;
import static localserver.Store.obj;
import static localserver.Store.page;
import static localserver.Store.s;

final class WalletRoutes {

    private WalletRoutes() {
    }

    /** 记账类别 */
    static final String CHARGE = "charge", EXPEND = "expend", GIFT_INCOME = "gift_income",
            BONUS_INCOME = "bonus_income", BONUS_SEND = "bonus_send", TRANSFER = "transfer", WITHDRAW = "withdraw",
            PURSE_CHARGE = "purse_charge";

    static void register(Router r, Store store) {
        // ------------------------------------------------------------ 余额（金额都以分计）
        // balance：金豆；plat：零钱（分）；gift：收到礼物的金豆；withdraw：可提现收益（分）
        r.on(req -> Views.balance(req.needUser()), "/account/balanceV2", "/v2/account/beans-charge",
                "/account/gift-balance");
        // 可提现的零钱（分）
        r.on("/v2/account/bonuses-act", req -> {
            JsonObject account = req.needUser();
            JsonObject b = Views.balance(account);
            b.addProperty("balance", String.valueOf(n(account, "plat")));
            return b;
        });
        // type 1 收益（balance 为可提现收益，分），type 2 零钱（plat）
        r.on("/v2/account/bonus-balance-v2", req -> {
            JsonObject account = req.needUser();
            JsonObject b = Views.balance(account);
            if (req.integer("type", 1) == 1) {
                b.addProperty("balance", String.valueOf(n(account, "earn")));
            }
            return b;
        });
        r.on("/v2/account/withdraw-balance", req -> {
            JsonObject account = req.needUser();
            JsonObject b = Views.balance(account);
            b.addProperty("balance", String.valueOf(n(account, "earn")));
            return b;
        });
        // 收益当场结算，未结算为 0
        r.on("/v2/account/unsettled-earn", req -> {
            JsonObject b = Views.balance(req.needUser());
            b.addProperty("balance", "0");
            b.addProperty("date", java.time.LocalDate.now().toString());
            return b;
        });

        // ------------------------------------------------------------ 充值
        r.on("/payment/common-ratio", req -> Store.array(store.list("recharge_ratios")));
        // 下单：money 为充值档位 id（其它用途为 "0"），attach 为用途（charge 买金豆 / lucky_charge 充零钱 /
        // red_packet 发红包），后两者的金额（分）在 sum。
        // 订单一直是未付，只有测试调用 AppServer.markOrderPaid 才会变成已付
        r.on(req -> {
            JsonObject account = req.needUser();
            String attach = req.str("attach", "charge");
            long fen;
            long beans;
            if ("charge".equals(attach)) {
                JsonObject ratio = store.need("recharge_ratios", "id", req.need("money"), "充值档位");
                fen = n(ratio, "money");
                beans = n(ratio, "bean");
            } else {
                fen = req.integer("sum", 0);
                beans = 0;
            }
            if (fen <= 0) {
                throw new Fail(Fail.BAD_REQUEST, "支付金额不对");
            }
            String order = "SN" + store.nextId();
            boolean wechat = req.path.contains("weixin");
            store.add("orders", obj("order", order, "uid", s(account, "number"), "fen", fen, "beans", beans,
                    "attach", attach, "pay", wechat ? "weixin" : "alipay", "page", req.str("page"),
                    "paid", false, "used", false, "created", Store.nowSeconds()));
            JsonObject d = obj("status", 0, "charge_sn", order, "total_fee", String.valueOf(fen));
            if (wechat) {
                d.addProperty("appid", "");
                d.addProperty("partnerid", "local");
                d.addProperty("prepayid", "prepay-" + order);
                d.addProperty("timestamp", String.valueOf(Store.nowSeconds()));
                d.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                d.addProperty("sign", "unsigned");
            } else {
                // 支付宝订单串：业务参数在 biz_content（URL 编码的 JSON）里
                JsonObject biz = obj("out_trade_no", order, "total_amount", String.valueOf(fen / 100.0));
                try {
                    d.addProperty("signedStr", "app_id=local&biz_content="
                            + java.net.URLEncoder.encode(biz.toString(), "UTF-8") + "&sign=unsigned");
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
            return d;
        }, "/payment/alipay", "/payment/weixin");
        // status "1" 已付
        r.on("/v2/payment/check-order", req -> {
            JsonObject order = store.need("orders", "order", req.need("order"), "订单");
            return Views.status(order.get("paid").getAsBoolean() ? "1" : "0");
        });

        // ------------------------------------------------------------ 换金豆（收益或零钱 -> 金豆）
        r.on("/account/transfer-charge", req -> {
            JsonObject account = req.needUser();
            long fen = req.integer("amount", 0);
            if (fen <= 0 || fen > n(account, "earn")) {
                throw new Fail(Fail.BAD_REQUEST, "可兑换的收益不足");
            }
            account.addProperty("earn", n(account, "earn") - fen);
            account.addProperty("beans", n(account, "beans") + beansFor(store, fen));
            log(store, account, TRANSFER, fen, "收益兑换金豆");
            return Views.balance(account);
        });
        // amount 为所选档位的金额（分），按档位给金豆
        r.on("/v2/account/bonus-transfer-charge", req -> {
            JsonObject account = req.needUser();
            long fen = req.integer("amount", 0);
            if (fen <= 0 || fen > n(account, "plat")) {
                throw new Fail(Fail.BAD_REQUEST, "零钱不足");
            }
            JsonObject ratio = null;
            for (JsonObject x : store.list("recharge_ratios")) {
                if (n(x, "money") == fen) {
                    ratio = x;
                }
            }
            account.addProperty("plat", n(account, "plat") - fen);
            account.addProperty("beans", n(account, "beans") + (ratio != null ? n(ratio, "bean") : beansFor(store, fen)));
            log(store, account, TRANSFER, fen, "零钱兑换金豆");
            return Views.status("1");
        });

        // ------------------------------------------------------------ 账单
        r.on("/v2/account/charge-record-v2", req -> records(store, req, CHARGE));
        r.on(req -> records(store, req, EXPEND), "/v2/payment/gift-record", "/v2/account/expend-log");
        r.on(req -> records(store, req, GIFT_INCOME), "/v2/account/gift-income", "/v2/account/income-log");
        r.on("/v2/account/bonus-income", req -> records(store, req, BONUS_INCOME));
        r.on("/v2/account/transfer-log", req -> records(store, req, TRANSFER));
        // 零钱账目：type 为客户端的类型码（14 余额充值，13 领取福袋，-15 发放福袋，-12 兑换播豆，-4 余额提现），支出记负数
        r.on("/v2/account/purse-log", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : records(store, req, PURSE_CHARGE, BONUS_INCOME, BONUS_SEND, TRANSFER, WITHDRAW)) {
                JsonObject o = e.getAsJsonObject();
                if ("gift".equals(s(o, "source"))) {
                    continue;
                }
                int code = new int[]{0, 0, 0, 0, 13, -15, -12, -4, 14}[(int) n(o, "type")];
                o.addProperty("type", String.valueOf(code));
                o.addProperty("amount", code < 0 ? -n(o, "amount") : n(o, "amount"));
                out.add(o);
            }
            return out;
        });
        // type withdraw 零钱提现 / gift 收益提现
        r.on("/v2/account/withdraw-log", req -> {
            JsonArray all = records(store, req, WITHDRAW);
            String type = req.str("type");
            if (type.isEmpty()) {
                return all;
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : all) {
                if (type.equals(s(e.getAsJsonObject(), "source"))) {
                    out.add(e);
                }
            }
            return out;
        });
        // 月收益账单（主持人）：按天分生活直播与节目直播的礼物收益
        r.on("/v2/account/bill-statement", req -> {
            String uid = s(req.needUser(), "number");
            int year = req.integer("year", 0);
            int month = req.integer("month", 0);
            java.util.Map<String, long[]> days = new java.util.TreeMap<>(Collections.reverseOrder());
            long total = 0;
            for (JsonObject g : store.where("gift_log", "to", uid)) {
                LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(n(g, "created")), ZoneId.systemDefault());
                if ((year != 0 && t.getYear() != year) || (month != 0 && t.getMonthValue() != month)) {
                    continue;
                }
                JsonObject room = Views.room(store, s(g, "number"));
                long[] day = days.computeIfAbsent(String.format("%d-%02d-%02d", t.getYear(), t.getMonthValue(), t.getDayOfMonth()),
                        k -> new long[2]);
                // 收益以分计：按 1 元可买的金豆数折算
                long fen = n(g, "amount") * 100 / beansFor(store, 100);
                day[room != null && n(room, "live_type") == 2 ? 0 : 1] += fen;
                total += fen;
            }
            JsonArray log = new JsonArray();
            for (java.util.Map.Entry<String, long[]> e : days.entrySet()) {
                log.add(obj("time", e.getKey(), "life_income", e.getValue()[0], "programme_income", e.getValue()[1]));
            }
            JsonObject d = obj("sum", total, "amount", total, "num", log.size(),
                    "date", year == 0 ? "" : String.format("%d-%02d", year, month));
            d.add("log", Store.array(page(toList(log), req.page(), req.pageSize())));
            return d;
        });

        // ------------------------------------------------------------ 提现
        r.on(req -> withdrawAccount(store, req.needUser()), "/v2/account/user-ins", "/v2/withdraw/withdraw-account");
        // 绑定提现微信：没有微信，拿授权 code 当账号
        r.on("/account/withdraw-bind", req -> {
            JsonObject account = req.needUser();
            account.addProperty("withdraw_account", "wx-" + req.need("code"));
            return withdrawAccount(store, account);
        });
        r.on("/v2/withdraw/audit", req -> {
            JsonObject account = req.needUser();
            account.addProperty("realname", req.need("name"));
            account.addProperty("audit", "2");
            store.add("audits", obj("uid", s(account, "number"), "name", req.str("name"),
                    "identity_card", req.str("identity_card"), "img_z", req.str("img_z"), "img_f", req.str("img_f"),
                    "created", Store.nowSeconds()));
            return Views.status("1");
        });
        // 实名认证状态：3 未提交，0 未通过，1 已认证，2 审核中（提交后一直是审核中）
        r.on("/v2/withdraw/audit-info", req -> {
            String audit = s(req.needUser(), "audit");
            return Views.status(audit.isEmpty() ? "3" : audit);
        });
        // money 为分；type gift 从收益提，其它从零钱提
        r.on("/v2/withdraw/withdraw", req -> {
            JsonObject account = req.needUser();
            long fen = (long) req.decimal("money");
            String field = "gift".equals(req.str("type")) ? "earn" : "plat";
            JsonObject limits = store.settings().getAsJsonObject("withdraw");
            if (s(account, "withdraw_account").isEmpty()) {
                throw new Fail(Fail.BAD_REQUEST, "请先绑定提现账号");
            }
            // 限额以分计，-1 不限
            if ((n(limits, "once_min") >= 0 && fen < n(limits, "once_min"))
                    || (n(limits, "once_max") >= 0 && fen > n(limits, "once_max"))) {
                throw new Fail(Fail.BAD_REQUEST, "单次提现金额须在 " + n(limits, "once_min") / 100 + " 到 " + n(limits, "once_max") / 100 + " 元之间");
            }
            if (n(limits, "monthly_count") >= 0 && withdrawsThisMonth(store, account) >= n(limits, "monthly_count")) {
                throw new Fail(Fail.BAD_REQUEST, "本月提现次数已用完");
            }
            if (n(limits, "monthly_max") >= 0 && withdrawnThisMonth(store, account) + fen > n(limits, "monthly_max")) {
                throw new Fail(Fail.BAD_REQUEST, "超出本月可提现金额");
            }
            if (fen > n(account, field)) {
                throw new Fail(Fail.BAD_REQUEST, "可提现余额不足");
            }
            account.addProperty(field, n(account, field) - fen);
            JsonObject rec = log(store, account, WITHDRAW, fen, "提现");
            rec.addProperty("status", "0");
            rec.addProperty("source", "gift".equals(req.str("type")) ? "gift" : "withdraw");
            rec.addProperty("account", s(account, "withdraw_account"));
            // 应答里 status "1" 表示申请已提交；记录本身留在审核中（"0"）
            JsonObject out = record(rec);
            out.addProperty("status", "1");
            return out;
        });

        // ------------------------------------------------------------ 红包（金额以分计）
        // 发红包：amount 分成 num 份；payType 0 从零钱扣，1 用一笔已付的红包订单
        r.on("/v2/bonus/send", req -> {
            JsonObject account = req.needUser();
            String uid = s(account, "number");
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            long fen = (long) req.decimal("amount");
            int num = req.integer("num", 0);
            if (fen <= 0 || num <= 0 || fen < num) {
                throw new Fail(Fail.BAD_REQUEST, "红包金额或个数不对");
            }
            if (req.integer("payType", 0) == 1) {
                JsonObject paid = null;
                for (JsonObject o : store.where("orders", x -> uid.equals(s(x, "uid")) && "red_packet".equals(s(x, "attach"))
                        && x.get("paid").getAsBoolean() && !x.get("used").getAsBoolean() && n(x, "fen") >= fen)) {
                    paid = o;
                }
                if (paid == null) {
                    throw new Fail(Fail.BAD_REQUEST, "支付未完成");
                }
                paid.addProperty("used", true);
            } else {
                if (n(account, "plat") < fen) {
                    throw new Fail(Fail.BAD_REQUEST, "余额不足");
                }
                account.addProperty("plat", n(account, "plat") - fen);
            }
            JsonObject bonus = obj("bid", store.nextId(), "number", s(room, "number"), "uid", uid,
                    "amount", fen, "num", num, "created", Store.nowSeconds());
            bonus.add("shares", split(fen, num));
            bonus.add("grabs", new JsonArray());
            store.add("bonuses", bonus);
            log(store, account, BONUS_SEND, fen, "发红包");
            return obj("bid", s(bonus, "bid"));
        });
        // 红包状态：0 可抢，1 我已抢过，2 已抢完（RedPacketBean.status）
        r.on("/v2/bonus/check-status", req -> {
            JsonObject bonus = store.need("bonuses", "bid", req.need("bid"), "红包");
            JsonObject o = bonus(store, bonus, req.uid());
            o.addProperty("status", bonusStatus(bonus, req.uid()));
            // 我已抢过：amount 是我抢到的那份
            for (JsonElement g : bonus.getAsJsonArray("grabs")) {
                if (req.uid().equals(s(g.getAsJsonObject(), "uid"))) {
                    o.addProperty("amount", n(g.getAsJsonObject(), "amount"));
                }
            }
            return o;
        });
        // 抢红包：抢到一份（status "1"，money 为金额），倒计时结束后客户端调 open 入账；
        // "0" 已抢完，"2" 已经抢过
        r.on("/v2/bonus/discover", req -> {
            String uid = s(req.needUser(), "number");
            JsonObject bonus = store.need("bonuses", "bid", req.need("bid"), "红包");
            int status = bonusStatus(bonus, uid);
            if (status != 0) {
                return obj("status", status == 1 ? "2" : "0", "money", 0);
            }
            long got = bonus.getAsJsonArray("shares").remove(0).getAsLong();
            bonus.getAsJsonArray("grabs").add(obj("uid", uid, "amount", got, "created", Store.nowSeconds(), "opened", false));
            return obj("status", "1", "money", got);
        });
        // 领取抢到的那份：记入零钱
        r.on("/v2/bonus/open", req -> {
            JsonObject account = req.needUser();
            String uid = s(account, "number");
            JsonObject bonus = store.need("bonuses", "bid", req.need("bid"), "红包");
            JsonObject grab = null;
            for (JsonElement g : bonus.getAsJsonArray("grabs")) {
                if (uid.equals(s(g.getAsJsonObject(), "uid"))) {
                    grab = g.getAsJsonObject();
                }
            }
            if (grab == null) {
                throw new Fail(Fail.BAD_REQUEST, "没有抢到这个红包");
            }
            long got = n(grab, "amount");
            if (!grab.get("opened").getAsBoolean()) {
                grab.addProperty("opened", true);
                account.addProperty("plat", n(account, "plat") + got);
                log(store, account, BONUS_INCOME, got, "抢红包");
            }
            JsonObject b = Views.balance(account);
            b.addProperty("money", got);
            b.addProperty("status", "1");
            return b;
        });
        r.on("/v2/bonus/bonus-info", req -> {
            JsonObject bonus = store.need("bonuses", "bid", req.need("bid"), "红包");
            return Store.array(page(grabs(store, bonus), req.page(), req.pageSize()));
        });
        r.on("/v2/bonus/rank", req -> {
            JsonObject bonus = store.need("bonuses", "bid", req.need("bid"), "红包");
            List<JsonObject> grabs = grabs(store, bonus);
            grabs.sort((a, b) -> Long.compare(n(b, "amount"), n(a, "amount")));
            JsonObject sender = Views.account(store, s(bonus, "uid"));
            JsonObject d = obj("info", s(sender, "nickname") + "的红包 " + grabs.size() + "/" + n(bonus, "num"));
            d.add("rank", Store.array(page(grabs, req.page(), req.pageSize())));
            return d;
        });
    }

    // ---------------------------------------------------------------- 测试用

    static boolean markPaid(Store store, String orderNo) {
        synchronized (store) {
            JsonObject order = store.first("orders", "order", orderNo);
            if (order == null || order.get("paid").getAsBoolean()) {
                return false;
            }
            order.addProperty("paid", true);
            JsonObject account = Views.account(store, s(order, "uid"));
            if (account != null && "charge".equals(s(order, "attach"))) {
                account.addProperty("beans", n(account, "beans") + n(order, "beans"));
                log(store, account, CHARGE, n(order, "fen"), "充值" + n(order, "beans") + "金豆");
            } else if (account != null && "lucky_charge".equals(s(order, "attach"))) {
                account.addProperty("plat", n(account, "plat") + n(order, "fen"));
                log(store, account, PURSE_CHARGE, n(order, "fen"), "充值零钱");
            }
            return true;
        }
    }

    // ---------------------------------------------------------------- 帮手

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** 按 settings.beans_per_yuan 把分换成金豆 */
    static long beansFor(Store store, long fen) {
        double perYuan = Store.d(store.settings(), "beans_per_yuan");
        return (long) (fen * (perYuan <= 0 ? 10 : perYuan) / 100);
    }

    static JsonObject log(Store store, JsonObject account, String kind, long amount, String title) {
        return store.add("wallet_log", obj("id", store.nextId(), "uid", s(account, "number"), "kind", kind,
                "amount", amount, "gift_name", title, "num", 1, "status", "1", "created", Store.nowSeconds()));
    }

    /** 当前用户某几类账目，按 year/month 过滤，新的在前 */
    private static JsonArray records(Store store, Req req, String... kinds) {
        String uid = s(req.needUser(), "number");
        int year = req.integer("year", 0);
        int month = req.integer("month", 0);
        List<JsonObject> list = new ArrayList<>();
        List<String> wanted = java.util.Arrays.asList(kinds);
        for (JsonObject rec : store.where("wallet_log", "uid", uid)) {
            LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(n(rec, "created")), ZoneId.systemDefault());
            if (wanted.contains(s(rec, "kind")) && (year == 0 || t.getYear() == year)
                    && (month == 0 || t.getMonthValue() == month)) {
                list.add(rec);
            }
        }
        // 送出的礼物也算消费
        if (wanted.contains(EXPEND)) {
            for (JsonObject g : store.where("gift_log", "from", uid)) {
                list.add(obj("kind", EXPEND, "amount", n(g, "amount"), "gift_name", s(g, "gift_name"),
                        "num", n(g, "num"), "status", "1", "created", n(g, "created")));
            }
        }
        if (wanted.contains(GIFT_INCOME)) {
            for (JsonObject g : store.where("gift_log", "to", uid)) {
                list.add(obj("kind", GIFT_INCOME, "amount", n(g, "amount"), "gift_name", s(g, "gift_name"),
                        "num", n(g, "num"), "status", "1", "created", n(g, "created")));
            }
        }
        list.sort((a, b) -> Long.compare(n(b, "created"), n(a, "created")));
        JsonArray out = new JsonArray();
        for (JsonObject rec : page(list, req.page(), req.pageSize())) {
            out.add(record(rec));
        }
        return out;
    }

    /** WalletRecordBean */
    private static JsonObject record(JsonObject rec) {
        LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochSecond(n(rec, "created")), ZoneId.systemDefault());
        return obj("amount", n(rec, "amount"), "money", n(rec, "money"), "num", n(rec, "num"),
                "gift_name", s(rec, "gift_name"), "status", s(rec, "status"), "sum", n(rec, "amount"),
                "source", s(rec, "source"),
                "type", java.util.Arrays.asList(CHARGE, EXPEND, GIFT_INCOME, BONUS_INCOME, BONUS_SEND, TRANSFER, WITHDRAW, PURSE_CHARGE)
                        .indexOf(s(rec, "kind")) + 1,
                "created", String.valueOf(n(rec, "created")),
                "date", String.format("%d-%02d-%02d", t.getYear(), t.getMonthValue(), t.getDayOfMonth()));
    }

    private static int withdrawsThisMonth(Store store, JsonObject account) {
        return withdrawalsThisMonth(store, account).size();
    }

    private static long withdrawnThisMonth(Store store, JsonObject account) {
        long sum = 0;
        for (JsonObject x : withdrawalsThisMonth(store, account)) {
            sum += n(x, "amount");
        }
        return sum;
    }

    private static List<JsonObject> withdrawalsThisMonth(Store store, JsonObject account) {
        String uid = s(account, "number");
        java.time.YearMonth now = java.time.YearMonth.now();
        return store.where("wallet_log", x -> uid.equals(s(x, "uid")) && WITHDRAW.equals(s(x, "kind"))
                && java.time.YearMonth.from(LocalDateTime.ofInstant(Instant.ofEpochSecond(n(x, "created")),
                ZoneId.systemDefault())).equals(now));
    }

    /** WeiChatAccount：提现账号与规则 */
    private static JsonObject withdrawAccount(Store store, JsonObject account) {
        JsonObject o = Store.copy(store.settings().getAsJsonObject("withdraw"));
        o.addProperty("account", s(account, "withdraw_account"));
        // 实名认证：3 未提交，0 未通过，1 已认证，2 审核中
        o.addProperty("is_card", s(account, "audit").isEmpty() ? 3 : (int) n(account, "audit"));
        // 1：有一笔收益提现还在审核中
        String uid = s(account, "number");
        o.addProperty("is_withdraw", store.count("wallet_log", x -> uid.equals(s(x, "uid"))
                && WITHDRAW.equals(s(x, "kind")) && "gift".equals(s(x, "source")) && "0".equals(s(x, "status"))) > 0 ? 1 : 0);
        // 本月还可提现的次数；-1 不限
        long max = n(o, "monthly_count");
        o.addProperty("extract_count", max < 0 ? -1 : Math.max(0, max - withdrawsThisMonth(store, account)));
        return o;
    }

    /** 随机拆分（分，每份至少 1 分） */
    private static JsonArray split(long fen, int num) {
        List<Long> parts = new ArrayList<>();
        long left = fen;
        for (int i = num; i > 1; i--) {
            long max = Math.max(1, Math.min(left - (i - 1), 2 * left / i));
            long part = 1 + (max > 1 ? ThreadLocalRandom.current().nextLong(max) : 0);
            part = Math.min(part, left - (i - 1));
            parts.add(part);
            left -= part;
        }
        parts.add(left);
        Collections.shuffle(parts);
        JsonArray out = new JsonArray();
        for (long p : parts) {
            out.add(p);
        }
        return out;
    }

    private static int bonusStatus(JsonObject bonus, String uid) {
        for (JsonElement g : bonus.getAsJsonArray("grabs")) {
            if (uid.equals(s(g.getAsJsonObject(), "uid"))) {
                return 1;
            }
        }
        return bonus.getAsJsonArray("shares").size() == 0 ? 2 : 0;
    }

    private static List<JsonObject> grabs(Store store, JsonObject bonus) {
        List<JsonObject> out = new ArrayList<>();
        long best = 0;
        for (JsonElement g : bonus.getAsJsonArray("grabs")) {
            best = Math.max(best, n(g.getAsJsonObject(), "amount"));
        }
        boolean done = bonus.getAsJsonArray("shares").size() == 0;
        for (JsonElement e : bonus.getAsJsonArray("grabs")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject account = Views.account(store, s(g, "uid"));
            out.add(obj("bid", s(bonus, "bid"), "number", s(g, "uid"), "nickname", s(account, "nickname"),
                    "avatar", s(account, "avatar"), "amount", n(g, "amount"), "created", n(g, "created"),
                    "is_best", done && n(g, "amount") == best ? 1 : 0, "status", 1));
        }
        return out;
    }

    /** RedPacketBean：一个红包（直播间红包记录里的一行） */
    static JsonObject bonus(Store store, JsonObject bonus, String viewer) {
        JsonObject sender = Views.account(store, s(bonus, "uid"));
        return obj("bid", s(bonus, "bid"), "number", s(bonus, "uid"), "nickname", s(sender, "nickname"),
                "avatar", s(sender, "avatar"), "amount", n(bonus, "amount"), "created", n(bonus, "created"),
                "is_best", 0, "status", viewer.isEmpty() ? 0 : bonusStatus(bonus, viewer));
    }
}
