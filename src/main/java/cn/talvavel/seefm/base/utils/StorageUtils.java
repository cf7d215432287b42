/*
 * Resolves the app's storage directories under primary external storage, picked by integer type,
 * and creates each one it computes. getDirectory builds most paths from two static roots. For the
 * secondary type it asks getStoragePaths, which lists volume paths through reflection on
 * StorageManager and falls back to getMountedSdCards, which parses the output of the "mount"
 * command. Results are cached per type in pathCache; types of 100 or more read the slot for type
 * minus 100 but never fill it.
 */
package cn.talvavel.seefm.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import cn.talvavel.seefm.app.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来管理存储目录的类
 */
public class StorageUtils {

    private static final String externalRoot;
    private static final String liveDir;

    static {
        // Computed once at class load, ending with a separator so that liveDir and every live
        // subdirectory can be built by plain concatenation.
        externalRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        liveDir = externalRoot + "sfmLive" + File.separator;
    }

    // 文件存放位置,获取结果加上路径分隔符后放到pathCache的相应位置
    public static final int ROOT_DIR = 0;
    /**
     * Each constant is an index into pathCache, so DIR_COUNT must stay one more than the largest
     * index, currently 6.
     */
    public static final int SECONDARY_DIR = ROOT_DIR + 1;
    public static final int LIVE_DIR = ROOT_DIR + 2;
    public static final int CRASH_DIR = ROOT_DIR + 3;
    public static final int DATA_DIR = ROOT_DIR + 4;
    public static final int TEMP_DIR = ROOT_DIR + 5;
    public static final int EFFECT_DIR = ROOT_DIR + 6;
    public static final int DIR_COUNT = 7;
    private static String[] pathCache = new String[DIR_COUNT];


