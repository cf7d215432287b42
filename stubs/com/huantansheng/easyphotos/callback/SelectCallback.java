// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos): the library is served by no registry reachable here, so
// this plain version holds what the app calls. No device gallery can be had here, so every pick ends as cancelled.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

/**
 * Receives the photos picked. Called only when the user confirms a pick; a cancelled pick calls nothing.
 */
public abstract class SelectCallback {
    public abstract void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal);
}
