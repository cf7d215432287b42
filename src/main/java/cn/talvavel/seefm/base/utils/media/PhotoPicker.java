/*
 * Opens the EasyPhotos album picker for a fragment and turns its result into PhotoBeans posted on
 * the event bus. It also runs chosen photos through PhotoTaskRunner compression. One static
 * CompressConfig, and one PhotoTask built from it, are shared by all pick calls. Each pickBean or
 * pickList call writes its type into both before it starts a runner hosted by
 * MainActivity.getInstance().
 */
package cn.talvavel.seefm.base.utils.media;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.compress.CompressCallbacks;
import cn.talvavel.seefm.base.utils.compress.CompressConfig;
import cn.talvavel.seefm.base.utils.compress.PhotoTask;
import cn.talvavel.seefm.base.utils.compress.PhotoTaskRunner;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public class PhotoPicker {

    public static final int REQUEST_CODE_PICK = 101;
    public static final int REQUEST_CODE_SECONDARY = 102;

    /**
     * The limits come from ScreenUtils as read when this class first initializes, and the
     * file-size cap is 400 * 1024 = 409600.
     */
    private static CompressConfig compressConfig = new CompressConfig.Builder()
            .maxHeight(ScreenUtils.screenHeight)
            .maxWidth(ScreenUtils.screenWidth)
            .maxFileSize(400 * 1024)
            .build();
    private static PhotoTask photoTask = PhotoTask.create(compressConfig);

    public static void preparePicker(Fragment fragment, int maxPickUpSize) {
    }

    public static void launchPicker(Fragment fragment, int minPickUpSize) {
        if (fragment == null) return;
        // The minPickUpSize argument becomes the album's selection count, and the result comes
        // back under REQUEST_CODE_PICK.
        com.huantansheng.easyphotos.EasyPhotos.createAlbum(fragment, true, GlideImageLoader.getInstance())
          .setFileProviderAuthority("cn.talvavel.seefm.fileprovider.s_f_m")
          .setCount(minPickUpSize)
          .start(REQUEST_CODE_PICK);
    }

    /**
     * No request or result code is checked here, so the caller decides which results reach this
     * method.
     */
    public static void handleResult(Intent data) {
        if (data == null) return;
        ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        // A null photo list posts nothing, while an empty list still posts event 8000 with an
        // empty bean list; null entries are skipped.
        if (photos != null) {
            ArrayList<PhotoBean> beans = new ArrayList<>();
            for (Photo photo : photos) {
                if (photo == null) continue;
                beans.add(new PhotoBean(photo));
            }
            EventBusHelper.postEvent(new EventMsg(8000, beans));
        }
    }

    public static void pickPath(String path, int mode, CompressCallbacks.PhotoCallback callback) {
        // An empty path returns without ever calling callback.
        if(!StringUtils.isNotEmpty(path)) return;
        PhotoBean photoBean = new PhotoBean();
        photoBean.path = path;
        pickBean(photoBean, mode, callback);
    }

    public static void pickBean(PhotoBean bean, int type, CompressCallbacks.PhotoCallback callback) {
        ArrayList<PhotoBean> list = new ArrayList<>();
        list.add(bean);
        // Because both objects are static, the type set here stays in place until the next pick
        // call overwrites it.
        compressConfig.setRequestCode(type);
        photoTask.setRequestCode(type);
        PhotoTaskRunner.create(MainActivity.getInstance(), photoTask, list, callback).start();
    }

    public static void pickList(ArrayList<PhotoBean> beans, int type, CompressCallbacks.PhotoCallback callback) {
        compressConfig.setRequestCode(type);
        photoTask.setRequestCode(type);
        PhotoTaskRunner.create(MainActivity.getInstance(), photoTask, beans, callback).start();
    }
}