    /**
     * 获取指定类型的存储目录路径
     *
     * @param type 存储类型
     * @return 目录路径
     */
    public static String getDirectory(int type) {
        // For example, type 102 maps to pos 2 (LIVE_DIR) and returns the cached path if present; a
        // freshly computed path is not stored. Any pos outside 0 to 6 fails at the array read
        // below, before the switch runs.
        final boolean forSystem = type < 100;
        // 类型值不小于100时读取对应位置的缓存,但不写入缓存
        int pos = type;
        if (!forSystem) {
            pos = type - 100;
        }
        String res = pathCache[pos];
        // Only null means "not computed yet": an empty SECONDARY_DIR result is cached for system
        // types and is not looked up again on later calls.
        if (res == null) {
            res = "";
            switch (pos) {
                case ROOT_DIR:
                    res = externalRoot;
                    break;
                case SECONDARY_DIR:
                    res = "";
                    // 第二内置卡的数据
                    Context context = App.getInstance().getApplicationContext();
                    List<String> storagePaths = StorageUtils.getStoragePaths(context);
                    // Needs at least two volumes. It skips nulls and the primary storage path,
                    // then takes the first path whose canonical form equals itself, so a path
                    // reached through a symlink or a non-canonical spelling is passed over.
                    if (storagePaths != null && storagePaths.size() >= 2) {
                        for (String usbFile : storagePaths) {
                            if (usbFile == null || usbFile.equals(getExternalStoragePath())) {
                                continue;
                            }
                            final File file = new File(usbFile);
                            try {
                                final String realPath = file.getCanonicalPath();
                                if (realPath.equals(usbFile)) {
                                    res = usbFile;
                                    break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case LIVE_DIR:
                    res = liveDir;
                    break;
                case CRASH_DIR:
                    res = liveDir + ".crash";
                    break;
                case DATA_DIR:
                    res = liveDir + ".data";
                    break;
                case TEMP_DIR:
                    res = liveDir + "temp";
                    break;
                case EFFECT_DIR:
                    res = liveDir + ".effrct";
                    break;
                default:
                    Preconditions.check(false);
            }
            // 加上路径分隔符:/
            if (!TextUtils.isEmpty(res) && !res.endsWith(File.separator)) {
                res += File.separator;
            }
            if (forSystem) {
                pathCache[pos] = res;
            }
            File dir = new File(res);
            if (!dir.exists()) {
                try {
                    // The result of mkdirs is not checked, so the returned path may still not
                    // exist.
                    dir.mkdirs();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    public static List<String> getStoragePaths(Context context) {
        // Below API level 9, or without a context, only the mount-table parsing is used.
        if (Build.VERSION.SDK_INT < 9) {
            return getMountedSdCards();
        }
        if (context == null) {
            return getMountedSdCards();
        }
        List<String> pathList = new ArrayList<String>();
        StorageManager storageManager = (StorageManager) context
                .getSystemService(Context.STORAGE_SERVICE);
        if (storageManager != null) {
            try {
                // getVolumePaths is not public API, so it is looked up by reflection; any failure
                // is swallowed by the empty catch, leaving the list empty and triggering the
                // fallback below.
                Method getVolumePathsMethod = StorageManager.class.getDeclaredMethod("getVolumePaths");
                if (getVolumePathsMethod != null) {
                    getVolumePathsMethod.setAccessible(true);
                    Object invokeVolumePaths = getVolumePathsMethod.invoke(storageManager);
                    if (invokeVolumePaths != null && invokeVolumePaths instanceof String[]) {
                        String[] paths = (String[]) invokeVolumePaths;
                        for (String path : paths) {
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                StatFs stat = new StatFs(path);
                                // Size is block count times block size, e.g. 1000 blocks of 4096
                                // bytes gives 4096000. Volumes reporting zero size are left out.
                                long SDCardSize = stat.getBlockCount() * stat.getBlockSize();
                                if (SDCardSize != 0)
                                    pathList.add(path);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
            }
        }
        // Covers both reflection failure and volumes that all reported zero size.
        if (pathList.size() == 0) {
            pathList = getMountedSdCards();
        }
        return pathList;
    }

    public static String getExternalStoragePath() {
        String path = Environment.getExternalStorageDirectory().getPath();
        return path;
    }

    public static List<String> getMountedSdCards() {
        List<String> mountSdcard = new ArrayList<String>();
        String externalSdcard = getExternalStoragePath();
        LogUtils.log("SDCARD", "First externalSdcard:" + externalSdcard);
        try {
            Runtime runtime = Runtime.getRuntime();
            Process proc = runtime.exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                LogUtils.log("SDCARD", line);
                // Secure and asec mounts, /data/media, and raw /mnt/media_rw block devices are
                // skipped before the broader keyword filter.
                if (line.contains("secure"))
                    continue;
                if (line.contains("asec"))
                    continue;

                if (line.startsWith("/data/media")) {
                    continue;
                }
                if (line.contains("/mnt/media_rw/") && line.contains("/dev/block/")) {
                    continue;
                }

                // The match is on substrings of the whole line, so a line is skipped even when a
                // word such as "sys" or "data" appears only inside a longer token or option.
                if (line.contains("system") || line.contains("cache")
                        || line.contains("sys") || line.contains("data")
                        || line.contains("tmpfs") || line.contains("shell")
                        || line.contains("root") || line.contains("acct")
                        || line.contains("proc") || line.contains("misc")
                        || line.contains("obb")) {
                    continue;
                }

                // For example, "/dev/block/vold/179:1 /mnt/sdcard2 vfat rw 0 0" matches "fat".
                // Column 1 of the space-split line, "/mnt/sdcard2", contains "sd" ignoring case
                // and is added if not already listed.
                if (line.contains("fat") || line.contains("fuse")
                        || line.contains("ntfs") || line.contains("/extSdCard")) {
                    String columns[] = line.split(" ");
                    if (columns != null && columns.length > 1) {
                        String mountPath = columns[1];
                        if (mountPath != null
                                && !mountSdcard.contains(mountPath)
                                && mountPath.toLowerCase().contains("sd")) {
                            mountSdcard.add(columns[1]);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Paths collected before the failure are kept.
            e.printStackTrace();
        }

        // The primary storage path is always present in the result, so the list is never empty and
        // callers can rely on it.
        if (!mountSdcard.contains(externalSdcard)) {
            mountSdcard.add(externalSdcard);
        }

        return mountSdcard;
    }

}
