/*
 * Streams a local file, or a byte range of it, as an OkHttp request body while reporting upload
 * progress. The constructor takes the content type, path, already-sent size and slice range from
 * the upload input. contentLength derives how many bytes remain to send. writeTo skips what was
 * already sent, copies the rest to the sink in chunks, and calls checkOnProgress after each read.
 * Progress reports add the already-sent size back, so the callback sees totals for the whole
 * upload.
 */
package com.huawei.mcs.transfer.base.request;

import android.text.TextUtils;

import com.huawei.mcs.transfer.api.patch.IHttpCallback;
import com.huawei.mcs.transfer.api.patch.IHttpRequest;
import com.huawei.mcs.transfer.trans.data.pcuploadfile.BaseUploadInput;
import com.huawei.tep.utils.Logger;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class UploadProgressRequestBody extends RequestBody {
    private final long             mTransSize;
    /**
     * Only the starting read size; writeTo shrinks a local copy near the end of a slice, so this
     * field is not changed.
     */
    private long                   SEGMENT_SIZE = 8192L; // 每次写入的最大字节
    private IHttpRequest           mRequest;
    private IHttpCallback          mCallback;
    private MediaType              mContentType;
    private File                   mFile;
    private boolean isSlice;
    private long    start;
    private long    end;
    private String  range;

    public UploadProgressRequestBody(IHttpRequest request, BaseUploadInput input,
                                     IHttpCallback callback) {
        this.mRequest = request;
        this.mContentType = MediaType.parse(input.getContentType());
        this.mFile = new File(input.getLocalPath());
        this.mTransSize = input.getTransSize();
        this.isSlice = input.getIsSlice();
        this.mCallback = callback;
        this.range = input.getRange();

        // The range has the form start-end. For example, 100-500 gives start 100 and end 500,
        // while 100- sets only start. In that case end stays 0 and contentLength falls back to the
        // whole file.
        if (!TextUtils.isEmpty(range) && range.contains("-")) {
            if (!TextUtils.isEmpty(range.split("-")[0]))
                this.start = Long.parseLong(range.split("-")[0]);
            if (range.split("-").length > 1 && !TextUtils.isEmpty(range.split("-")[1]))
                this.end = Long.parseLong(range.split("-")[1]);
        }
    }

    /**
     * 最小触发回调时间
     */
    private static final int MIN_DELAY_TIME = 500; // 500ms
    /**
     * Kept per upload, so one upload's reports do not hold back another's.
     */
    private long lastTime;

    /**
     * Fires on the first call while lastTime is still 0, or once MIN_DELAY_TIME ms have passed, or
     * when progress reaches contentLength, so the final report is not dropped.
     */
    private void checkOnProgress(long progress) {
        long current = contentLength();
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastTime >= MIN_DELAY_TIME || lastTime == 0 || progress == current) {
            Logger.i("UploadRequestBody", "writeTo --> " + (progress == current ? "end" : "progress"));
            lastTime = currentTime;
            mCallback.onProcess(mRequest, current + mTransSize, progress + mTransSize);
        }
    }

    // 返回本次需要上传的数据长度
    @Override
    public long contentLength() {
        // Example: range 100-500 with 50 bytes already sent gives 500 - 100 - 50 = 350.
        if (isSlice && start >= 0 && end > 0)
            return end - start - mTransSize;
        else
            return mFile.length() - mTransSize;

    }

    // 返回文件的MIME类型
    @Override
    public MediaType contentType() {
        return mContentType;
    }

    // 写入
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(mFile));
            long offset = 0L;
            // Skip the slice start and then the bytes already sent, so start 100 with mTransSize
            // 50 begins reading at byte 150.
            if (isSlice && start > 0) {
                offset += start;
            }
            if (mTransSize > 0)
                offset += mTransSize;

            if (offset > 0)
                source.skip(offset);

            Buffer buff = new Buffer();
            long read;
            long totalRead = 0;
            long segmentSize = SEGMENT_SIZE;

            while (true) {
                read = source.read(buff, segmentSize);
                if (read > 0) {
                    sink.write(buff, read);
                    totalRead += read;
                }

                // With 10000 bytes to send, the first read takes 8192 and the next size becomes
                // 1808. After that read it becomes 0, which ends the slice loop.
                if ((isSlice && contentLength() - totalRead < segmentSize)) {
                    segmentSize = contentLength() - totalRead;
                }

                checkOnProgress(totalRead);

                // 如果是分片流式上传条件结束一 当分片最后剩余的buffer,不足segmentSize时, single分片已读和全文大小相等 条件结束
                // 如果整文普通上传 条件结束二 读文件数据已读到底，值为-1
                if ((isSlice && totalRead >= contentLength() && segmentSize == 0)
                        || (!isSlice && read == -1)) {
                    break;
                }
            }

        } catch (Exception e) {
            // Logged and rethrown so the HTTP call still fails; finally closes the file source on
            // both paths.
            Logger.e("UploadProgressRequestBody", e.toString());
            throw e;
        } finally {
            if (source != null) {
                source.close();
            }
        }

    }

}
