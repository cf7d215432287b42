/*
 * Keeps gift effect archives unpacked on local storage, one directory per gift named gid_version
 * under storage directory 6, and records in giftVersions which version of each gift is unpacked.
 * The first call to download or isVersionCached only queues scanCacheDir, which indexes existing
 * directories on a thread pool and deletes malformed ones and older duplicates. initialized turns
 * true as soon as the scan is queued, so later calls go ahead while the scan may still be running.
 * download fetches a zip into storage directory 5, and onDownloaded unzips it and records the
 * version.
 */
package cn.talvavel.seefm.model.modmgr.gift;

import cn.talvavel.seefm.base.download.ProgressListenerAdapter;
import cn.talvavel.seefm.base.utils.FileUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StorageUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ThreadPool;
import cn.talvavel.seefm.model.entity.DownLoadData;
import cn.talvavel.seefm.model.entity.GiftBean;
import cn.talvavel.seefm.model.entity.GiftMsgBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 特效礼物本地缓存
 */
public class EffectGiftCache {
    private static EffectGiftCache instance = new EffectGiftCache();
    private String logTag = "EffectGiftData";
    private final ArrayList<String> loadingGiftIds = new ArrayList<>();
    /**
     * Maps a gift id to the version currently unpacked on disk; it is filled by scanCacheDir and
     * by each successful unzip.
     */
    private final HashMap<String, Integer> giftVersions = new HashMap<>();
    private boolean initialized = false;

    private EffectGiftCache() {
    }

    public static EffectGiftCache getInstance() {
        return instance;
    }

