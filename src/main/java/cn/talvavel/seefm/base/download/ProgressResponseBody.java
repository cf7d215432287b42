/*
 * Wraps an OkHttp response body, passing content type and length through and reading data via a
 * forwarding source that counts bytes. After each read that returns data with a known length, the
 * running percentage goes to a ProgressHandler, which reaches the listener on the main thread. The
 * wrapped source is built once and cached, so all reads share one byte count.
 */
package cn.talvavel.seefm.base.download;

import android.util.Log;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody responseBody;
    private ProgressListener listener;
    private ProgressHandler progressHandler = new ProgressHandler();

    private BufferedSource bufferedSource;

    ProgressResponseBody(ResponseBody responseBody,
                         ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
        // Called here so the shared Handler and this listener exist before the first read
        // dispatches progress.
        progressHandler.setListener(listener);
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        class Wrapper extends ForwardingSource {

            long totalRead = 0;

            Wrapper(Source source) {
                super(source);
            }

            @Override
            public long read(@android.support.annotation.NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // A read of -1 marks end of stream and adds nothing to the total.
                totalRead += bytesRead != -1 ? bytesRead :0;
                // OkHttp reports -1 when the length is unknown, so the checks below skip progress
                // in that case.
                long contentLength = responseBody.contentLength();
                if (contentLength > 0) {
                    Log.e("download", "read: "+(int) ((totalRead * 100) / contentLength ));
                }
                // Progress is sent only for reads that returned data when the length is known. For example, 512 of 2048
                // bytes gives 512 * 100 / 2048 = 25. The long product is formed before dividing,
                // so whole percentages are kept.
                if (listener != null && bytesRead!=-1 && contentLength > 0) {
                    progressHandler.dispatchProgress(
                            (int) ((totalRead * 100) / contentLength )
                    );
                }
                // The raw count, -1 included, is returned so the consumer still sees end of
                // stream.
                return bytesRead;
            }

        }
        return new Wrapper(source);
    }

}
