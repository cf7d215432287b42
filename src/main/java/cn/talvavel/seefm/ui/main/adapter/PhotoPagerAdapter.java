/*
 * Full-screen photo pager that builds a fresh page for each position, resolving the image address
 * by mode: local compressed files in gallery mode, server images in the two browse modes. Each
 * page loads into a zoomable view. Once the final image arrives, the zoom size is updated and
 * long-press saving is enabled; a failure removes it again. Saving first tries Fresco's cached
 * bitmap and falls back to fetching a decoded image, then writes a JPEG, inserts it into the media
 * store and broadcasts a scan. instantiateItem indexes photos directly, so setPhotos must come
 * before pages are built.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.photoview.OnViewTapListener;
import cn.talvavel.seefm.base.customview.photoview.PhotoDraweeView;
import cn.talvavel.seefm.base.customview.view.SingleSelectDialog;
import cn.talvavel.seefm.base.utils.BitmapUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.File;
import java.util.List;
import java.util.UUID;

public class PhotoPagerAdapter extends PagerAdapter {

    private static final int MODE_GALLERY = 0;
    private static final int MODE_BROWSE_FOLLOW = 1;
    private static final int MODE_BROWSE_AGENDA = 2;

    private List<PhotoBean> photos;
    /**
     * Fixed at construction. It selects the address rule in instantiateItem.
     */
    private int mode = 0;
    /**
     * Forwarded on a single tap of the photo; when null, taps are ignored.
     */
    private View.OnClickListener clickListener;

    public PhotoPagerAdapter(int mode) {
        this.mode = mode;
    }

    public void setPhotos(List<PhotoBean> photos) {
        this.photos = photos;
    }

    public List<PhotoBean> getPhotos() {
        return photos;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        if (photos != null) {
            return photos.size();
        }
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View view = View.inflate(MainActivity.getInstance(), R.layout.item_photos, null);
        final SimpleDraweeView logoView = (SimpleDraweeView) view.findViewById(R.id.logo_loading);
        final SimpleDraweeView defPic = (SimpleDraweeView) view.findViewById(R.id.def_photo_img);
        final PhotoDraweeView photoView = (PhotoDraweeView) view.findViewById(R.id.photo_img);
        // The default picture stays hidden unless follow mode finds a local path.
        defPic.setVisibility(View.GONE);

        String path = "";
        if (mode == MODE_GALLERY) {
            path = photos.get(position).getCompressPath();
            if (!StringUtils.isNotEmpty(path) || !path.startsWith("file://")) {
                path = "file://".concat(path);
            }
        } else if (mode == MODE_BROWSE_FOLLOW) {
            PhotoBean imageBean = photos.get(position);
            path = imageBean.getImg();
            // Relative paths get the image prefix, while anything starting with "http"
            // (including https) is used as is.
            if (!StringUtils.isNotEmpty(path) || !path.startsWith("http")) {
                path = ServerConfig.imageUrl(path);
            }

            // 有本地图片优先显示
            if (StringUtils.isNotEmpty(imageBean.path)) {
                logoView.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadResImage(logoView, R.drawable.icon_player_loading);

                FrescoImageLoader.loadResImage(defPic, R.drawable.transparent);
                defPic.setVisibility(View.VISIBLE);
                FrescoImageLoader.loadImage(defPic, imageBean.path);
            }
        } else if (mode == MODE_BROWSE_AGENDA) {
            PhotoBean image = photos.get(position);
            path = image.getImg();
            if (!StringUtils.isNotEmpty(path) || !path.startsWith("http")) {
                path = ServerConfig.imageUrl(path);
            }
        }
        // A final copy is needed for the anonymous classes. Saving uses this address, not the
        // local path.
        final String imgUrl = path;
        FrescoImageLoader.loadImage(photoView, path, new FrescoImageLoader.ControllerListenerAdapter() {

            @Override
            public void notifyFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
                super.notifyFinalImageSet(s, imageInfo, animatable);

                if (imageInfo == null || photoView == null) {
                    return;
                }

                // Gives the zoom view the decoded size so its scaling matches the real image.
                photoView.update(imageInfo.getWidth(), imageInfo.getHeight());

                // The long-press listener is attached only after a successful load, so the save
                // prompt appears only for images that have loaded.
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // 长按保存图片
                        showSaveDialog(imgUrl, position);

                        return true;
                    }
                });

                logoView.setVisibility(View.GONE);
            }

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                // The casting bridge routes this callback into notifyFinalImageSet; it assumes
                // Fresco delivers an ImageInfo here.
                notifyFinalImageSet(id, (ImageInfo) imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                super.onIntermediateImageFailed(id, throwable);
                // On a failed load, the save prompt is withdrawn.
                photoView.setOnLongClickListener(null);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                photoView.setOnLongClickListener(null);
            }
        });

        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
            }
        });

        // The page is attached and returned as its own key, which isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager rebuild every page on notifyDataSetChanged, so a
        // replaced photo list never leaves stale pages showing.
        return POSITION_NONE;
    }

    /* 显示保存对话框 */
    private void showSaveDialog(final String imgUrl, final int position) {
        String[] items = new String[]{"保存本地"};
        SingleSelectDialog ssDialog = new SingleSelectDialog();
        ssDialog.showItems(items);
        ssDialog.setItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i, String name) {
                // Index 0 is the only option, "保存本地".
                if (i == 0) {
                    // 保存本地图片
                    saveImage(imgUrl, position);
                }
            }
        });
        ssDialog.show();
    }

    // 保存图片
    private void saveImage(final String imgUrl, final int position) {
        try {
            // 缓存里有图片，直接保存
            Bitmap bitmap = FrescoImageLoader.getCachedBitmap(imgUrl);
            if (saveBitmap(bitmap, position)) {
                ToastUtils.showToast("保存成功");
                return;
            }

            // 下载图片
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(ImageRequest.fromUri(imgUrl), null);
            // Callbacks run on the UI thread executor, so the toasts are shown from the main
            // thread. Fresco's bitmap is valid only during onNewResultImpl, which is why it is
            // saved inside the callback.
            dataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (saveBitmap(bitmap, position)) {
                        ToastUtils.showToast("保存成功");
                    } else {
                        ToastUtils.showToast("保存失败,请稍后重试");
                    }
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    ToastUtils.showToast("保存失败,请稍后重试");
                }

            }, UiThreadImmediateExecutorService.getInstance());

        } catch (Exception e) {
            // This catches exceptions from the cache lookup and from starting the request, not
            // from the asynchronous callbacks.
            e.printStackTrace();
            ToastUtils.showToast("保存失败,请稍后重试");
        }
    }

    private boolean saveBitmap(Bitmap mBitmap, int position) {
        if (mBitmap == null) {
            return false;
        }

        // A random UUID name keeps each save from overwriting an earlier file.
        String fileName = UUID.randomUUID().toString() + ".jpg";
        String filePath = BitmapUtils.cameraDir + fileName;
        BitmapUtils.saveAsJpeg(mBitmap, 100, filePath);
        MediaStore.Images.Media.insertImage(MainActivity.getInstance().getContentResolver(), mBitmap, fileName, null);
        // 最后通知图库更新
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(filePath));
        scanIntent.setData(uri);
        MainActivity.getInstance().sendBroadcast(scanIntent);

        // The result is true whenever a bitmap was given; the return value does not reflect the
        // outcome of the writes.
        return true;
    }

}
