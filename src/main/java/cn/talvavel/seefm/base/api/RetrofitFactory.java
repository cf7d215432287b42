/*
 * Builds Retrofit service proxies for the API host. Each call picks a host by rewriting the first
 * "api" in the base URL to a numbered prefix. It then builds a new OkHttpClient whose interceptors
 * add timestamped device or user signature headers and rewrite cache headers, backed by one shared
 * 10 MiB disk cache. createService and createSignedService differ only in the sign type they pass,
 * and timeOffset is added to the local clock for every signed timestamp.
 */
package cn.talvavel.seefm.base.api;

import android.support.annotation.NonNull;

import cn.talvavel.seefm.BuildConfig;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.SignatureUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.base.utils.prefs.PrefKeys;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    /**
     * The text resolveUrl searches for; the numbered prefixes below replace its first match.
     */
    private static final String API_PREFIX = "api";
    private static final String API01_PREFIX = "api01";
    private static final String API02_PREFIX = "api02";
    private static final String API03_PREFIX = "api03";
    private static final String API04_PREFIX = "api04";
    private static final String API05_PREFIX = "api05";
    private static final String API06_PREFIX = "api06";
    private static final String API07_PREFIX = "api07";
    private static final String API08_PREFIX = "api08";
    /**
     * Read from DeviceInfo.apiHost once, when this class is initialized; later changes to apiHost
     * are not seen.
     */
    private static final String baseUrl = DeviceInfo.apiHost;

    /**
     * 服务器时间戳同步误差
     */
    public static long timeOffset = 0L;


    /**
     * 接口域名子域名地址类型枚举类
     */
    public enum ApiType {
        /**
         * Each constant maps to the prefix in its trailing comment inside resolveUrl. No constant
         * selects the plain api host, which is used only as the fallback.
         */
        API_01,       // api01
        API_02,       // api02
        API_03,       // api03
        API_04,       // api04
        API_05,       // api05
        API_06,       // api06
        API_07,       // api07
        API_08        // api08
    }


    /**
     * 请求API接口根据固定算法拼接域名子域名地址
     *
     * @param apiType 自定义接口子域名地址枚举类
     * @return 拼接后的地址，不可用时为默认地址
     */
    private static String resolveUrl(ApiType apiType) {
        String url = baseUrl;
        switch (apiType) {
            case API_01:
                url = url.replaceFirst(API_PREFIX, API01_PREFIX);
                break;
            case API_02:
                url = url.replaceFirst(API_PREFIX, API02_PREFIX);
                break;
            case API_03:
                url = url.replaceFirst(API_PREFIX, API03_PREFIX);
                break;
            case API_04:
                url = url.replaceFirst(API_PREFIX, API04_PREFIX);
                break;
            case API_05:
                url = url.replaceFirst(API_PREFIX, API05_PREFIX);
                break;
            case API_06:
                url = url.replaceFirst(API_PREFIX, API06_PREFIX);
                break;
            case API_07:
                url = url.replaceFirst(API_PREFIX, API07_PREFIX);
                break;
            case API_08:
                url = url.replaceFirst(API_PREFIX, API08_PREFIX);
                break;
            // Unreachable for any enum value; a null apiType already throws a NullPointerException
            // at the switch.
            default:
                url = baseUrl;
        }
        // If StringUtils.isValid rejects the rewritten URL, the unmodified base URL is used
        // instead.
        if (!StringUtils.isValid(url)) {
            return baseUrl;
        } else {
            return url;
        }
    }

    /**
     * 创建设备签名网络请求
     */
    public static <T> T createService(ApiType apiType, Class<T> service) {
        // A new Retrofit and OkHttpClient are built on every call, so keeping the returned proxy
        // avoids rebuilding them; sign type 1 selects the device signature.
        String uri = resolveUrl(apiType);
        return new Retrofit.Builder()
                .baseUrl(uri)
                .client(createClient(1))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * 创建用户签名网络请求
     */
    public static <T> T createSignedService(ApiType apiType, Class<T> service) {
        // Identical to createService except sign type 2, which adds the user token and user salt.
        String uri = resolveUrl(apiType);
        return new Retrofit.Builder()
                .baseUrl(uri)
                .client(createClient(2))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * 创建网络请求管理器 okhttpClient
     */
    private static OkHttpClient createClient(final int SignType) {
        // The sign interceptor is added first, so headers are attached before the cache
        // interceptor runs. The cache interceptor is added twice: as an application interceptor it
        // forces cache use when offline, and as a network interceptor it rewrites server responses
        // before OkHttp stores them.
        return new OkHttpClient
                .Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(createSignInterceptor(SignType))
                .addInterceptor(createCacheInterceptor())
                .addNetworkInterceptor(createCacheInterceptor())
                .cache(createCache())
                .build();
    }

    /**
     * 签名请求头拦截器，1为设备签名，2为用户签名
     */
    private static Interceptor createSignInterceptor(final int SignType) {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Local time is shifted by timeOffset: with an offset of 1500 and a clock of
                // 1000000, the tsm header is 1001500. The same value goes to SignatureUtils, so
                // the header and the signature agree.
                long times = System.currentTimeMillis() + timeOffset;
                String deviceToken = AppPrefs.getString(PrefKeys.DEVICE_TOKEN);
                String salt = "";
                String userToken = "";
                String signature = "";
                // Any other sign type leaves salt, user token and signature empty, though the
                // device token is still sent.
                switch (SignType) {
                    case 1:
                        // 设备信息加密
                        salt = AppPrefs.getString(PrefKeys.DEVICE_SLT);
                        LogUtils.info("times", "--getDeviceSignatureStr->" + (times));
                        signature = SignatureUtils.getDeviceSignature(times);
                        break;
                    case 2:
                        // 用户信息加密
                        salt = AppPrefs.getString("user_slt");
                        userToken = AppPrefs.getString("user_token");
                        LogUtils.info("times", "--getUserSignatureStr->" + (times));
                        signature = SignatureUtils.getUserSignature(times);
                        break;
                }
                Request original = chain.request();
                // addHeader appends rather than replaces, so a request that already carries one of
                // these headers ends up with both values.
                Request request = original.newBuilder()
                        .addHeader("X-cbct-dtk", deviceToken)
                        .addHeader("X-cbct-utk", userToken)
                        .addHeader("X-cbct-slt", salt)
                        .addHeader("X-cbct-tsm", times + "")
                        .addHeader("X-cbct-sgn", signature)
                        .addHeader("X-cbct-version", BuildConfig.VERSION_NAME)
                        .addHeader("X-cbct-os", BuildConfig.OS_TYPE + "")
                        .build();
                return chain.proceed(request);
            }
        };
    }

    // 云端响应头拦截器，用来配置缓存策略
    private static Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                // Offline requests are forced to the cache; if nothing is cached, OkHttp answers
                // with a 504 instead of going to the network.
                if (!DeviceInfo.isNetworkAvailable()) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    LogUtils.debug("TAG", "no network");
                }
                Response response = chain.proceed(request);
                // Network state is read again here, so it can differ from the check above if
                // connectivity changed while the request ran.
                if (DeviceInfo.isNetworkAvailable()) {
                    // 有网络时 设置缓存超时时间*秒
                    int maxAge = 0;
                    // max-age=0 lets the response be stored but makes it stale at once, so later
                    // online requests revalidate with the server.
                    response = response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // 无网络时，设置超时为1天
                    int maxStale = 60 * 60 * 24 * 1;
                    // 60*60*24 = 86400 seconds, so offline a cached response up to one day stale
                    // can be served.
                    LogUtils.debug("TAG", "has maxStale=" + maxStale);
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };
    }

    /**
     * Shared by every client built here, so all of them use a single Cache object on the same
     * directory.
     */
    private static Cache sharedCache;

    // 缓存存放位置
    private static synchronized Cache createCache() {
        // Together with synchronized, this check makes the first successful creation the only one.
        if (sharedCache != null) {
            return sharedCache;
        }
        Cache cc = null;
        try {
            // Stored in seeFmCache under the app cache directory with a limit of 1024*1024*10 =
            // 10485760 bytes; App.getInstance() must already be set.
            cc = new Cache(new File(App.getInstance().getCacheDir(), "seeFmCache"), 1024 * 1024 * 10); // 缓存文件大小10M
        } catch (Exception e) {
            LogUtils.info("cache", "创建缓存失败");
        }
        // On failure cc is null, so sharedCache stays null, the next call tries again, and this
        // client gets no disk cache.
        sharedCache = cc;
        return cc;
    }


}
