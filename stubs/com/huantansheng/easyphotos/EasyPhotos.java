// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos): the library is served by no registry reachable here, so
// this plain version holds what the app calls. No device gallery can be had here, so every pick ends as cancelled.
package com.huantansheng.easyphotos;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Entry point: opens the album picker for an activity or a fragment.
 */
public class EasyPhotos {

    /**
     * Key of the picked photos (ArrayList of Photo) in the result Intent.
     */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    public static AlbumBuilder createAlbum(FragmentActivity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity, null, isShowCamera, imageEngine);
    }

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(null, fragment, isShowCamera, imageEngine);
    }
}
