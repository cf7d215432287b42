/*
 * Loads, measures, resizes, crops, re-encodes and saves Android bitmaps, and also reads EXIF
 * rotation and draws rounded corners. File decoders first read only the bounds
 * (inJustDecodeBounds) to choose an inSampleSize, then decode for real. In-memory paths encode to
 * JPEG into a ByteArrayOutputStream and decode the bytes again. createThumbnail runs
 * computeFitSize, then scaleBitmap, scaleAndRecycle and scaleAndCrop, then compressAndRotate;
 * decodeForDisplay runs computeSampleSize, createScaledBitmap and compressToSize. Most methods
 * catch exceptions and OutOfMemoryError, print them and return null or a zero default instead of
 * throwing.
 */
package cn.talvavel.seefm.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能说明：Bitmap工具类
 */
public class BitmapUtils {
    /**
     * Both paths are computed once, when the class is initialized. cameraDir appends "Camera" and
     * a separator straight onto baseDir, so its form depends on how baseDir ends.
     */
    public static final String baseDir = StorageUtils.getDirectory(5);
    public static final String cameraDir = baseDir + "Camera" + File.separator;


    /**
     * 判断图片是否超过规定范围
     */
    public static boolean isOversize(Bitmap bitmap, int maxWidth,
                                     int maxHeight) {
        // A null bitmap counts as not oversize. The comparisons are strict, so a 1080x1920 bitmap
        // checked against 1080x1920 returns false.
        boolean isOversize = false;
        if (bitmap == null) {
            return isOversize;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > maxWidth || height > maxHeight) {
            isOversize = true;
        }
        return isOversize;
    }

    /**
     * 判断图片的长宽是否超过规定范围
     */
    public static boolean isImageOversize(String filePath, int maxWidth,
                                          int maxHeight) {
        boolean isOversize = false;
        // An empty path is reported as not oversize. When the file cannot be decoded,
        // BitmapFactory sets outWidth and outHeight to -1, which also gives false.
        if (!StringUtils.isNotEmpty(filePath)) {
            return isOversize;
        }
        // 不将照片加载到内存，只获取其大小
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true; // 不加载图片
        BitmapFactory.decodeFile(filePath, opt); // 获取到这个图片的原始宽度和高度

        int width = opt.outWidth;
        int height = opt.outHeight;
        if (width > maxWidth || height > maxHeight) {
            isOversize = true;
        }
        return isOversize;
    }

    /**
     * 获取照片的尺寸(宽，高)
     */
    public static int[] getImageSize(String filePath) {
        // Returns {0, 0} for an empty path and {-1, -1} when the bounds decode fails.
        int[] imageSize = new int[2];
        if (!StringUtils.isNotEmpty(filePath)) {
            return imageSize;
        }
        // 不将照片加载到内存，只获取其大小
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true; // 不加载图片
            BitmapFactory.decodeFile(filePath, opt); // 获取到这个图片的原始宽度和高度
            imageSize[0] = opt.outWidth;
            imageSize[1] = opt.outHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageSize;
    }

