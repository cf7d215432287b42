/*
 * Decodes drawable resources into bitmaps shrunk by a power-of-two sample size, so large images
 * are not loaded at full resolution. getBitmap decodes each resource once for a dp_30 square
 * target and keeps it in a SparseArray keyed by resource id. randomBitmap decodes a resource
 * picked from ids at the dp_43 size on every call. Both go through decodeSampled, which reads the
 * image bounds first and then lets calculateSampleSize choose the factor.
 */
package cn.talvavel.seefm.ui.chat.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;

import java.util.Random;

public class BitmapCache {

    private static Bitmap cached;
    private static final int[] ids = new int[] {};
    private static Random random = new Random();
    /**
     * Read when the class is first loaded, so App.getInstance() must already hold the application
     * by then.
     */
    private static int size = App.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_43);
    private static SparseArray<Bitmap> cache = new SparseArray<Bitmap>();

    /**
     * Entries are never removed, so each decoded bitmap stays referenced by the static cache.
     */
    public static Bitmap getBitmap(Context context, int resId) {
        Bitmap bitmap = cache.get(resId);
        if (bitmap == null) {
            int width = context.getResources().getDimensionPixelOffset(R.dimen.dp_30);
            int height = context.getResources().getDimensionPixelOffset(R.dimen.dp_30);
            bitmap = decodeSampled(context, resId, width, height);
            cache.put(resId, bitmap);/*缓存图片*/
        }
        return bitmap;
    }

    private static int randomIndex() {
        if (random == null) {
            random = new Random();
        }
        return random.nextInt(ids.length);
    }

    public static Bitmap randomBitmap() {
        int index = randomIndex();
        cached = decodeSampled(App.getInstance(), ids[index], size, size);
        return cached;
    }

    /**
     * The first decode, with inJustDecodeBounds, only fills outWidth and outHeight without
     * allocating pixels; the second decodes for real with the chosen inSampleSize.
     */
    public static Bitmap decodeSampled(Context context, int resourceId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resourceId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resourceId, options);
    }

    /**
     * Doubles the factor while both halved sides, divided by it, are still above the request. For
     * a 400x400 image and a 100x100 request the halves are 200: 200/1 exceeds 100, so the factor
     * becomes 2; then 200/2 is 100, not above 100, so it stops at 2 and a 200x200 bitmap is
     * decoded.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth || height > reqHeight) {
            final int halfWidth = width / 2;
            final int halfHeight = height / 2;
            while ((halfWidth / inSampleSize) > reqWidth && (halfHeight / inSampleSize) > reqHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
