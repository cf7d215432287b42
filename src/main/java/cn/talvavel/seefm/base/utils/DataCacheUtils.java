/*
 * Stores string payloads as ".dat" files named by key, and measures or wipes the app's storage
 * directories. writeData and readData build the same path from a key, so a value written under a
 * key is read back with that key. getCacheSize and clearCacheAsync pick the same directories and
 * branch the same way on DeviceInfo.isOnlineBuild(), so the reported size covers what a clear
 * removes. Clearing runs on an IO thread and delivers its result on the main thread as an event on
 * the EventBusHelper bus.
 */
package cn.talvavel.seefm.base.utils;

import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DataCacheUtils {

    public static String GIFT_DATA_KEY = "gift_data";
    public static String INDEX_DATA_KEY = "index_data";
    public static String HOT_SEARCH_DATA_KEY = "hot_search_data";
    public static String SEARCH_HISTORY_DATA_KEY = "search_history_data";
    private static final String TAG = "CacheUtils";

    public static void writeData(String key, String data) {
        // When either key or data fails StringUtils.isNotEmpty nothing is written, so an existing
        // file for that key keeps its old contents.
        if (!StringUtils.isNotEmpty(data) || !StringUtils.isNotEmpty(key)) {
            return;
        }
        String fileName = key + ".dat";
        // The file name is appended directly to the directory string, so key "gift_data" becomes
        // "<dir>gift_data.dat"; readData derives the identical path.
        String file = StorageUtils.getDirectory(4) + fileName;
        // Any failure, such as a missing directory, is caught and dropped, so the caller gets no
        // sign that the write did not happen.
        try {
            // Opening without append truncates the file, so each write replaces the previous value
            // for that key.
            FileOutputStream fos = new FileOutputStream(new File(file));
            try {
                // getBytes uses the platform default charset, and readData decodes with new
                // String(data), which uses the same default, so the pair round-trips on one
                // device.
                fos.write(data.getBytes());
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Throwable e) {
        }
    }

    public static String readData(String key) {
        if (!StringUtils.isNotEmpty(key)) {
            return null;
        }
        String fileName = key + ".dat";
        String file = StorageUtils.getDirectory(4) + fileName;
        byte[] data = null;
        try {
            FileInputStream fis = new FileInputStream(new File(file));
            FileChannel fc = fis.getChannel();
            try {
                // The buffer is sized to the file's current length, so a zero-byte file gives an
                // empty string rather than null.
                data = new byte[(int) fc.size()];
                fc.read(ByteBuffer.wrap(data));
            } finally {
                fc.close();
                fis.close();
            }
        } catch (Throwable e) {
        }
        // data stays null only when opening or sizing the file failed, such as for a key never
        // written, so callers see null for a missing entry.
        if (data == null) {
            return null;
        }
        return new String(data);
    }

    public static long getCacheSize() {
        String appFilePath = StorageUtils.getDirectory(3);
        String cachePath = StorageUtils.getDirectory(5);
        File cacheFile = App.getInstance().getCacheDir();
        long appSize = FileUtils.getDirSize(appFilePath);
        long cacheSize = FileUtils.getDirSize(cachePath);
        long tempSize = FileUtils.getDirSize(cacheFile);
        // Online builds leave directory 3 out of the total, matching clearCacheAsync, which does
        // not delete it in that branch.
        if (DeviceInfo.isOnlineBuild()) {
            return cacheSize + tempSize;
        }
        return appSize + cacheSize + tempSize;
    }

    public static void clearCache() {
        // The public shortcut always takes the delayed path.
        clearCacheAsync(true);
    }

    public static void clearCacheAsync(final boolean withDelay) {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
                      @Override
                      public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                          boolean result = false;
                          String appFilePath = StorageUtils.getDirectory(3);
                          String cachePath = StorageUtils.getDirectory(5);
                          File cacheFile = App.getInstance().getCacheDir();
                          if (DeviceInfo.isOnlineBuild()) {
                              // The && chain short-circuits: if clearing cachePath returns false,
                              // the cache directory is not deleted and the result is false.
                              result = FileUtils.deleteContents(cachePath)
                                      && FileUtils.deleteDir(cacheFile);
                          } else {
                              result = FileUtils.deleteContents(appFilePath)
                                      && FileUtils.deleteContents(cachePath)
                                      && FileUtils.deleteDir(cacheFile);
                          }
                          // The 2000 ms sleep runs on the IO scheduler, so the main thread is not
                          // blocked; the result event just arrives at least two seconds after the
                          // call.
                          if (withDelay) {
                              try {
                                  Thread.sleep(2000);
                              } catch (InterruptedException e) {
                                  e.printStackTrace();
                              }
                          }
                          // Only one value is emitted and the Consumer handles exactly that one.
                          emitter.onNext(result);
                      }
                  }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean success) throws Exception {
                // The boolean outcome travels as the payload of an EventMsg with code 1003, posted
                // on the main thread.
                EventMsg eventMsg = new EventMsg(1003, success);
                EventBusHelper.postEvent(eventMsg);
            }
        });
    }

}