    /**
     * 根据需求的宽和高以及图片实际的宽和高计算SampleSize
     */
    public static Bitmap decodeScaledFile(String filePath, int reqWidth,
                                          int reqHeight) {
        Bitmap result = null;
        try {
            // 2.如果宽度比高度大，那么sampleSize应该以宽度为基准计算。否则以高度为基准计算
            // 1.先不加载图片，只加载图片的属性，获取图片的原始宽度和高度
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts); // 当前只是获取其高度和宽度
            int width = opts.outWidth;
            int height = opts.outHeight;
            // sampleSize stays 0 unless both sides reach the requested size, so a smaller image
            // decodes with inSampleSize 1 (full size).
            double sampleSize = 0.0;
            if (width >= reqWidth && height >= reqHeight) {
                // The longer side sets the ratio. For 4000x3000 asked at 1000x1000, sampleSize is
                // 4.0.
                if (width > height) {
                    sampleSize = (double) width / reqWidth;
                    height = (int) (height / sampleSize);
                    width = reqWidth;
                } else {
                    sampleSize = (double) height / reqHeight;
                    width = (int) (width / sampleSize);
                    height = reqHeight;
                }
            }
            // 3.获取到采样率，根据采样率重新加载图片
            BitmapFactory.Options ops = new BitmapFactory.Options();
            // Truncating and adding one gives 5 in the 4000x3000 example. The decoder rounds
            // inSampleSize down to a power of two, so it uses 4 and the result is 1000x750.
            // outWidth and outHeight are filled in by the decoder itself, so inSampleSize alone
            // sets the size.
            ops.inSampleSize = (int) sampleSize + 1;
            ops.inJustDecodeBounds = false;
            ops.outHeight = height;
            ops.outWidth = width;
            // 4.根据已有的配置文件加载图片
            result = BitmapFactory.decodeFile(filePath, ops);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 将得到的图片进一步进行压缩
     */
    public static Bitmap compressAndScale(Bitmap srcBitmap, int reqWidth,
                                          int reqHeight) {
        Bitmap dstBitmap = null;
        ByteArrayOutputStream os = null;
        ByteArrayInputStream is = null;
        try {
            os = new ByteArrayOutputStream();
            // Quality 100 is tried first. Only when that encoding is more than 1024 KB by integer
            // division (1,049,600 bytes or more) is it redone once at quality 50. No further
            // reduction follows.
            srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            if (os.toByteArray().length / 1024 > 1024) {// 压缩大小为1M
                os.reset();// 重置baos即清空baos
                srcBitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);// 这里压缩50%，把压缩后的数据存放到baos中
            }
            is = new ByteArrayInputStream(os.toByteArray());

            // 略缩图
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inJustDecodeBounds = true;
            // This bounds-only decode uses up the stream, which is why a new stream over the same
            // bytes is made before the real decode.
            BitmapFactory.decodeStream(is, null, option);

            int width = option.outWidth;
            int height = option.outHeight;
            double sampleSize = 0.0;
            // The sample size is worked out just as in decodeScaledFile, but from the size of the
            // re-encoded JPEG.
            if (width >= reqWidth && height >= reqHeight) {
                if (width > height) {
                    sampleSize = (double) width / reqWidth;
                    height = (int) (height / sampleSize);
                    width = reqWidth;
                } else {
                    sampleSize = (double) height / reqHeight;
                    width = (int) (width / sampleSize);
                    height = reqHeight;
                }
            }
            BitmapFactory.Options ops = new BitmapFactory.Options();
            ops.inSampleSize = (int) sampleSize + 1;
            ops.inJustDecodeBounds = false;
            ops.outHeight = height;
            ops.outWidth = width;
            is = new ByteArrayInputStream(os.toByteArray());
            dstBitmap = BitmapFactory.decodeStream(is, null, ops);
        } catch (Exception e) {
            // 压缩失败时返回null
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dstBitmap;
    }

    /**
     * 略缩图加载
     */
    public static Bitmap decodeForDisplay(String filePath, int size) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, option);

        int desiredWidth = option.outWidth;
        int desiredHeight = option.outHeight;

        // The target is the screen size held in ScreenUtils, not the size argument. size only
        // limits the final JPEG, in KB.
        final int screenWidth = ScreenUtils.screenWidth;
        final int screenHeight = ScreenUtils.screenHeight;
        // The sample size is the smallest whole factor that fits the longer side within the
        // matching screen side, so a 4000-wide landscape image on a 1080-wide screen gets 4.
        option.inSampleSize = computeSampleSize(desiredWidth, desiredHeight, screenWidth, screenHeight);

