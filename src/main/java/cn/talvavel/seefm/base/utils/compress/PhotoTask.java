/*
 * Compresses one PhotoBean in place on the calling thread. compress reads the image bounds and
 * EXIF rotation and reuses the source when it already fits. Otherwise it runs decode, rotates the
 * result, calls encode to search for a JPEG quality, writes the bytes to a new file in outputDir
 * and records the outcome via markCompressed. The config is fixed at creation and shared by every
 * call.
 */
package cn.talvavel.seefm.base.utils.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.talvavel.seefm.base.utils.BitmapUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StorageUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.PhotoBean;

/**
 * 压缩一张图片：按 CompressConfig 缩小到最大宽高以内、按 EXIF 转正，再降低 JPEG 质量直到不超过最大文件大小。
 * 原图已在限制以内且无需旋转时直接使用原图。
 */
public class PhotoTask {

    private static final String TAG = "PhotoTask";
    /**
     * encode tries 90, 80 and so on down to 10, so each image gets at most nine JPEG encodings.
     */
    private static final int START_QUALITY = 90;
    private static final int MIN_QUALITY = 10;
    private static final int QUALITY_STEP = 10;

    private final CompressConfig config;
    private int requestCode;

    private PhotoTask(CompressConfig config) {
        this.config = config;
    }

    public static PhotoTask create(CompressConfig config) {
        return new PhotoTask(config);
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * 压缩成功时设置 bean 的 compressPath、compressWidth、compressHeight 并标记为已压缩
     */
    public boolean compress(PhotoBean bean) {
        if (bean == null || !StringUtils.isNotEmpty(bean.path) || !new File(bean.path).exists()) {
            return false;
        }
        String path = bean.path;
        // A limit of 0 or less falls back to the screen size, so maxWidth 0 on a 1080-wide screen
        // means 1080.
        int maxWidth = config.getMaxWidth() > 0 ? config.getMaxWidth() : ScreenUtils.getScreenWidth();
        int maxHeight = config.getMaxHeight() > 0 ? config.getMaxHeight() : ScreenUtils.getScreenHeight();
        int maxFileSize = config.getMaxFileSize();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode reads the size without allocating pixels; a non-positive size means
        // the file could not be read as an image.
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        int rotation = BitmapUtils.readExifRotation(path);
        boolean fitsSize = (maxWidth <= 0 || bounds.outWidth <= maxWidth) && (maxHeight <= 0 || bounds.outHeight <= maxHeight);
        boolean fitsBytes = maxFileSize <= 0 || new File(path).length() <= maxFileSize;
        // This shortcut sets compressPath to the original path, so compressPath may equal
        // bean.path and must not be deleted as if it were a copy.
        if (fitsSize && fitsBytes && rotation == 0) {
            markCompressed(bean, path, bounds.outWidth, bounds.outHeight);
            return true;
        }

        // At 90 or 270 degrees the limits are swapped for decoding, because scaling happens in the
        // stored orientation and rotation comes after. A stored 4000x3000 photo tagged 90 is
        // fitted to maxHeight x maxWidth and ends up upright within maxWidth x maxHeight.
        boolean swapped = rotation % 180 != 0;
        Bitmap bitmap = decode(path, bounds.outWidth, bounds.outHeight,
                swapped ? maxHeight : maxWidth, swapped ? maxWidth : maxHeight);
        if (bitmap == null) {
            return false;
        }
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can hand back the source itself, so the source is recycled only when a
            // new bitmap was made.
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        byte[] data = encode(bitmap, maxFileSize);
        // Width and height are read before recycle, so markCompressed records the final, rotated
        // size.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap.recycle();

        File out = new File(outputDir(), "compress_" + System.currentTimeMillis() + "_" + Math.abs(path.hashCode()) + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            fos.write(data);
            fos.flush();
        } catch (IOException e) {
            LogUtils.warn(TAG, "write " + out + " " + e);
            // A failed write removes the partial file, so no broken JPEG is left in the output
            // directory.
            out.delete();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        markCompressed(bean, out.getAbsolutePath(), width, height);
        return true;
    }

    private static void markCompressed(PhotoBean bean, String path, int width, int height) {
        bean.setCompressPath(path);
        bean.compressWidth = width;
        bean.compressHeight = height;
        bean.setCompressed(true);
    }

    /**
     * 先用 2 的幂采样解码，再精确缩放到最大宽高以内
     */
    private static Bitmap decode(String path, int srcWidth, int srcHeight, int maxWidth, int maxHeight) {
        // The sample doubles while halving again would still stay at or above a limit. For
        // 4000x3000 into 1080x1920, 4000/2=2000>=1080 gives 2, then 4000/4=1000 stops the loop, so
        // the decode is about 2000x1500.
        int sample = 1;
        while ((maxWidth > 0 && srcWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && srcHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            LogUtils.warn(TAG, "decode " + path + " " + e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // The exact scale is the smaller ratio among the limits exceeded: 1080/2000=0.54 here,
        // giving 1080x810. Each side is rounded and kept at least 1.
        float scale = 1f;
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / bitmap.getWidth());
        }
        if (maxHeight > 0 && bitmap.getHeight() > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / bitmap.getHeight());
        }
        if (scale < 1f) {
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /**
     * 从质量 90 起每次降 10，直到不超过 maxFileSize 或降到 10
     */
    private static byte[] encode(Bitmap bitmap, int maxFileSize) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int quality = START_QUALITY;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        // If even quality 10 is above maxFileSize, that last, still oversized result is returned.
        while (maxFileSize > 0 && os.size() > maxFileSize && quality > MIN_QUALITY) {
            quality -= QUALITY_STEP;
            os.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        }
        return os.toByteArray();
    }

    private static File outputDir() {
        File dir = new File(StorageUtils.getDirectory(StorageUtils.TEMP_DIR));
        // When the temp directory cannot be created, BitmapUtils.baseDir is used instead.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(BitmapUtils.baseDir);
            dir.mkdirs();
        }
        return dir;
    }
}
