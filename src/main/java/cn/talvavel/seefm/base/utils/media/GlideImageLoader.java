package cn.talvavel.seefm.base.utils.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import cn.talvavel.seefm.R;

import com.bumptech.glide.d.d.c.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.g.g;
import com.huantansheng.easyphotos.d.a_2;

/**
 * Singleton loader handed to the photo picker. It is created lazily on the first getInstance call.
 */
public class GlideImageLoader implements a_2 {

    private static GlideImageLoader instance;
    private g requestOptions;

    private GlideImageLoader() {
        // icon_app_def_bg is applied only by the loads that pass requestOptions.
        requestOptions = new g().h(R.drawable.icon_app_def_bg);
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
    public void a(Context context, String url, ImageView imageView) {
        // This is the same chain as loadWithThumbnail, with the value fixed at 0.5f.
        d_2.c(context)
                .b(url)
                .a(requestOptions)
                .a(0.5f)
                .a(c_2.a())
                .a(imageView);
    }

    public void loadWithThumbnail(Context context,String url,ImageView imageView,float thumbnail){
        d_2.c(context)
                .b(url)
                .a(requestOptions)
                .a(thumbnail)
                .a(c_2.a())
                .a(imageView);
    }

    @Override
    public void b(Context context, String url, ImageView imageView) {
        // Unlike a(), this and c() do not pass requestOptions, so icon_app_def_bg is not used.
        d_2.c(context).j().b(url).a(imageView);
    }

    @Override
    public void c(Context context, String url, ImageView imageView) {
        d_2.c(context)
                .k()
                .b(url)
                .a(c_2.a())
                .a(imageView);
    }

    @Override
    public Bitmap a(Context context, String file, int resizeX, int resizeY) throws Exception {
        // Declares Exception, so callers must handle a failed load.
        return d_2.c(context).j().b(file).b(resizeX, resizeY).get();
    }
}