        option.inJustDecodeBounds = false;
        Bitmap src = null;
        try {
            src = BitmapFactory.decodeFile(filePath, option);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        Bitmap dst = null;
        if (src != null) {
            try {
                desiredWidth = src.getWidth();
                desiredHeight = src.getHeight();
                // A landscape bitmap is matched to the screen width, keeping its aspect ratio,
                // then shrunk to 4/5 or 3/4. With a 1080x1920 screen and a decoded 1000x750,
                // scaleHeight is 810; with inSampleSize 4 the output is 810x607.
                if (desiredWidth > desiredHeight) {
                    int scaleHeight = (int) ((double) screenWidth / desiredWidth * desiredHeight);
                    if (option.inSampleSize == 1) {
                        dst = Bitmap.createScaledBitmap(src, screenWidth * 4 / 5, scaleHeight * 4 / 5,
                                true);
                    } else {
                        dst = Bitmap.createScaledBitmap(src, screenWidth * 3 / 4, scaleHeight * 3 / 4,
                                true);
                    }
                } else {
                    // A portrait bitmap is matched to the screen height, then shrunk to 1/2 when
                    // decoded at full size or to 2/5 when sampled.
                    int scaleWidth = (int) ((double) screenHeight / desiredHeight * desiredWidth);
                    if (option.inSampleSize == 1) {
                        dst = Bitmap.createScaledBitmap(src, scaleWidth / 2, screenHeight / 2,
                                true);
                    } else {
                        dst = Bitmap.createScaledBitmap(src, scaleWidth * 2 / 5, screenHeight * 2 / 5,
                                true);
                    }
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // If scaling ran out of memory, dst is still null here. compressToSize then fails
            // inside its own try and returns null.
            dst = compressToSize(dst, size);
            // The bitmap returned is the one decoded by compressToSize, so recycling src does not
            // affect it.
            if (!src.isRecycled()) {
                src.recycle();
            }
        }
        return dst;
    }

    private static Bitmap compressAndRotate(Bitmap dst, String filePath) {
        Bitmap result = null;
        ByteArrayOutputStream os = null;
        ByteArrayInputStream is = null;
        try {
            os = new ByteArrayOutputStream();
            dst.compress(Bitmap.CompressFormat.JPEG, 100, os);
            int quality = 100;
            // Quality drops by 10 on each pass until the JPEG is at most 100 KB by integer
            // division. After reaching 0 it jumps back to 50, so later passes cycle through 50
            // down to 0.
            while (os.toByteArray().length / 1024 > 100) {// 压缩到100KB以内
                os.reset();// 重置baos即清空baos
                quality -= 10;
                if (quality < 0) {
                    quality = 50;
                }
                dst.compress(Bitmap.CompressFormat.JPEG, quality, os);// 按当前质量重新压缩，把压缩后的数据存放到baos中
            }
            is = new ByteArrayInputStream(os.toByteArray());

            result = BitmapFactory.decodeStream(is, null, null);
            // An empty path skips rotation, so callers passing "" get only the re-encoding.
            if (StringUtils.isNotEmpty(filePath)) {
                int rotate = readExifRotation(filePath);
                if (rotate != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotate);
                    // The rotated copy replaces result. The decoded bitmap from before is not
                    // recycled here.
                    result = Bitmap.createBitmap(result, 0, 0, result.getWidth(),
                            result.getHeight(), matrix, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static Bitmap compressToSize(Bitmap dst, int size) {
        Bitmap result = null;
        ByteArrayOutputStream os = null;
        ByteArrayInputStream is = null;
        try {
            os = new ByteArrayOutputStream();
            dst.compress(Bitmap.CompressFormat.JPEG, 100, os);
            int quality = 100;
            // size is in KB, rounded down, so size 50 accepts up to 52,223 bytes. Quality falls
            // 90, 80, and so on with no lower bound, and the first encoding that fits stops the
            // loop.
            while (os.toByteArray().length / 1024 > size) {// 压缩到size KB以内
                os.reset();// 重置baos即清空baos
                quality -= 10;
                dst.compress(Bitmap.CompressFormat.JPEG, quality, os);// 按当前质量重新压缩，把压缩后的数据存放到baos中
            }
            is = new ByteArrayInputStream(os.toByteArray());

            // The caller gets a new bitmap decoded from the JPEG bytes. dst is left as it was.
            result = BitmapFactory.decodeStream(is, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the smallest n, starting at 1, with the longer side at most n times the matching
     * screen side. For example, a height of 3000 on a 1920-high screen gives 2. The loops assume
     * positive screen sizes.
     */
    private static int computeSampleSize(int desiredWidth, int desiredHeight, int screenWidth, int screenHeight) {
        int sampleSize = 1;
        if (desiredWidth > desiredHeight) {
            while (desiredWidth > screenWidth * sampleSize) {
                sampleSize++;
            }
        } else {
            while (desiredHeight > screenHeight * sampleSize) {
                sampleSize++;
            }
        }
        return sampleSize;
    }

    /**
     * Bitmap 存储为本地文件
     *
     * @param size    压缩质量
     * @param dstPath 输出文件
     */
    public static String saveAsJpeg(Bitmap dst, int size, String dstPath) {
        // size is passed to compress as a JPEG quality from 0 to 100, not as a size in KB. An
        // empty path or an IOException returns null; success returns the absolute path.
        if (!StringUtils.isNotEmpty(dstPath)) {
            return null;
        }
        File dstFile = new File(dstPath);
        FileOutputStream fout = null;
        try {
            fout = new FileOutputStream(dstFile);
            dst.compress(Bitmap.CompressFormat.JPEG, size, fout);
            fout.flush();
            // The finally block closes the stream again. Closing a FileOutputStream that is
            // already closed has no effect.
            fout.close();
        } catch (IOException e) {
            // 保存失败
            e.printStackTrace();
            return null;
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dstFile.getAbsolutePath();
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readExifRotation(String path) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            // An unreadable file leaves exif null, and the method returns 0.
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (ori != -1) {
                // Only the three rotate orientations give a nonzero angle. Normal, flipped,
                // transposed and unknown values all map to 0.
                switch (ori) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        degree = 0;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        degree = 0;
                        break;
                }
            } else {
                degree = 0;
            }
        }
        return degree;
    }

    /**
     * 获取圆角图片
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, int corners) {
        Bitmap output = null;
        try {
            // The output is ARGB_4444, so it has fewer colour bits than a typical ARGB_8888
            // source. On out-of-memory, null is returned.
            output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            return output;
        }
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectf = new RectF(rect);
        float roundPX = corners;
        paint.setAntiAlias(true);
        // The canvas is cleared to fully transparent so that everything outside the rounded
        // rectangle stays see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectf, roundPX, roundPX, paint);

        // With SRC_IN, the source pixels are kept only where the rounded rectangle already has
        // alpha. The rectangle therefore works as a mask, and its grey colour never appears.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 获取自定义大小的展示缩列图
     */
    public static Bitmap createThumbnail(Bitmap bitmap, int newImgW,
                                         int newImgH) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // computeFitSize limits both sides by newImgW.
        int[] iwh = computeFitSize(bw, bh, newImgW, newImgH);
        Bitmap b = scaleBitmap(bitmap, iwh[0], iwh[1]);
        if (b == null) {
            return b;
        }
        // Passing "" skips EXIF rotation, so the thumbnail is only re-encoded to at most 100 KB.
        return compressAndRotate(b, "");
    }

    /**
     * 以newImgW为边长上限计算目标尺寸(宽，高)
     */
    public static int[] computeFitSize(int bw, int bh, int newImgW,
                                       int newImgH) {
        int[] iwh = new int[2];
        // The strict comparisons send a side exactly equal to newImgW to the last branch. For
        // example, 500x300 with newImgW 500 stays 500x300.
        if (bw < newImgW && bh < newImgW) {
            iwh[0] = bw;
            iwh[1] = bh;
        } else if (bw > newImgW && bh > newImgW) {
            // When both sides exceed the limit, the longer side becomes newImgW and the other
            // keeps the ratio using integer math: 1200x800 with 500 gives 500x333.
            if (bw > bh) {
                iwh[0] = newImgW;
                iwh[1] = newImgW * bh / bw;
            } else if (bh > bw) {
                iwh[0] = newImgW * bw / bh;
                iwh[1] = newImgW;
            } else if (bh == bw) {
                iwh[0] = newImgW;
                iwh[1] = newImgW;
            }
        } else {
            // When just one side exceeds newImgW, that side is clamped and the other kept, so
            // 800x300 becomes 500x300 and the aspect ratio changes. Equal sides that match no
            // other branch, such as both equal to newImgW, keep the source size.
            if (bw > bh) {
                iwh[0] = newImgW;
                iwh[1] = bh;
            } else if (bh > bw) {
                iwh[0] = bw;
                iwh[1] = newImgW;
            } else {
                iwh[0] = bw;
                iwh[1] = bh;
            }
        }
        return iwh;
    }

    /**
     * 按比例缩放到newImgW，较短边不小于newImgH(原图允许时)
     */
    public static int[] computeFitSizeMin(int bw, int bh, int newImgW,
                                          int newImgH) {
        int[] iwh = new int[2];
        // Sizes are kept when both sides are under newImgW. Otherwise the longer side becomes
        // newImgW, even when that enlarges the image.
        if (bw < newImgW && bh < newImgW) {
            iwh[0] = bw;
            iwh[1] = bh;
        } else {
            if (bw > bh) {
                iwh[0] = newImgW;
                iwh[1] = newImgW * bh / bw;
                // The proportional short side is raised to newImgH when bw exceeds newImgH, and
                // otherwise to bh. For 2000x400, newImgW 1000 and newImgH 300, the first step
                // gives 1000x200, which becomes 1000x300.
                if (iwh[1] < newImgH) {
                    if (bw > newImgH) {
                        iwh[1] = newImgH;
                    } else {
                        iwh[1] = bh;
                    }
                }
            } else if (bh > bw) {
                iwh[0] = newImgW * bw / bh;
                iwh[1] = newImgW;
                // For portrait, the test is still against bw. For 400x2000 with the same limits,
                // the first step gives 200x1000, and since 400 > 300 the width becomes 300, giving
                // 300x1000.
                if (iwh[0] < newImgH) {
                    if (bw > newImgH) {
                        iwh[0] = newImgH;
                    } else {
                        iwh[0] = bw;
                    }
                }
            } else if (bh == bw) {
                // Square images take newImgW on both sides. newImgH is not applied here.
                iwh[0] = newImgW;
                iwh[1] = newImgW;
            }
        }
        return iwh;
    }

    /**
     * 仅当宽高都超过newImgW时按比例缩小，否则保持原尺寸
     */
    public static int[] computeFitSizeAlt(int bw, int bh, int newImgW,
                                          int newImgH) {
        int[] iwh = new int[2];
        if (bw < newImgW && bh < newImgW) {
            iwh[0] = bw;
            iwh[1] = bh;
        } else if (bw > newImgW && bh > newImgW) {
            if (bw > bh) {
                iwh[0] = newImgW;
                iwh[1] = newImgW * bh / bw;
            } else if (bh > bw) {
                iwh[0] = newImgW * bw / bh;
                iwh[1] = newImgW;
            } else if (bh == bw) {
                iwh[0] = newImgW;
                iwh[1] = newImgW;
            }
        } else {
            // When just one side exceeds newImgW, the source size is kept, as it is for equal
            // sides.
            if (bw > bh) {
                iwh[0] = bw;
                iwh[1] = bh;
            } else if (bh > bw) {
                iwh[0] = bw;
                iwh[1] = bh;
            } else {
                iwh[0] = bw;
                iwh[1] = bh;
            }
        }
        return iwh;
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        // The source bitmap is never recycled here, so the caller still owns it.
        return scaleAndRecycle(origin, newWidth, newHeight, false);
    }

    /**
     * 图片缩放并回收
     */
    public static Bitmap scaleAndRecycle(Bitmap origin, int newWidth,
                                         int newHeight, boolean recycle) {
        if (null == origin) {
            return null;
        }
        float scale;
        // The scale fits the shorter side to its target. scaleAndCrop either replaces the matrix
        // scale through setScale or drops the matrix, so the final size is decided there.
        if (origin.getWidth() < origin.getHeight()) {
            scale = ((float) newWidth) / origin.getWidth();
        } else {
            scale = ((float) newHeight) / origin.getHeight();
        }
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        Bitmap bitmap = scaleAndCrop(m, origin, newWidth, newHeight, false);
        // The source is recycled only on request, and only if a different bitmap came back.
        if (recycle && bitmap != origin) {
            origin.recycle();
        }
        return bitmap;
    }

    /**
     * 图片拉伸和裁剪
     */
    public static Bitmap scaleAndCrop(Matrix m, Bitmap origin, int newWidth,
                                      int newHeight, boolean forceScale) {
        int srcWidth = origin.getWidth();
        int srcHeight = origin.getHeight();
        int deltaWidth = srcWidth - newWidth;
        int deltaHeight = srcHeight - newHeight;
        // Unless forced, a source smaller than the target in either dimension is not scaled. It is
        // drawn centred onto a transparent ARGB_8888 canvas of the target size.
        if (!forceScale && (deltaWidth < 0 || deltaHeight < 0)) {
            Bitmap dst = null;
            try {
                dst = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError ex) {
                ex.printStackTrace();
                return dst;
            }
            Canvas canvas = new Canvas(dst);
            // Each oversized dimension is cropped around its centre and each undersized one is
            // padded. For example, 600x200 into 400x400 takes source x 100 to 500 and draws it at
            // y 100 to 300.
            int deltaX = Math.max(0, deltaWidth / 2);
            int deltaY = Math.max(0, deltaHeight / 2);
            Rect src = new Rect(deltaX, deltaY, Math.min(newWidth, origin.getWidth()) + deltaX,
                    Math.min(newHeight, origin.getHeight()) + deltaY);
            int dstX = (newWidth - src.width()) / 2;
            int dstY = (newHeight - src.height()) / 2;
            // Drawing into a rectangle inset by the same margin on each side keeps the copied
            // region centred with no stretching. For 300x200 into 400x400, it lands at 50,100 to
            // 350,300.
            Rect dst2 = new Rect(dstX, dstY, newWidth - dstX, newHeight - dstY);
            canvas.drawBitmap(origin, src, dst2, null);
            return dst;
        }
        float src = (float) srcWidth / srcHeight;
        float dst = (float) newWidth / newHeight;
        // A source wider than the target is scaled to match the height, and the extra width is
        // cropped later. Otherwise the width is matched. For 1000x500 into 400x400, s is 0.8,
        // giving 800x400.
        if (src > dst) {
            float s = (float) newHeight / srcHeight;
            // Scale factors from 0.9 to 1 skip resampling, leaving the source as is and letting
            // the crop below remove the extra pixels.
            if (s < 0.9F || s > 1F) {
                m.setScale(s, s);
            } else {
                m = null;
            }
        } else {
            float s = (float) newWidth / srcWidth;
            if (s < 0.9F || s > 1F) {
                m.setScale(s, s);
            } else {
                m = null;
            }
        }
        Bitmap b1;
        // A zero-sized source is never passed to the matrix createBitmap, so the origin is used
        // directly.
        if (m != null && origin.getWidth() != 0 && origin.getHeight() != 0) {
            b1 = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(),
                    origin.getHeight(), m, true);
        } else {
            b1 = origin;
        }
        int dx1 = Math.max(0, b1.getWidth() - newWidth);
        int dy1 = Math.max(0, b1.getHeight() - newHeight);
        Bitmap b2 = null;
        try {
            // The crop takes the centre. In the 800x400 example, dx1 is 400, so the crop starts at
            // x 200.
            b2 = Bitmap.createBitmap(b1, dx1 / 2, dy1 / 2, newWidth, newHeight);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }
        // Only the scaled intermediate is recycled. The caller's origin is left alone.
        if (b1 != origin) {
            b1.recycle();
        }
        return b2;
    }

}
