/*
 * Sets up the application process. A static block installs global refresh header and footer
 * factories; onCreate stores the singleton and, when the process name is the package name or
 * unknown, starts networking, database, crash handling, image loading, IM, push, live video
 * licenses, statistics, sharing and location. Static accessors expose the instance, a shared
 * Handler, the message DAO and the push handler, so callers rely on onCreate having run first.
 * exitApp tears services down in posted steps and then kills the process; restartApp schedules a
 * relaunch through AlarmManager before exiting.
 */
package cn.talvavel.seefm.app;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.talvavel.seefm.base.utils.CrashHandler;
import cn.talvavel.seefm.base.utils.DataCacheUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.LocationHelper;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.PermissionUtils;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.db.DaoManager;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.im.RongChatManager;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.entity.db.DbSystemMessageBeanDao;
import cn.talvavel.seefm.service.GeTuiIntentService;
import cn.talvavel.seefm.service.PushHandler;
import cn.talvavel.seefm.service.PushService;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.igexin.sdk.PushManager;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.ugc.TXUGCBase;
import com.umeng.socialize.PlatformConfig;

/**
 * 程序入口
 */

public class App extends Application {
    public static boolean isDebugMode;
    public static boolean followsChanged;
    public static boolean discoverNeedsRefresh = false;
    /**
     * 关注状态有变化，关注页需要刷新。关注/取消关注成功后置为 true，关注页刷新后置回 false。
     */
    public static boolean needRefresh = false;
    /**
     * Assigned in onCreate, so getInstance returns null before that; exitApp and restartApp both
     * dereference it.
     */
    private static App instance;
    /**
     * Set only by initSdks, so getMessageDao works only in a process that took that path;
     * elsewhere it stays null.
     */
    private static DaoManager modelManager;
    /**
     * Built when the class is initialized, so the Handler binds to the Looper of whichever thread
     * does that.
     */
    private static Handler handler = new Handler();
    /**
     * Written from a posted exit step and read through isExiting; volatile makes the change
     * visible to other threads.
     */
    private static volatile boolean exiting;
    /**
     * Created once in initSdks; sendMessage forwards to it and assumes it already exists.
     */
    private static PushHandler messageService;
    /**
     * Captured once at class initialization, so it is the id of the thread that first loaded App,
     * and it is never updated.
     */
    private static long mainThreadId = Thread.currentThread().getId();
    /**
     * Guards exitApp so its teardown sequence starts at most once per process; nothing resets it.
     */
    private static boolean exitStarted;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The creator is registered globally at class load, before any layout exists, so
                // it runs for each SmartRefreshLayout that has no explicit header.
                return new WaterDropHeader(context);
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Each layout without its own footer gets a fresh ClassicsFooter with a title text
                // size of 12.
                ClassicsFooter footer = new ClassicsFooter(context);
                footer.setTextSizeTitle(12);
                // REFRESH_FOOTER_NOTHING is a static field, so this changes the no-more-data text
                // of every classic footer in the app, and it is reassigned on each footer
                // creation.
                ClassicsFooter.REFRESH_FOOTER_NOTHING = "我们是有底线的";
                //指定为经典Footer
                return footer;
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static void sink(Object o) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before the process check, so unlike initSdks it applies in every process of the
        // app.
        DeviceInfo.applyHostConfig();
        String currentProcessName = getCurrentProcessName();
        // SDKs start only when the process name equals the package name; other processes of the
        // app skip them. An empty name, which getCurrentProcessName returns on failure, also takes
        // the init path, so a failed lookup still initializes.
        if (TextUtils.isEmpty(currentProcessName) || getPackageName().equals(currentProcessName)) {
            initSdks(currentProcessName);
        }

