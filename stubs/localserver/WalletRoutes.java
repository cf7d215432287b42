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
            BONUS_INCOME = "bonus_income", BONUS_SEND = "bonus_send", TRANSFER = "transfer", WITHDRAW = "withdraw";

    static void register(Router r, Store store) {
        // ------------------------------------------------------------ 余额
        r.on(req -> Views.balance(req.needUser()), "/account/balanceV2", "/v2/account/beans-charge",
                "/v2/account/bonus-balance-v2", "/v2/account/withdraw-balance", "/account/gift-balance",
                "/v2/account/bonuses-act", "/v2/account/unsettled-earn");

        // ------------------------------------------------------------ 充值
        r.on("/payment/common-ratio", req -> Store.array(store.list("recharge_ratios")));
        // 下单：订单一直是未付，只有测试调用 AppServer.markOrderPaid 才会变成已付
        r.on(req -> {
            JsonObject account = req.needUser();
            double money = req.decimal("money");
            if (money <= 0) {
                throw new Fail(Fail.BAD_REQUEST, "充值金额不对");
            }
            long beans = req.integer("sum", (int) (money * beansPerYuan(store)));
            String order = "SN" + store.nextId();
            boolean wechat = req.path.contains("weixin");
            store.add("orders", obj("order", order, "uid", s(account, "number"), "money", money, "sum", beans,
                    "pay", wechat ? "weixin" : "alipay", "page", req.str("page"), "attach", req.str("attach"),
                    "paid", false, "created", Store.nowSeconds()));
            JsonObject d = obj("status", 0, "charge_sn", order, "total_fee", String.valueOf(money));
            if (wechat) {
                d.addProperty("appid", "");
                d.addProperty("partnerid", "local");
                d.addProperty("prepayid", "prepay-" + order);
                d.addProperty("timestamp", String.valueOf(Store.nowSeconds()));
                d.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
                d.addProperty("sign", "unsigned");
            } else {
                d.addProperty("signedStr", "out_trade_no=" + order + "&total_amount=" + money);
            }
            return d;
        }, "/payment/alipay", "/payment/weixin");
        r.on("/v2/payment/check-order", req -> {
            JsonObject order = store.need("orders", "order", req.need("order"), "订单");
            return Views.status(order.get("paid").getAsBoolean() ? "1" : "0");
        });

        // ------------------------------------------------------------ 转换（收益/红包零钱 -> 金豆）
        r.on("/account/transfer-charge", req -> {
            JsonObject account = req.needUser();
            long amount = req.integer("amount", 0);
            synchronized (store) {
                if (amount <= 0 || amount > n(account, "gift")) {
                    throw new Fail(Fail.BAD_REQUEST, "可转换的收益不足");
                }
                account.addProperty("gift", n(account, "gift") - amount);
                account.addProperty("beans", n(account, "beans") + amount);
            }
            log(store, account, TRANSFER, amount, "收益转金豆");
            return Views.balance(account);
        });
        r.on("/v2/account/bonus-transfer-charge", req -> {
            JsonObject account = req.needUser();
            double amount = req.decimal("amount");
            synchronized (store) {
                if (amount <= 0 || amount > Store.d(account, "money")) {
                    throw new Fail(Fail.BAD_REQUEST, "零钱不足");
                }
                account.addProperty("money", Store.d(account, "money") - amount);
                account.addProperty("beans", n(account, "beans") + (long) (amount * beansPerYuan(store)));
            }
            log(store, account, TRANSFER, (long) (amount * beansPerYuan(store)), "零钱转金豆");
            return Views.status("1");
        });

        // ------------------------------------------------------------ 账单
        r.on("/v2/account/charge-record-v2", req -> records(store, req, CHARGE));
        r.on(req -> records(store, req, EXPEND), "/v2/payment/gift-record", "/v2/account/expend-log");
        r.on(req -> records(store, req, GIFT_INCOME), "/v2/account/gift-income", "/v2/account/income-log");
        r.on("/v2/account/bonus-income", req -> records(store, req, BONUS_INCOME));
        r.on("/v2/account/transfer-log", req -> records(store, req, TRANSFER));
        r.on("/v2/account/purse-log", req -> records(store, req, BONUS_INCOME, BONUS_SEND, TRANSFER, WITHDRAW));
        r.on("/v2/account/withdraw-log", req -> records(store, req, WITHDRAW));
        // 月账单：合计 + 明细
        r.on("/v2/account/bill-statement", req -> {
            JsonArray log = records(store, req, CHARGE, EXPEND, GIFT_INCOME, BONUS_INCOME, BONUS_SEND, TRANSFER, WITHDRAW);
            long sum = 0;
            for (JsonElement e : log) {
                sum += n(e.getAsJsonObject(), "amount");
            }
            JsonObject d = obj("sum", sum, "num", log.size(), "date", req.str("year") + "-" + req.str("month"));
            d.add("log", log);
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
            account.addProperty("audit", "1");
            store.add("audits", obj("uid", s(account, "number"), "name", req.str("name"),
                    "identity_card", req.str("identity_card"), "img_z", req.str("img_z"), "img_f", req.str("img_f"),
                    "created", Store.nowSeconds()));
            return Views.status("1");
        });
        // 实名审核状态：0 未提交，1 审核中
        r.on("/v2/withdraw/audit-info", req -> Views.status(s(req.needUser(), "audit").isEmpty() ? "0" : s(req.needUser(), "audit")));
        r.on("/v2/withdraw/withdraw", req -> {
            JsonObject account = req.needUser();
            double money = req.decimal("money");
            JsonObject limits = store.settings().getAsJsonObject("withdraw");
            if (s(account, "withdraw_account").isEmpty()) {
                throw new Fail(Fail.BAD_REQUEST, "请先绑定提现账号");
            }
            if (money < n(limits, "once_min") || money > n(limits, "once_max")) {
                throw new Fail(Fail.BAD_REQUEST, "单次提现金额须在 " + n(limits, "once_min") + " 到 " + n(limits, "once_max") + " 之间");
            }
            synchronized (store) {
                if (money > Store.d(account, "money")) {
                    throw new Fail(Fail.BAD_REQUEST, "可提现余额不足");
                }
                account.addProperty("money", Store.d(account, "money") - money);
            }
            JsonObject rec = log(store, account, WITHDRAW, (long) money, "提现");
            rec.addProperty("status", "0");
            rec.addProperty("account", req.str("account", s(account, "withdraw_account")));
            return record(rec);
        });

        // ------------------------------------------------------------ 红包
        // 发红包：amount 元分成 num 份，从金豆扣（payType 2 从零钱扣）
        r.on("/v2/bonus/send", req -> {
            JsonObject account = req.needUser();
            JsonObject room = store.need("rooms", "number", req.need("number"), "直播间");
            double amount = req.decimal("amount");
            int num = req.integer("num", 0);
            if (amount <= 0 || num <= 0 || amount * 100 < num) {
                throw new Fail(Fail.BAD_REQUEST, "红包金额或个数不对");
            }
            boolean fromMoney = "2".equals(req.str("payType"));
            long beans = (long) Math.ceil(amount * beansPerYuan(store));
            synchronized (store) {
                if (fromMoney ? Store.d(account, "money") < amount : n(account, "beans") < beans) {
                    throw new Fail(Fail.BAD_REQUEST, fromMoney ? "零钱不足" : "金豆不足，请充值");
                }
                if (fromMoney) {
                    account.addProperty("money", Store.d(account, "money") - amount);
                } else {
                    account.addProperty("beans", n(account, "beans") - beans);
                }
            }
            JsonObject bonus = obj("bid", store.nextId(), "number", s(room, "number"), "uid", s(account, "number"),
                    "amount", amount, "num", num, "created", Store.nowSeconds());
            bonus.add("shares", split(amount, num));
            bonus.add("grabs", new JsonArray());
            store.add("bonuses", bonus);
            log(store, account, BONUS_SEND, fromMoney ? (long) amount : beans, "发红包");
            return obj("bid", s(bonus, "bid"));
        });
        // 红包状态：0 可抢，1 我已抢过，2 已抢完
        r.on("/v2/bonus/check-status", req -> {
            JsonObject bonus = store.need("bonuses", "bid", req.need("bid"), "红包");
            JsonObject o = bonus(store, bonus, req.uid());
            o.addProperty("status", bonusStatus(bonus, req.uid()));
            return o;
        });
        r.on("/v2/bonus/discover", req -> {
            JsonObject bonus = store.need("bonuses", "bid", req.need("bid"), "红包");
            return obj("status", String.valueOf(bonusStatus(bonus, req.uid())), "money", Store.d(bonus, "amount"),
                    "plat", n(bonus, "num"));
        });
        r.on("/v2/bonus/open", req -> {
            JsonObject account = req.needUser();
            String uid = s(account, "number");
            JsonObject bonus = store.need("bonuses", "bid", req.need("bid"), "红包");
            double got;
            synchronized (store) {
                int status = bonusStatus(bonus, uid);
                if (status != 0) {
                    throw new Fail(Fail.BAD_REQUEST, status == 1 ? "您已抢过这个红包" : "红包已被抢完",
                            obj("status", String.valueOf(status)));
                }
                JsonArray shares = bonus.getAsJsonArray("shares");
                got = shares.remove(0).getAsDouble();
                bonus.getAsJsonArray("grabs").add(obj("uid", uid, "amount", got, "created", Store.nowSeconds()));
                account.addProperty("money", Store.d(account, "money") + got);
            }
            JsonObject rec = log(store, account, BONUS_INCOME, 0, "抢红包");
            rec.addProperty("money", got);
            return obj("status", "1", "money", got, "balance", String.valueOf(n(account, "beans")));
        });
        r.on("/v2/bonus/bonus-info", req -> {
            JsonObject bonus = store.need("bonuses", "bid", req.need("bid"), "红包");
            return Store.array(page(grabs(store, bonus), req.page(), req.pageSize()));
        });
        r.on("/v2/bonus/rank", req -> {
            JsonObject bonus = store.need("bonuses", "bid", req.need("bid"), "红包");
            List<JsonObject> grabs = grabs(store, bonus);
            grabs.sort((a, b) -> Double.compare(Store.d(b, "amount"), Store.d(a, "amount")));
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
            if (account != null) {
                account.addProperty("beans", n(account, "beans") + n(order, "sum"));
                JsonObject rec = log(store, account, CHARGE, n(order, "sum"), "充值");
                rec.addProperty("money", Store.d(order, "money"));
            }
            return true;
        }
    }

    // ---------------------------------------------------------------- 帮手

    private static double beansPerYuan(Store store) {
        double v = Store.d(store.settings(), "beans_per_yuan");
        return v <= 0 ? 10 : v;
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
                "type", java.util.Arrays.asList(CHARGE, EXPEND, GIFT_INCOME, BONUS_INCOME, BONUS_SEND, TRANSFER, WITHDRAW)
                        .indexOf(s(rec, "kind")) + 1,
                "created", String.valueOf(n(rec, "created")),
                "date", String.format("%d-%02d-%02d", t.getYear(), t.getMonthValue(), t.getDayOfMonth()));
    }

    /** WeiChatAccount：提现账号与规则 */
    private static JsonObject withdrawAccount(Store store, JsonObject account) {
        JsonObject o = Store.copy(store.settings().getAsJsonObject("withdraw"));
        o.addProperty("account", s(account, "withdraw_account"));
        o.addProperty("is_card", s(account, "audit").isEmpty() ? 0 : 1);
        o.addProperty("is_withdraw", s(account, "withdraw_account").isEmpty() ? 0 : 1);
        String uid = s(account, "number");
        o.addProperty("extract_count", store.count("wallet_log", x -> uid.equals(s(x, "uid")) && WITHDRAW.equals(s(x, "kind"))));
        o.addProperty("ins", String.valueOf(Store.d(account, "money")));
        return o;
    }

    /** 随机拆分（每份至少 0.01 元） */
    private static JsonArray split(double amount, int num) {
        long cents = Math.round(amount * 100);
        List<Long> parts = new ArrayList<>();
        long left = cents;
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
            out.add(p / 100.0);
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
        double best = 0;
        for (JsonElement g : bonus.getAsJsonArray("grabs")) {
            best = Math.max(best, Store.d(g.getAsJsonObject(), "amount"));
        }
        boolean done = bonus.getAsJsonArray("shares").size() == 0;
        for (JsonElement e : bonus.getAsJsonArray("grabs")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject account = Views.account(store, s(g, "uid"));
            out.add(obj("bid", s(bonus, "bid"), "number", s(g, "uid"), "nickname", s(account, "nickname"),
                    "avatar", s(account, "avatar"), "amount", Store.d(g, "amount"), "created", n(g, "created"),
                    "is_best", done && Store.d(g, "amount") == best ? 1 : 0, "status", 1));
        }
        return out;
    }

    /** RedPacketBean：一个红包（直播间红包记录里的一行） */
    static JsonObject bonus(Store store, JsonObject bonus, String viewer) {
        JsonObject sender = Views.account(store, s(bonus, "uid"));
        return obj("bid", s(bonus, "bid"), "number", s(bonus, "uid"), "nickname", s(sender, "nickname"),
                "avatar", s(sender, "avatar"), "amount", Store.d(bonus, "amount"), "created", n(bonus, "created"),
                "is_best", 0, "status", viewer.isEmpty() ? 0 : bonusStatus(bonus, viewer));
    }
}
