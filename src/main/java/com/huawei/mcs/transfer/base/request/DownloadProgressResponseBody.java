/*
 * Wraps an OkHttp response body so that reading it reports download progress to an IHttpCallback.
 * source() wraps the real source lazily, once. Each read adds to a byte count. Progress goes to
 * onProcess on the first read, at the end of the stream, and otherwise at most about once a
 * second. The reported totals are shifted by the request's local file offset, so a resumed
 * download reports progress against the whole file.
 */
package com.huawei.mcs.transfer.base.request;

import com.huawei.mcs.transfer.api.patch.IHttpCallback;
import com.huawei.mcs.transfer.api.patch.request.DownloadRequest;
import com.huawei.tep.utils.Logger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadProgressResponseBody extends ResponseBody
{

    public static final String TAG = DownloadProgressResponseBody.class.getName();
    /**
     * 实际的待包装响应体
     */
    private ResponseBody responseBody;
    /**
     * 进度回调接口
     */
    private IHttpCallback mCallback;
    /**
     * 包装完成的BufferedSource
     */
    private BufferedSource bufferedSource;

    private DownloadRequest mRequest;

    /**
     * Read once in the constructor and unboxed in every report, so it must be non-null. For
     * example, offset 1000, content length 500 and 200 bytes read give onProcess(request, 1500,
     * 1200).
     */
    private final Long mLocalFileOffset;
    private static final int MIN_DELAY_TIME = 1000; // 间隔时间1000ms
    /**
     * Time of the last progress report, updated by the wrapping source below. 0 means nothing has
     * been reported yet.
     */
    private long lastTime = 0;


    public DownloadProgressResponseBody(DownloadRequest request, ResponseBody responseBody, IHttpCallback progressListener)
    {
        this.responseBody = responseBody; 
        this.mCallback = progressListener;
        this.mRequest = request;
        this.mLocalFileOffset = request.getBaseDownloadInput().getLocalFileOffset();
    }

    /**
     * 重写调用实际的响应体的contentType
     *
     * @return MediaType
     */
    @Override
    public MediaType contentType()
    {
        return responseBody.contentType();
    }

    /**
     * 重写调用实际的响应体的contentLength
     *
     * @return contentLength
     */
    @Override
    public long contentLength()
    {
        return responseBody.contentLength();
    }

    /**
     * 重写进行包装source
     *
     * @return BufferedSource
     */
    @Override
    public BufferedSource source()
    {
        // Caching the wrapper means repeated source() calls share one byte count and one report
        // timer.
        if (bufferedSource == null)
        {
            bufferedSource = Okio.buffer(mySource(responseBody.source()));
        }
        return bufferedSource;
    }

    // 包装source，读取时按间隔回调下载进度
    private Source mySource(Source source)
    {
        return new ForwardingSource(source)
        {
            // Counts only bytes read from this response. The local file offset is added at report
            // time.
            long totalBytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException
            {
                long bytesRead = super.read(sink, byteCount);
                // read()方法返回的是读取的字节长度，
                // 当读取最后一位的时候，返回的是-1
                totalBytesRead += (bytesRead != -1) ? bytesRead : 0;
                long curTime = System.currentTimeMillis();
                // Progress is sent at most about once per MIN_DELAY_TIME (1000 ms); lastTime == 0
                // forces the first report, and the end of the stream always reports the total.
                if (curTime - lastTime >= MIN_DELAY_TIME || lastTime == 0 || bytesRead == -1)
                {
                    String event = "progress";
                    // Logs "end" when the count equals contentLength. An unknown length, which
                    // OkHttp reports as -1, never matches.
                    Logger.i(TAG, "writeTo --> " + ((totalBytesRead == contentLength()) ? "end" : event));
                    lastTime = curTime;
                    mCallback.onProcess(mRequest, contentLength() + mLocalFileOffset, totalBytesRead + mLocalFileOffset);
                }
                return bytesRead;
            }
        };
    }
}