        onAppInit();
    }

    private void initSdks(String currentProcessName) {
        // 网络监控信息
        NetworkUtils.register(this);
        //记录打开时间和取得屏幕宽高
        DeviceInfo.setLaunchTime(System.currentTimeMillis());
        DeviceInfo.initScreenInfo(this);
        //模块管理器初始化
        ModuleManager.getUserManager();
        //数据库开启
        modelManager = DaoManager.getInstance();

        // The null check keeps a single PushHandler even if initSdks runs twice in one process.
        if (messageService == null) {
            messageService = new PushHandler();
        }

        // 初始化，捕获错误日志
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());

        // 初始化图片加载器
        Fresco.initialize(this, ImagePipelineConfig
                .newBuilder(this)
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .build());

        // Both flags are set to true on every qualifying start, overwriting any false value saved
        // in an earlier run.
        AppPrefs.putBoolean("network_to_remind", true);
        AppPrefs.putBoolean("alternate_isFirst", true);

        //初始化第三方插件
        initThirdParty();
    }

    /**
     * Every step here passes App.getInstance(), which onCreate has already set before calling
     * initSdks.
     */
    private void initThirdParty() {
        //初始化IM
        RongChatManager.getInstance().init(App.getInstance());
        //初始化个推推送
        PushManager.getInstance().initialize(App.getInstance(), PushService.class);
        // initialize starts the push service class, and registerPushIntentService names the
        // service that receives push intents.
        PushManager.getInstance().registerPushIntentService(App.getInstance(), GeTuiIntentService.class);

        // The live streaming and short-video SDKs each get their license URL and key from
        // DeviceInfo.
        TXLiveBase.getInstance().setLicence(App.getInstance(), DeviceInfo.liveLicenseUrl, DeviceInfo.liveLicenseKey);
        TXUGCBase.getInstance().setLicence(App.getInstance(), DeviceInfo.ugcLicenseUrl, DeviceInfo.ugcLicenseKey);

        //初始化统计
        StatisticsUtils.init();

        //初始化第三方分享，微信，微博，QQ
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET",
                "https://api.weibo.com/oauth2/default.html");

        // 开启定位管家
        LocationHelper.start();
    }


    /**
     * 获取当前进程名
     *
     * @return 当前进程名，获取失败时为空字符串
     */
    private String getCurrentProcessName() {
        // The pid of this process is matched against the running process list to find its name.
        int pid = android.os.Process.myPid();
        try {
            ActivityManager manager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                // If getRunningAppProcesses returns null, the exception from iterating it is
                // swallowed by the Throwable catch and the method returns the empty string.
                for (ActivityManager.RunningAppProcessInfo process : manager
                        .getRunningAppProcesses()) {
                    if (process.pid == pid) {
                        return process.processName;
                    }
                }
            }
        } catch (Throwable e) {
            // 获取失败时返回空进程名
        }
        return "";
    }

    /**
     * MultiDex.install runs here, before onCreate, so classes in secondary dex files are loadable
     * by everything after it; a failure is only printed and startup continues.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            MultiDex.install(this);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Valid only after initSdks set modelManager; in a process that skipped it, this dereferences
     * null.
     */
    public static DbSystemMessageBeanDao getMessageDao() {
        return modelManager.getDaoSession().getDbSystemMessageBeanDao();
    }


    private void onAppInit() {
    }


    /**
     * 退出App
     */
    public static void exitApp() {
        // Preconditions.verifyState runs before the duplicate check, on every call.
        Preconditions.verifyState();
        // A second call reports through Preconditions.check and returns without repeating the
        // teardown.
        if (exitStarted) {
            Preconditions.check(false, "prepareExisting");
            return;
        }
        exitStarted = true;
        // The event is posted before any service is stopped, so subscribers still see live
        // services.
        EventBusHelper.postEvent(new EventMsg(999));
        DataCacheUtils.clearCacheAsync(false);
        NetworkUtils.unregister(instance.getApplicationContext());
        PermissionUtils.reset();
        LocationHelper.stop();
        // The rest runs in posted callbacks: the first only sets exiting, and the second is posted
        // from it, so isExiting is already true when modules are released.
        DelayUtils.post(new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                exiting = true;
                DelayUtils.post(new DelayUtils.DelayCallback() {
                    @Override
                    public void run() {
                        // removeAll drops pending delayed callbacks; the kill step is posted after
                        // this, so it is not dropped.
                        DelayUtils.removeAll();
                        try {
                            // A failure while releasing modules is reported but does not stop the
                            // process from being killed.
                            ModuleManager.releaseAll();
                        } catch (Throwable t) {
                            Preconditions.check(false, t);
                        }
                        // Waits 500 ms before ending the process; System.exit is reached only if
                        // killProcess returns.
                        DelayUtils.postDelayed(500, new DelayUtils.DelayCallback() {
                            @Override
                            public void run() {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            }
                        });
                    }
                });
            }
        });
    }

    public static boolean isExiting() {
        return exiting;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }

    public static void sendMessage(Message message) {
        messageService.sendMessage(message);
    }

    public static void restartApp() {

        try {
            Intent intent = getInstance().getPackageManager()
                    .getLaunchIntentForPackage(getInstance().getPackageName());

            // FLAG_ONE_SHOT lets the PendingIntent fire only once.
            PendingIntent restartIntent = PendingIntent.getActivity(getInstance(), 0, intent,

                    PendingIntent.FLAG_ONE_SHOT);

            AlarmManager mgr = (AlarmManager) getInstance().getSystemService(Context.ALARM_SERVICE);

            // Trigger time 0 on the RTC clock is already past, so AlarmManager fires the launch
            // intent as soon as it can while exitApp ends the current process.
            mgr.set(AlarmManager.RTC, 0, restartIntent);

            exitApp();
        } catch (Exception e) {
            e.printStackTrace();
            // exitApp runs on both paths, so a failure to schedule the relaunch still exits, just
            // without a restart.
            exitApp();
        }
    }
}
