/*
 * Streams a file as an OkHttp request body in chunks of up to 8 KB. Each chunk is flushed to the
 * sink first, and then the integer percentage written so far is reported to the listener.
 */
package cn.talvavel.seefm.base.upload;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 上传文件的请求体，写出时把进度（0-100）报给 UploadListener
 */
public class ProgressRequestBody extends RequestBody {
    private static final int SEGMENT_SIZE = 8 * 1024;
    private final File file;
    private final String contentType;
    private final UploadListener listener;

    public ProgressRequestBody(File file, String contentType, UploadListener listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            long read;
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                written += read;
                sink.flush();
                if (listener != null && total > 0) {
                    // Progress counts only bytes that have already been flushed. A 20000-byte file
                    // reports 40 after 8192 bytes, 81 after 16384 and 100 at the end. An empty
                    // file reports nothing.
                    listener.onProgress((int) (written * 100 / total));
                }
            }
        }
    }
}
