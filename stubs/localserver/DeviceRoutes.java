/*
 * 本地替身：应用服务器的一部分。Stand-in for the app's server: device start-up chain (time,
 * register, config, ad), SMS codes, rc token and file upload (DeviceApi, FileApi).
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import static localserver.Store.obj;
import static localserver.Store.s;

final class DeviceRoutes {

    private DeviceRoutes() {
    }

    static void register(Router r, Store store) {
        // 服务器时间（毫秒），客户端据此算 timeOffset
        r.on("/device/time", req -> obj("time", String.valueOf(Store.now())));

        // 注册设备：发设备 token、salt 与 IM 的 rc_token
        r.on("/device/register", req -> {
            String deviceId = req.str("device_id", req.str("imei", UUID.randomUUID().toString()));
            JsonObject device = store.first("devices", "device_id", deviceId);
            if (device == null) {
                device = obj("device_id", deviceId, "token", "dtk" + UUID.randomUUID().toString().replace("-", ""),
                        "salt", Long.toHexString(ThreadLocalRandom.current().nextLong()),
                        "rc_token", "rc-device-" + store.nextId(), "created", Store.nowSeconds());
                store.add("devices", device);
            }
            for (String k : new String[]{"imei", "aid", "mid", "device", "os", "os_version", "app_version",
                    "channel_id", "ip", "longitude", "latitude"}) {
                device.addProperty(k, req.str(k));
            }
            return obj("token", s(device, "token"), "salt", s(device, "salt"), "rc_token", s(device, "rc_token"));
        });

        // 配置；图片/头像前缀和礼物特效前缀指向本服务器的上传目录（种子里的相对路径与上传文件都从这里取）
        r.on("/config/init", req -> {
            JsonObject config = Store.copy(store.settings().getAsJsonObject("config"));
            String uploads = "http://" + req.host + AppServer.UPLOADS;
            for (String k : new String[]{"prefixImage", "prefixAvatar", "prefixIds"}) {
                if (s(config, k).isEmpty()) {
                    config.addProperty(k, uploads);
                }
            }
            // 礼物特效包：{giftVFX}{版本}/{zip}，也从上传目录取
            if (s(config, "giftVFX").isEmpty()) {
                config.addProperty("giftVFX", uploads + "vfx/");
            }
            return config;
        });

        // 启动广告：image 为空时客户端用缓存或默认图
        r.on("/device/ad", req -> Store.copy(store.settings().getAsJsonObject("ad")));

        // 短信验证码（登录、找回密码、提现绑定共用一张表）；应答里带上 code，方便运行时读取
        Router.Handler sms = req -> {
            String mobile = req.need("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new Fail(Fail.BAD_REQUEST, "手机号格式不正确");
            }
            String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
            store.remove("sms", o -> mobile.equals(s(o, "mobile")));
            store.add("sms", obj("mobile", mobile, "code", code, "created", Store.nowSeconds()));
            return obj("code", code);
        };
        r.on(sms, "/device/sms", "/user/forget-code", "/v2/withdraw/sms");

        r.on("/device/check-sms", req -> {
            checkCode(store, req.need("mobile"), req.need("code"), false);
            return null;
        });

        // 账号申诉：记下旧号、新号与单号
        r.on("/device/account-appeal", req -> {
            store.add("appeals", obj("old_mobile", req.need("old_mobile"), "new_mobile", req.need("new_mobile"),
                    "order", req.str("order"), "created", Store.nowSeconds()));
            return Views.status("1");
        });

        r.on(req -> {
            JsonObject account = req.user();
            String token = account != null ? s(account, "rc_token") : rcTokenOfDevice(store, req.deviceToken);
            return obj("rc_token", token);
        }, "/v2/device/rc-token", "/user/get-rctoken");

        r.on("/v2/device/record-user-address", req -> {
            JsonObject device = store.first("devices", "token", req.deviceToken);
            if (device != null) {
                for (String k : new String[]{"country", "province", "city", "area"}) {
                    device.addProperty(k, req.str(k));
                }
            }
            return Views.status("1");
        });

        // 上传文件（multipart: name, type, file）；应答 file = [原文件名, 存储路径]，客户端取 file[1]
        // 交给后续接口（头像、封面、动态图片），显示时拼上 config 的前缀
        r.on("/file/user-upload", req -> {
            if (req.files.isEmpty()) {
                throw new Fail(Fail.BAD_REQUEST, "没有收到文件");
            }
            Req.Upload upload = req.files.values().iterator().next();
            String name = store.nextId() + "-" + upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
            store.putBlob(name, upload.bytes);
            JsonArray file = new JsonArray();
            file.add(upload.filename);
            file.add(name);
            JsonObject d = new JsonObject();
            d.add("file", file);
            d.addProperty("image", "http://" + req.host + AppServer.UPLOADS + name);
            return d;
        });
    }

    private static String rcTokenOfDevice(Store store, String deviceToken) {
        JsonObject device = store.first("devices", "token", deviceToken);
        return device == null ? "" : s(device, "rc_token");
    }

    /**
     * 核对验证码；consume 为 true 时用过即删
     */
    static void checkCode(Store store, String mobile, String code, boolean consume) {
        JsonObject sent = store.first("sms", "mobile", mobile);
        if (sent == null || !code.equals(s(sent, "code"))) {
            throw new Fail(Fail.BAD_REQUEST, "验证码错误");
        }
        if (consume) {
            store.remove("sms", o -> mobile.equals(s(o, "mobile")));
        }
    }

    static String lastCode(Store store, String mobile) {
        JsonObject sent = store.first("sms", "mobile", mobile);
        return sent == null ? null : s(sent, "code");
    }
}
