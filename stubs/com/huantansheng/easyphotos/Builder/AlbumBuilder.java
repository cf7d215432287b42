// Stand-in for EasyPhotos 2.x (com.huantansheng.easyphotos): the library is served by no registry reachable here, so
// this plain version holds what the app calls. No device gallery can be had here, so every pick ends as cancelled.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * Collects the picker's settings and starts it. With no gallery to show, the picker closes at once as if the user
 * had backed out: a fragment started for a result gets onActivityResult(requestCode, RESULT_CANCELED, null), and
 * a SelectCallback is not called (it is kept in lastCallbackForTest).
 */
public class AlbumBuilder {

    private final FragmentActivity mActivity;
    private final Fragment mFragment;
    private final boolean mShowCamera;
    private final ImageEngine mImageEngine;
    private String mFileProviderAuthority;
    private int mCount = 1;
    /**
     * The camera flag, image engine, authority, count and filter types are kept but never read,
     * because this stub shows no picker screen.
     */
    private String[] mFilterTypes = new String[0];

    public AlbumBuilder(FragmentActivity activity, Fragment fragment, boolean showCamera, ImageEngine imageEngine) {
        mActivity = activity;
        mFragment = fragment;
        mShowCamera = showCamera;
        mImageEngine = imageEngine;
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        mFileProviderAuthority = fileProviderAuthority;
        return this;
    }

    /**
     * The most photos that may be picked.
     */
    public AlbumBuilder setCount(int selectorMaxCount) {
        mCount = selectorMaxCount;
        return this;
    }

    /**
     * Shows only these kinds of media ("image", "video", "gif").
     */
    public AlbumBuilder filter(String... types) {
        mFilterTypes = types;
        return this;
    }

    public void start(final int requestCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A builder made for an activity gets no result here. The library's picker returns
                // its result to that activity's onActivityResult.
                if (mFragment != null && mFragment.isAdded()) {
                    mFragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                }
            }
        });
    }

    public void start(SelectCallback callback) {
        // The pick is cancelled; the callback of this version has no cancel hook, so nothing is called. It is kept
        // for a test, which hands it a pick as the album would.
        lastCallbackForTest = callback;
    }

    /** The callback of the latest pick started with one; a test hands the picked media to it. */
    public static SelectCallback lastCallbackForTest;
}
