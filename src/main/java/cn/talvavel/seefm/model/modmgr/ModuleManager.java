/*
 * Holds one lazily created instance per module interface in static fields; each getter builds its
 * instance on first request on the main thread, starts it, and appends it to a shared list.
 * releaseAll walks that list in creation order, calls release on each module, then clears the list
 * and sets it to null. After that, register still starts new modules but no longer tracks them.
 * initModules is the intended first call: it creates the session module, whose start begins the
 * startup request chain, and isReady reports whether that has happened. Getters never replace an
 * instance once it is set, and releaseAll does not reset the fields.
 */
package cn.talvavel.seefm.model.modmgr;

import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.model.modmgr.dynamic.CommunityAction;
import cn.talvavel.seefm.model.modmgr.dynamic.CommunityActionApi;
import cn.talvavel.seefm.model.modmgr.content.ContentApi;
import cn.talvavel.seefm.model.modmgr.content.ContentModule;
import cn.talvavel.seefm.model.modmgr.datasource.HomeDataSourceImpl;
import cn.talvavel.seefm.model.modmgr.datasource.UserAction;
import cn.talvavel.seefm.model.modmgr.linkmic.LinkMicPlayImpl;
import cn.talvavel.seefm.model.modmgr.linkmic.LinkMicPlayer;
import cn.talvavel.seefm.model.modmgr.linkmic.LinkMicPushImpl;
import cn.talvavel.seefm.model.modmgr.linkmic.LinkMicPusher;
import cn.talvavel.seefm.model.modmgr.gift.GiftRoomManager;
import cn.talvavel.seefm.model.modmgr.gift.LiveRoomModel;
import cn.talvavel.seefm.model.modmgr.player.LivePlayer;
import cn.talvavel.seefm.model.modmgr.player.PlayerController;
import cn.talvavel.seefm.model.modmgr.player.TxRecordMgrImp;
import cn.talvavel.seefm.model.modmgr.player.TxVodPlayMgrImp;
import cn.talvavel.seefm.model.modmgr.player.VideoViewController;
import cn.talvavel.seefm.model.modmgr.player.VodPlayerController;
import cn.talvavel.seefm.model.modmgr.session.SessionApi;
import cn.talvavel.seefm.model.modmgr.session.SessionModule;
import cn.talvavel.seefm.model.modmgr.txugc.UgcRecorder;
import cn.talvavel.seefm.model.modmgr.txugc.VideoRecordManagerImpl;
import cn.talvavel.seefm.model.modmgr.user.UserManager;
import cn.talvavel.seefm.model.modmgr.user.UserServiceImpl;

import java.util.LinkedList;

/**
 * 各模块在主线程按需创建并启动，统一释放
 */
public final class ModuleManager {
    /**
     * Private constructor: everything is static and reached through the getters.
     */
    private ModuleManager() {
    }

    /*当前所有实例对象*/
    private static SessionApi sessionApi;
    /**
     * These fields, like sessionApi above, each cache the single instance returned by its getter;
     * null means that getter has not yet been called.
     */
    private static UserManager userManager;
    private static GiftRoomManager giftRoomManager;
    private static VideoViewController videoViewController;
    private static PlayerController playerController;
    private static UserAction homeDataSource;
    private static ContentApi contentApi;
    private static LinkMicPlayer linkMicPlayer;
    private static LinkMicPusher linkMicPusher;
    private static VodPlayerController vodPlayerController;
    private static CommunityActionApi communityActionApi;
    private static UgcRecorder txugcApi;

    /**
     * Started modules in registration order. releaseAll iterates this list and then sets it to
     * null, which register treats as a sign to stop tracking.
     */
    private static LinkedList<Module> modules = new LinkedList<>();

    /**
     * A second call finds the list null and returns immediately. Modules created after the first
     * call are started but never released by it.
     */
    public static void releaseAll() {
        if (modules == null) {
            return;
        }
        // originSize is taken once, and each release is checked against it. Only a change in list
        // size is detected, such as a getter creating and registering a new module during release;
        // fetching an already created module leaves the size as it was.
        int originSize = modules.size();
        // Beyond the size check, a module added during a release makes the iterator's next step
        // throw ConcurrentModificationException, because the enhanced for loop uses the list's
        // iterator.
        for (Module module : modules) {
            boolean sizeUnchanged = false;
            try {
                // Any Throwable from release is caught and passed to Preconditions.check with a
                // false condition, so what happens next depends on that helper.
                module.release();
            } catch (Throwable e) {
                Preconditions.check(false, e);
            }
            if (modules.size() == originSize) {
                sizeUnchanged = true;
            }
            /*不能在release函数里访问别的模块*/
            Preconditions.check(sizeUnchanged, "模块release函数里只能释放自己占用的资源，不允许访问其它模块" + module.toString());
        }
        // Nulling the list after clearing it stops register from tracking later modules and makes
        // later releaseAll calls return at once.
        modules.clear();
        modules = null;
    }

