/*
 * OkHttp interceptor that lets the request proceed, then rebuilds the response with its body
 * wrapped in a ProgressResponseBody. Reading that body then reports percentage progress to the
 * listener given at construction.
 */
package cn.talvavel.seefm.base.download;

import android.support.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

    private ProgressListener listener;

    ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(
                new ProgressResponseBody(response.body(), listener)).build();
    }
}