    /**
     * Returns without doing anything when the cache is not yet scanned, when gid, zip or file is
     * empty, when the gift is already loading, or when its required version is 0 or less. The
     * listener gets onStart before the request, then either onSuccess after the unzip has run or
     * onError with the message.
     */
    public void download(GiftMsgBean giftMsgBean, final ProgressListenerAdapter listener) {
        if (!this.initialized) {
            scanCacheDir();
            return;
        }
        if (giftMsgBean != null) {
            final String gid = giftMsgBean.getGid();
            String zip = giftMsgBean.getZip();
            String file = giftMsgBean.getFile();
            if (!StringUtils.isNotEmpty(gid) || !StringUtils.isNotEmpty(zip) || !StringUtils.isNotEmpty(file)) {
                return;
            }
            if (this.loadingGiftIds.contains(gid)) {
                return;
            }
            // The version comes from the gift list, and an unknown gift counts as version 1, so it
            // is still fetched.
            final int version = getGiftVersion(gid);
            if (version <= 0) {
                return;
            }
            String downloadDir = StorageUtils.getDirectory(5);
            String path = downloadDir.concat("effect_").concat(gid);
            // Both paths are canonicalized and must lie strictly inside their base directories, so
            // a gid such as ../x that would resolve elsewhere stops the call before any listener
            // is notified.
            if (!isWithin(downloadDir, path) || !isWithin(StorageUtils.getDirectory(6), buildCachePath(gid, version))) {
                return;
            }
            if (listener != null) {
                listener.onStart();
            }
            String zipURL = ServerConfig.giftVfxUrl(version, zip);
            if (StringUtils.isNotEmpty(zipURL) && StringUtils.isNotEmpty(path)) {
                // The gid is marked before the request so a second call for it returns at the
                // contains check above; onDownloaded or onError clears the mark.
                this.loadingGiftIds.add(gid);
                ModuleManager.getUserManager().download(zipURL, path, new ProgressListenerAdapter() {
                    @Override
                    public void onSuccess(DownLoadData data) {
                        String path = "";
                        if (data != null) {
                            path = data.getFilePath();
                            // The unzip runs and the version is recorded before the caller's
                            // onSuccess, so a successful unzip is already visible through
                            // isUpToDate there.
                            onDownloaded(path, gid, version);
                        }
                        if (listener != null) {
                            listener.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        loadingGiftIds.remove(gid);
                        if (listener != null) {
                            listener.onError(msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends the separator before comparing so that a sibling such as cache2 does not count as
     * inside cache: with base /data/cache, /data/cache/7_2/ passes and /data/cache2/x fails. The
     * base itself also fails, and an IOException during canonicalization yields false.
     */
    private static boolean isWithin(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The version is recorded only when unzip reports success, but the loading mark is cleared
     * either way, so a failed unzip can be retried by the next download call.
     */
    private void onDownloaded(String path, String gid, int v) {
        if (FileUtils.unzip(path, buildCachePath(gid, v))) {
            this.giftVersions.put(gid, v);
        }
        this.loadingGiftIds.remove(gid);
    }

    public int getCachedVersion(String gid) {
        if (StringUtils.isNotEmpty(gid) && this.giftVersions.containsKey(gid)) {
            Integer num = this.giftVersions.get(gid);
            if (num != null) {
                return num;
            }
        }
        return 0;
    }

    /**
     * Returns 1 both for an empty gid and for a gift missing from the gift list; otherwise it
     * returns the gift's own version, and a value of 0 or below makes download skip the gift.
     */
    public int getGiftVersion(String gid) {
        if (!StringUtils.isNotEmpty(gid)) {
            return 1;
        }
        GiftBean gift = ModuleManager.getGiftRoomManager().getGift(gid);
        if (gift != null) {
            return gift.getVersion();
        }
        return 1;
    }

    /**
     * True only when the unpacked version equals the version the gift list asks for now; a gift
     * moved from version 2 to 3 reports false until version 3 is unpacked.
     */
    public boolean isUpToDate(String gid) {
        return isVersionCached(gid, getGiftVersion(gid));
    }

    /**
     * Before the first scan this queues the scan and answers false, so that first query misses
     * even when the files exist.
     */
    private boolean isVersionCached(String gid, int version) {
        if (!this.initialized) {
            scanCacheDir();
            return false;
        } else if (version <= 0) {
            return false;
        } else {
            Integer num = this.giftVersions.get(gid);
            return num != null && num.intValue() == version;
        }
    }

    public String getCachePath(String gid) {
        return buildCachePath(gid, getGiftVersion(gid));
    }

    /**
     * Example: gid 12 and version 3 give the directory-6 path plus 12_3/, which is the name form
     * that scanCacheDir splits back into gid and version.
     */
    public String buildCachePath(String gid, int version) {
        return StorageUtils.getDirectory(6).concat(gid).concat("_").concat(String.valueOf(version)).concat("/");
    }

    /**
     * Queues the scan only while the flag is false. The flag is set before the task runs, and only
     * an exception inside the task clears it again.
     */
    public void scanCacheDir() {
        if (!this.initialized) {
            this.initialized = true;
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String cachePath = StorageUtils.getDirectory(6);
                        File cacheDir = new File(cachePath);
                        if (cacheDir.exists()) {
                            File[] listFiles = cacheDir.listFiles();
                            if (listFiles != null && listFiles.length > 0) {
                                for (File ff : listFiles) {
                                    // A directory is kept only if it holds exactly two entries and
                                    // its name splits into a non-empty gid and a numeric version;
                                    // loose files and every other directory are deleted.
                                    if (!ff.isDirectory()) {
                                        FileUtils.delete(ff);
                                    } else {
                                        File[] effects = ff.listFiles();
                                        if (effects == null || effects.length != 2) {
                                            FileUtils.delete(ff);
                                        } else {
                                            String name = ff.getName();
                                            if (!StringUtils.isNotEmpty(name) || !name.contains("_")) {
                                                FileUtils.delete(ff);
                                            } else {
                                                // The name splits on every underscore, so 12_3 gives
                                                // gid 12 and version 3, while a gid that itself
                                                // contains an underscore yields three parts and is
                                                // deleted.
                                                String[] split = name.split("_");
                                                if (split.length != 2) {
                                                    FileUtils.delete(ff);
                                                } else {
                                                    String gid = split[0];
                                                    String ver = split[1];
                                                    if (!StringUtils.isNotEmpty(gid) || !StringUtils.isNumeric(ver)) {
                                                        FileUtils.delete(ff);
                                                    } else {
                                                        int v1 = Integer.parseInt(ver);
                                                        Integer integer = giftVersions.get(gid);
                                                        if (integer == null) {
                                                            giftVersions.put(gid, v1);
                                                        } else {
                                                            // keep the newest version, drop the older directory
                                                            if (integer < v1) {
                                                                // put returns the version it replaced, so v1 becomes
                                                                // the older number and that directory is the one
                                                                // removed below. If the map holds 3 and 12_5 is
                                                                // scanned, 5 is recorded and 12_3 is deleted; if
                                                                // 12_2 is scanned, 3 stays and 12_2 is deleted.
                                                                v1 = giftVersions.put(gid, v1);
                                                            }
                                                            String cp = buildCachePath(gid, v1);
                                                            LogUtils.debug(logTag, "" + cp + " " + FileUtils.deleteDirectory(cp));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Lets the next download or isVersionCached call queue a fresh scan.
                        initialized = false;
                    }
                }
            });
        }
    }
}