    /**
     * start runs before the add, so a module whose start throws is never tracked, although its
     * getter field already holds it.
     */
    private static void register(Module module) {
        module.start();
        if (modules != null) {
            modules.add(module);
        }
    }

    /**
     * 会话模块已创建（启动页放行后由 initModules 创建），之后才能上报位置等设备信息
     */
    public static boolean isReady() {
        // Stays true after releaseAll, because that method does not clear sessionApi.
        return sessionApi != null;
    }

    /**
     * 启动页放行时调用：创建会话模块，由它启动服务器时间、设备注册、配置的请求链
     */
    public static SessionApi initModules() {
        // Equivalent to getSessionApi; repeat calls return the existing instance without starting
        // it again.
        return getSessionApi();
    }

    /**
     * Every getter asserts the main thread because the check-then-create below is unsynchronized.
     * The field is assigned before register, so a start that calls its own getter gets the same
     * instance instead of recursing.
     */
    public static SessionApi getSessionApi() {
        Preconditions.checkMainThread();
        if (sessionApi == null) {
            sessionApi = new SessionModule();
            register(sessionApi);
        }
        return sessionApi;
    }
    /**
     * The remaining getters repeat getSessionApi's pattern, each with its own field and
     * implementation class. Nothing here orders them, so a module another module needs is created
     * on demand when that module's code calls its getter.
     */
    public static UserManager getUserManager() {
        Preconditions.checkMainThread();
        if (userManager == null) {
            userManager = new UserServiceImpl();
            register(userManager);
        }
        return userManager;
    }
    public static GiftRoomManager getGiftRoomManager() {
        Preconditions.checkMainThread();
        if (giftRoomManager == null) {
            giftRoomManager = new LiveRoomModel();
            register(giftRoomManager);
        }
        return giftRoomManager;
    }
    public static VideoViewController getVideoViewController() {
        Preconditions.checkMainThread();
        if (videoViewController == null) {
            videoViewController = new TxRecordMgrImp();
            register(videoViewController);
        }
        return videoViewController;
    }
    public static PlayerController getPlayerController() {
        Preconditions.checkMainThread();
        if (playerController == null) {
            playerController = new LivePlayer();
            register(playerController);
        }
        return playerController;
    }
    public static UserAction getHomeDataSource() {
        Preconditions.checkMainThread();
        if (homeDataSource == null) {
            homeDataSource = new HomeDataSourceImpl();
            register(homeDataSource);
        }
        return homeDataSource;
    }
    public static ContentApi getContentApi() {
        Preconditions.checkMainThread();
        if (contentApi == null) {
            contentApi = new ContentModule();
            register(contentApi);
        }
        return contentApi;
    }
    public static LinkMicPlayer getLinkMicPlayer() {
        Preconditions.checkMainThread();
        if (linkMicPlayer == null) {
            linkMicPlayer = new LinkMicPlayImpl();
            register(linkMicPlayer);
        }
        return linkMicPlayer;
    }
    public static LinkMicPusher getLinkMicPusher() {
        Preconditions.checkMainThread();
        if (linkMicPusher == null) {
            linkMicPusher = new LinkMicPushImpl();
            register(linkMicPusher);
        }
        return linkMicPusher;
    }
    public static VodPlayerController getVodPlayerController() {
        Preconditions.checkMainThread();
        if (vodPlayerController == null) {
            vodPlayerController = new TxVodPlayMgrImp();
            register(vodPlayerController);
        }
        return vodPlayerController;
    }
    public static CommunityActionApi getCommunityActionApi() {
        Preconditions.checkMainThread();
        if (communityActionApi == null) {
            communityActionApi = new CommunityAction();
            register(communityActionApi);
        }
        return communityActionApi;
    }
    public static UgcRecorder getTxugcApi() {
        Preconditions.checkMainThread();
        if (txugcApi == null) {
            txugcApi = new VideoRecordManagerImpl();
            register(txugcApi);
        }
        return txugcApi;
    }
}
