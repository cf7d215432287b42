// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos): the library is served by no registry reachable here, so
// this plain version holds what the app calls. No device gallery can be had here, so every pick ends as cancelled.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * The image loader the picker draws its thumbnails with; the app supplies it.
 */
public interface ImageEngine {
    void loadPhoto(Context context, String photoPath, ImageView imageView);

    void loadGifAsBitmap(Context context, String gifPath, ImageView imageView);

    void loadGif(Context context, String gifPath, ImageView imageView);

    Bitmap getCacheBitmap(Context context, String path, int width, int height) throws Exception;
}
