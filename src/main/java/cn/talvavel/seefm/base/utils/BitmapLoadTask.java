/*
 * Downloads an image from a URL on a background thread, shows the app's loading indicator while it
 * runs, then scales the result and hands it to a LoadCallback on the main thread. doInBackground
 * takes the URL as its first parameter and passes it through fetchBitmap to downloadBitmap.
 * onPostExecute passes the decoded bitmap to deliverBitmap, which hides the indicator and reports
 * success or failure.
 */
package cn.talvavel.seefm.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public  class BitmapLoadTask extends AsyncTask {
    private LoadCallback callback;

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchBitmap((String) params[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverBitmap((Bitmap)o);
    }

    public BitmapLoadTask(LoadCallback loadCallback){
        callback=loadCallback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        MainActivity.getInstance().showErrorCode(R.string.loading);
    }

    protected Bitmap fetchBitmap(String... strings) {
        return downloadBitmap(strings[0]);
    }

    /**
     * A null from a failed download or decode goes to onFailure. A bitmap is scaled to 80% in each
     * dimension, so a 1000x800 source decoded at half size (500x400) becomes 400x320.
     */
    protected void deliverBitmap(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        MainActivity.getInstance().hideLoading();
        Matrix matrix = new Matrix();
        matrix.setScale(0.8f, 0.8f);
        if (bitmap != null) {
            Bitmap bit_temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (bit_temp != null) {
                callback.onSuccess(bit_temp);
            }else{
                callback.onFailure();
            }

        }else{
            callback.onFailure();
        }
    }

    private Bitmap downloadBitmap(String url) {

        Bitmap result;
        try {
            URL imgUrl = new URL(url);
            URLConnection conn = imgUrl.openConnection();
            conn.connect();
            InputStream inputStream = conn.getInputStream();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes every second pixel in each dimension, so the bitmap holds a quarter of the
            // full-size pixel count.
            options.inSampleSize = 2;
            result = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException e) {
            // An IO failure yields null, which deliverBitmap reports as onFailure.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    interface LoadCallback {
        void onSuccess(Bitmap bitmap);
        void onFailure();
    }
}
