/*
 * Uploads one byte range of a file as a request body. The range starts at mStart and is mEnd -
 * mStart bytes long, and bytes already sent (mBytesRead) are left out. writeTo() opens the file
 * again on each call, skips to mStart + mBytesRead, and copies until contentLength() bytes are
 * written or the file ends. Failures are logged and passed to listener.error() rather than thrown.
 */
package com.chinamobile.fakit.thirdparty.okgo.request.base;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.fakit.thirdparty.okgo.utils.OkLogger;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * ================================================
 * 说    明：  上传文件分片（mStart 到 mEnd）的 RequestBody
 * ================================================
 */
public class MultipartUploadFileRequestBody extends RequestBody {
    protected static final long SEGMENT_SIZE = 8192; // okio.Segment.SIZE

    protected String contentType;
    protected ProgressListener listener;
    protected long totalSize;

    public long mBytesRead;

    File mFile;
    private long mStart;
    /**
     * Range end, exclusive: start 100 and end 300 cover 200 bytes.
     */
    private long mEnd;

    public MultipartUploadFileRequestBody(File file, long start, long end, String contentType, long currentSize, final long totalSize,
                                          ProgressListener listener) {
        this.mFile = file;
        this.mStart = start;
        this.mEnd = end;
        this.contentType = contentType;
        this.listener = listener;

        this.mBytesRead = currentSize;
        this.totalSize = totalSize;
    }

    @Override
    public long contentLength() {
        long contentLength;
        // A negative start or a non-positive end falls back to the whole totalSize.
        if (mStart >= 0 && mEnd > 0) {
            contentLength = mEnd - mStart;
        } else {
            contentLength = totalSize;
        }
        // Start 0, end 1000 and mBytesRead 400 give 600.
        return contentLength - mBytesRead;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSource source = null;
        long loopSkipStart = 0;  //bytes to skip before reading

        try {
            source = Okio.buffer(Okio.source(mFile));

            if (mStart > 0) {
                loopSkipStart += mStart;
            }

            if (mBytesRead > 0) {
                loopSkipStart += mBytesRead;
            }

            // The offset combines both values, e.g. mStart 100 plus mBytesRead 50 skips 150 bytes.
            if (loopSkipStart > 0) {
                source.skip(loopSkipStart);
            }

            Buffer buf = new Buffer();


            long singleRead = 0l;
            long totalRead = 0l;
            // Never asks for more than the remaining length, so the first read cannot pass the
            // range end.
            long readCount = Math.min(SEGMENT_SIZE, contentLength());
            // The loop ends when read() returns -1 at end of file, or 0 once readCount has dropped
            // to 0 at the range end.
            while (totalRead <= contentLength() && (singleRead = source.read(buf, readCount)) > 0) {
                sink.write(buf, singleRead);
                totalRead += singleRead;
                // Shrinks the last read to what remains. For 20000 bytes: 8192, then 8192, then
                // 3616. After that readCount becomes 0 and the next read returns 0.
                if(contentLength() - totalRead < readCount){
                    readCount = contentLength() - totalRead;
                }
            }
            LogUtils.i("RequestBody", " 已上传量:" + totalRead + " 分片总量：" + totalSize +" 最后一次读书readCount："+singleRead);
        } catch (Exception e) {
            e.printStackTrace();
            OkLogger.e("uploadTask", "writeTo----" + e.getMessage());
            // Because nothing is rethrown, writeTo() returns normally and the listener is the only
            // signal of failure.
            listener.error(e.getMessage());
        } finally {
            // Only the file source needs closing; the sink belongs to the caller.
            Util.closeQuietly(source);
        }
    }

    public interface ProgressListener {
        public void error(String error);
    }
}
