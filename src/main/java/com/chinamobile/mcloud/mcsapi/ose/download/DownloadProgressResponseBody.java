/*
 * Wraps an OkHttp response body so that reading it reports download progress to a listener, while
 * type and length pass through unchanged. The first source() call builds a forwarding source that
 * counts bytes and calls onProcess about once per second at most, as well as on the first read and
 * at end of stream. Reported totals are shifted by a local file offset, so a resumed download
 * reports against the whole file.
 */
package com.chinamobile.mcloud.mcsapi.ose.download;

import com.chinamobile.mcloud.common.tools.log.Logger;
import com.chinamobile.mcloud.mcsapi.retrofits.DownloadRetrofitFactory;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadProgressResponseBody extends ResponseBody {
    public static final String TAG = DownloadProgressResponseBody.class.getName();
    private ResponseBody responseBody;
    private final Long mLocalFileOffset;
    private static final int MIN_DELAY_TIME = 1000;   //1秒钟间隔
    /**
     * lastTime is an instance field, so the one-second throttle is kept per download.
     */
    private long lastTime = 0;   //最后回调的时间
    //进度回调接口
    private DownloadRetrofitFactory.DownloadProgressListener progressListener;
    //包装完成的BufferedSource
    private BufferedSource bufferedSource;
    /** 构造函数，赋值 */
    public DownloadProgressResponseBody(Long localFileOffset, ResponseBody responseBody, DownloadRetrofitFactory.DownloadProgressListener progressListener) {
        // localFileOffset and progressListener must be non-null: the offset is unboxed in every
        // report, and the listener is called without a check.
        this.responseBody = responseBody;
        this.mLocalFileOffset = localFileOffset;
        this.progressListener = progressListener;
    }
    /** 重写调用实际的响应体的contentType */
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }
    /** 重写调用实际的响应体的contentLength */
    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    /** 重写进行包装source */
    @Override
    public BufferedSource source() {
        // Wrapped once and cached, so repeated calls share one byte counter and one buffer instead
        // of stacking a new wrapper on the underlying source each time.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(mySource(responseBody.source()));
        }
        return bufferedSource;
    }

    /**
     * 读取，回调进度接口
     * @param source Source
     * @return Source
     */
    private Source mySource(Source source) {
        return new ForwardingSource(source) {
            //当前读取字节数
            long totalBytesRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.

                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                long currentTime = System.currentTimeMillis();
                // Reports when a second has passed, on the first read while lastTime is still 0,
                // and always at end of stream. Example: with an offset of 500, a contentLength of
                // 1000 and 300 bytes read, this calls onProcess(1500, 800).
                if (currentTime - lastTime >= MIN_DELAY_TIME || lastTime == 0 || bytesRead == -1) {
                    Logger.i(TAG, "writeTo --> " + (totalBytesRead == contentLength() ? "end" : "progress"));
                    lastTime = currentTime;
                    progressListener.onProcess(contentLength() + mLocalFileOffset, totalBytesRead + mLocalFileOffset);
                }

                return bytesRead;
            }
        };
    }
}
