/*
 * Loads images into ImageViews with Glide for the EasyPhotos album, which calls it through the
 * ImageEngine interface. One lazily created shared instance holds a RequestOptions that shows a
 * fallback drawable when a load fails. The static-image methods apply those options, while the GIF
 * methods load without them. getCacheBitmap is the only method that waits for its result.
 */
package cn.talvavel.seefm.base.utils.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.talvavel.seefm.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {

    private static GlideImageLoader instance;
    /**
     * Built once in the constructor and reused by every loadPhoto and loadWithThumbnail call.
     */
    private RequestOptions requestOptions;

    private GlideImageLoader() {
        requestOptions = new RequestOptions().error(R.drawable.icon_app_def_bg);
    }

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, String url, ImageView imageView) {
        // thumbnail(0.5f) first shows the same image at half its target size, then cross-fades to
        // the full image.
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .thumbnail(0.5f)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * thumbnail is the size fraction of the preview request, so 0.25f shows a quarter-size preview
     * first.
     */
    public void loadWithThumbnail(Context context,String url,ImageView imageView,float thumbnail){
        Glide.with(context)
                .load(url)
                .apply(requestOptions)
                .thumbnail(thumbnail)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, String url, ImageView imageView) {
        // asBitmap decodes only a GIF's first frame, so the view shows a still image.
        Glide.with(context).asBitmap().load(url).into(imageView);
    }

    @Override
    public void loadGif(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .asGif()
                .load(url)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, String file, int resizeX, int resizeY) throws Exception {
        // submit(...).get() blocks the calling thread until Glide has decoded file at resizeX by
        // resizeY, and a failed load surfaces as the thrown exception.
        return Glide.with(context).asBitmap().load(file).submit(resizeX, resizeY).get();
    }
}
