/*
 * Static helpers that drive Fresco image views. Every public loadImage and loadResImage overload
 * funnels into the seven-argument loadImageInternal. That method sets the placeholder, builds a
 * request from either a URL or a res-scheme Uri, resizes it and attaches a controller that reuses
 * the view's old one. Two static builders are shared and reconfigured on each of those loads,
 * while blurImage creates fresh builders. The remaining helpers read a bitmap from the pipeline,
 * evict an image from the cache, add a border to rounded images, and adapt Fresco listener
 * callbacks to typed ImageInfo arguments.
 */
package cn.talvavel.seefm.base.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 功能：fresco加载器
 */
public class FrescoImageLoader {

    //保证controllerBuilder只会初始化一次
    private static PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
    //保证requestBuilder只会初始化一次
    private static ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse("def"));

    /**
     * 直接加载一张网络图片到view中
     *
     * @param view {@link SimpleDraweeView}
     * @param url  {@link String}
     */
    public static void loadImage(SimpleDraweeView view, String url) {
        // Passing 0 for both sizes makes loadImageInternal fall back to the screen dimensions. The
        // value -1 means no drawable and no placeholder.
        loadImageInternal(view, url, -1, -1, 0, 0);
    }

    public static void loadImage(SimpleDraweeView view, String url, ControllerListenerAdapter listener) {
        loadImageInternal(view, url, -1, -1, 0, 0, listener);
    }

    /**
     * 加载一张网络图片，并指定占位图片
     *
     * @param view       {@link SimpleDraweeView}
     * @param placeResId 占位图片id
     */
    public static void loadImage(SimpleDraweeView view, String url, int placeResId) {
        loadImageInternal(view, url, -1, placeResId, 0, 0);
    }

    /**
     * Loads a drawable resource through the same pipeline path as URLs, using the res-scheme Uri
     * that loadImageInternal builds from the id.
     */
    public static void loadResImage(SimpleDraweeView view, int resId) {
        loadImageInternal(view, null, resId, -1, 0, 0);
    }

    public static void loadResImage(SimpleDraweeView view, int resId, int placeHolderId) {
        loadImageInternal(view, null, resId, placeHolderId, 0, 0);
    }

    /**
     * optimizeWidth and optimizeHeight become the ResizeOptions. Values of 0 or less fall back to
     * the screen size.
     */
    public static void loadResImage(SimpleDraweeView view, int resId, int optimizeWidth, int optimizeHeight,
                                    ControllerListenerAdapter listenerAdapter) {
        loadImageInternal(view, null, resId, -1, optimizeWidth, optimizeHeight, listenerAdapter);
    }

    public static void loadResImage(SimpleDraweeView view, int resId, int placeHolderId, int width, int height) {
        loadImageInternal(view, null, resId, placeHolderId, width, height);
    }

    public static void loadResImage(SimpleDraweeView view, int resId, ControllerListenerAdapter listenerAdapter) {
        loadImageInternal(view, null, resId, -1, 0, 0, listenerAdapter);
    }

    public static void loadImage(SimpleDraweeView view, String url, int placeHolder, int reqWidth, int reqHeight) {
        loadImageInternal(view, url, -1, placeHolder, reqWidth, reqHeight);
    }

    /**
     * 加载一张图片,指定宽高
     *
     * @param view        {@link SimpleDraweeView}
     * @param uri         图片http地址
     * @param resId       drawable的id
     * @param placeHolder 占位图片id，布局文件placeHolderId也能设置，如果两者同时设置 则以此值为准
     * @param reqWidth    图片期望的宽度
     * @param reqHeight   图片期望的高度
     */
    private static void loadImageInternal(SimpleDraweeView view,
                                          String uri, int resId, int placeHolder,
                                          int reqWidth, int reqHeight) {
        // Delegates with a null listener, which is then what setControllerListener receives.
        loadImageInternal(view, uri, resId, placeHolder, reqWidth, reqHeight, null);
    }

    /**
     * 加载一张图片,指定宽高
     *
     * @param view               {@link SimpleDraweeView}
     * @param uri                图片http地址
     * @param resId              drawable的id
     * @param placeHolder        占位图片id，布局文件placeHolder也能设置，如果两者同时设置 则以此值为准
     * @param reqWidth           图片期望的宽度
     * @param reqHeight          图片期望的高度
     * @param controllerListener 图片加载的监听器
     */
    private static void loadImageInternal(SimpleDraweeView view,
                                          String uri, int resId, int placeHolder,
                                          int reqWidth, int reqHeight,
                                          ControllerListenerAdapter controllerListener) {
        // A null view makes the whole call a no-op.
        if (view == null) return;
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // -1 is the sentinel for no placeholder, so any placeholder already on the hierarchy, such
        // as one set in the layout, stays untouched.
        if (null != hierarchy && placeHolder != -1) {
            //加载占位图
            hierarchy.setPlaceholderImage(placeHolder);
        }
        ImageRequestBuilder imageRequestBuilder = null;
        // When both a non-empty URL and a resource id are given, the URL wins.
        if (StringUtils.isNotEmpty(uri)) {
            //根据uri创建对象
            imageRequestBuilder = requestBuilder.setSource(Uri.parse(uri));
        } else if (resId != -1) {
            //根据资源id创建res协议的Uri
            Uri resUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(resId))
                    .build();
            // Both branches set the source on the single shared requestBuilder, so each call
            // reuses and reconfigures that same builder object.
            imageRequestBuilder = requestBuilder.setSource(resUri);
        }
        // If neither a URL nor a resource id was given, the else branch passes the empty or null
        // string straight to setImageURI.
        if (imageRequestBuilder != null) {
            // Example: loadImage(view, url) passes 0 and 0, so the request asks the pipeline to
            // downsample toward the screen width and height.
            if (reqWidth <= 0)//如果宽度没有指定，设置为屏幕宽度
                reqWidth = ScreenUtils.getScreenWidth();
            if (reqHeight <= 0)//如果高度没有指定，设置为屏幕高度
                reqHeight = ScreenUtils.getScreenHeight();
            ImageRequestBuilder builder = imageRequestBuilder
                    .setResizeOptions(new ResizeOptions(reqWidth, reqHeight));
            ImageRequest request = builder.build();
            // The shared controllerBuilder is reconfigured on every call. Passing the view's
            // current controller lets Fresco reuse it, and the listener, which may be null,
            // replaces whatever listener an earlier call left on the builder.
            PipelineDraweeControllerBuilder controllerBuilder = FrescoImageLoader.controllerBuilder
                    .setOldController(view.getController())
                    .setControllerListener(controllerListener)
                    .setAutoPlayAnimations(true);
            DraweeController controller = controllerBuilder
                    .setImageRequest(request)
                    .build();
            view.setController(controller);
        } else {
            view.setImageURI(uri);
        }
    }

    /**
     * 加载一张模糊的图片，使用Fresco提供的 {@link IterativeBoxBlurPostProcessor}
     *
     * @param view       SimpleDraweeView
     * @param uri        图片网络地址
     * @param iterations 模糊迭代次数
     * @param radius     模糊半径
     */
    public static void loadBlurredImage(SimpleDraweeView view, String uri, int iterations, int radius) {
        // Passes -1, so no placeholder is set.
        blurImage(view, uri, -1, iterations, radius);
    }

    /**
     * 给图片加模糊效果
     *
     * @param view        SDV
     * @param uri         图片链接
     * @param placeHolder 占位图
     * @param iterations  模糊迭代次数
     * @param radius      模糊半径
     */
    public static void blurImage(SimpleDraweeView view, String uri, int placeHolder, int iterations, int radius) {
        // Any exception, including one from a null view or a null uri, is printed, and the view is
        // left as it was.
        try {
            GenericDraweeHierarchy hierarchy = view.getHierarchy();
            if (null != hierarchy && placeHolder != -1) {
                //加载占位图
                hierarchy.setPlaceholderImage(placeHolder);
            }
            // Unlike loadImageInternal, this builds fresh request and controller builders and sets
            // no ResizeOptions. Only the IterativeBoxBlurPostProcessor is added to the request.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                    .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, radius))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(view.getController())
                    .setImageRequest(request)
                    .build();
            view.setController(controller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从缓存中获取网络图片(不能获取到图片的情况下，返回null)
     *
     * @param uriStr 图片url
     * @return 获取到的bitmap图片
     */
    public static Bitmap getCachedBitmap(String uriStr) {
        // Tries the in-memory bitmap cache first and, on a miss, requests a decoded image.
        // getResult returns only what is already available, so null comes back when the image is
        // not ready yet.
        Bitmap bitmap = null;
        DataSource<CloseableReference<CloseableImage>> dataSource = null;
        CloseableReference<CloseableImage> imageReference = null;
        try {
            // An empty or null string returns null before any pipeline work. The finally block
            // still runs, with nothing to close.
            if (!StringUtils.isNotEmpty(uriStr)) {
                return null;
            }
            Uri uri = Uri.parse(uriStr);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            if (imagePipeline == null) {
                return null;
            }
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            dataSource = imagePipeline.fetchImageFromBitmapCache(imageRequest, null);
            imageReference = dataSource.getResult();
            if (imageReference == null) {
                //手动触发图片的获取
                dataSource.close();
                // The first data source is closed before being replaced, because the finally block
                // closes only whichever source the variable holds last.
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, null);
                imageReference = dataSource.getResult();
            }
            if (imageReference != null) {
                //通过CloseableBitmap.getUnderlyingBitmap()得到Bitmap
                bitmap = ((CloseableBitmap) imageReference.get()).getUnderlyingBitmap();
            }
        } finally {
            // Both the data source and the image reference are released here on every path,
            // including the early returns.
            if (null != dataSource) {
                dataSource.close();
            }
            //释放结果引用
            CloseableReference.closeSafely(imageReference);
        }
        return bitmap;
    }

    /**
     * 清除图片缓存
     *
     * @param url 图片地址
     */
    public static boolean evictFromCache(String url) {
        // Returns true once eviction from Fresco's caches has been requested. Returns false for an
        // empty url, a missing pipeline or any exception.
        if (!StringUtils.isNotEmpty(url)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            if (imagePipeline == null) {
                return false;
            }
            imagePipeline.evictFromCache(uri);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 给已设置圆角的图片加边框
     *
     * @param draweeView    SimpleDraweeView
     * @param borderColor   边框颜色
     * @param borderWidthPx 边框厚度
     */
    public static void setBorder(SimpleDraweeView draweeView, int borderColor, int borderWidthPx) {
        // Changes the border only when the hierarchy already has RoundingParams; without rounding
        // the call does nothing. Setting the params back on the hierarchy is what applies the
        // modified values to the view.
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        RoundingParams roundingParams = null;
        if (hierarchy != null) {
            //从hierarchy中获取RoundingParams
            roundingParams = hierarchy.getRoundingParams();
        }
        if (roundingParams != null) {
            //边框颜色
            roundingParams.setBorderColor(borderColor);
            //边框厚度
            roundingParams.setBorderWidth(borderWidthPx);
        }
        if (hierarchy != null && roundingParams != null) {
            //将RoundingParams设置回hierarchy
            hierarchy.setRoundingParams(roundingParams);
        }
    }

    /**
     * Subclasses override only the callbacks they need. The untyped onFinalImageSet and
     * onIntermediateImageSet cast their info object to ImageInfo and forward it to the notify
     * methods, which are the hooks to override for typed callbacks.
     */
    public static class ControllerListenerAdapter extends BaseControllerListener {

        @Override
        public void onFinalImageSet(String id, Object finalImageInfo, Animatable animatable) {
            notifyFinalImageSet(id, (ImageInfo) finalImageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            notifyIntermediateImageSet(id, (ImageInfo) imageInfo);
        }

        /**
         * 通知最后一次图片加载完成
         *
         * @param id           request Id，该id在图片加载request发起后会传递到此
         * @param imageInfo    图片信息
         * @param anAnimatable animatable
         */
        public void notifyFinalImageSet(final String id, final ImageInfo imageInfo, final Animatable anAnimatable) {
            // By default this does only what BaseControllerListener does, which is nothing.
            // Override it to react to the final image.
            super.onFinalImageSet(id, imageInfo, anAnimatable);
        }

        /**
         * 通知暂时性的一次图片加载完成
         *
         * @param id        request Id，该id在图片加载request发起后会传递到此
         * @param imageInfo 图片信息
         */
        public void notifyIntermediateImageSet(String id, ImageInfo imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
        }

        /**
         * The failure callbacks simply defer to the base class. Override them to handle load
         * errors.
         */
        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {
            super.onIntermediateImageFailed(id, throwable);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }
    }
}
