/*
 * Sends an InputStream as an OkHttp request body in one pass. contentLength() takes the bytes
 * already counted (mBytesRead, seeded from currentSize) away from totalSize. writeTo() copies the
 * stream until it ends and closes it in all cases, so each instance can be written only once. The
 * listener is stored here, but this class never calls it.
 */
package com.chinamobile.fakit.thirdparty.okgo.request.base;

import com.chinamobile.core.util.log.LogUtilsFile;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * ================================================
 * 说    明：  从输入流上传数据的 RequestBody
 * ================================================
 */
public class FileRequestBody extends RequestBody {
    public static final String TAG = "FileRequestBody";

    /**
     * Caps each read so that each flush carries at most one segment.
     */
    protected static final int SEGMENT_SIZE = 8192; // okio.Segment.SIZE

    protected final InputStream inputStream;
    protected final ProgressListener listener;
    protected long totalSize;
    private final String contentType;

    /**
     * Starts at currentSize and is only subtracted in contentLength(); writeTo() leaves it
     * unchanged.
     */
    public long mBytesRead;

    public FileRequestBody(InputStream inputStream, String contentType, long currentSize, final long totalSize,
                           ProgressListener listener) {
        this.inputStream = inputStream;
        this.contentType = contentType;
        this.listener = listener;

        this.mBytesRead = currentSize;
        this.totalSize = totalSize;
    }

    /**
     * Uses the remainder not yet sent when it is positive, e.g. totalSize 1000 and mBytesRead 400
     * give 600; otherwise available() when it is positive. Returns 0 if available() throws.
     */
    @Override
    public long contentLength() {
        // With a null stream this returns the remainder even when it is zero or negative, which
        // keeps available() from being called on null.
        if (inputStream == null || totalSize > mBytesRead) {
            return totalSize - mBytesRead;
        }
        try {
            long available = inputStream.available();
            if(available > 0){
                return available;
            }
            // At this point the remainder is zero or negative, e.g. totalSize 1000 and mBytesRead
            // 1000 give 0.
            return totalSize - mBytesRead;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    public long getCurrentSize(){
        return mBytesRead;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Copies the stream straight into the sink's buffer in reads of at most 8192 bytes and flushes
     * after each one. Errors are logged and rethrown.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        long readCount = 0;
        try {
            source = Okio.source(inputStream);
            for (; ; ) {
                // Reads go straight into the sink's own buffer with no intermediate copy, and the
                // flush keeps that buffer from growing.
                readCount = source.read(sink.buffer(), SEGMENT_SIZE);
                if (readCount == -1) break;
                sink.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtilsFile.e(TAG, "uploadtask 上传流程异常结束："+e.getMessage()+" 此次读取:"+readCount);
            // Rethrows so the failure reaches the caller of writeTo() after logging.
            throw e;
        } finally {
            // Closes the stream even on success, so a second writeTo(), for example on a retry,
            // would read a closed stream.
            inputStream.close();
            Util.closeQuietly(source);
            LogUtilsFile.e(TAG, "uploadtask 上传流关闭");
        }
    }

    /**
     * Callback type held by FileRequestBody.
     */
    public interface ProgressListener {

        void transferred(long readedBytes);
        void error(String info);
    }
}
