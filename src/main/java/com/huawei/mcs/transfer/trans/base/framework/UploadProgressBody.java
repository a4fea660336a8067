/*
 * Streams a whole file, or one slice of it, from disk as an okhttp request body and reports
 * cumulative bytes through IUploadCallBack. contentLength works out how many bytes remain. writeTo
 * skips the bytes before the slice start and those already sent, then copies 8192-byte segments
 * and shortens the last read of a slice so it stops at the slice end. checkOnProgress spaces
 * reports at least 500 ms apart, but always reports the first write and the final total.
 */
package com.huawei.mcs.transfer.trans.base.framework;

import android.support.annotation.NonNull;

import com.huawei.tep.utils.Logger;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * 带进度回调的请求体
 */
public class UploadProgressBody extends RequestBody {
    private final static int MIN_DELAY_TIME = 500;//设置进度间隔时间

    private IUploadCallBack mCallback;//自定义进度回调
    private File mFile;//上传的文件
    private MediaType mContentType;//文件类型
    /**
     * Bytes already sent before this body; they are subtracted from the length, skipped when
     * reading and added back into progress reports.
     */
    private final long mTransSize;//已完成大小
    private boolean mIsSlice;
    private long mStart;
    private long mEnd;
    /**
     * Kept per upload, so one upload's reports do not hold back another's.
     */
    private long lastTime = 0;

    private String range;

    private long SEGMENT_SIZE = 8192L;
    /**
     * Fixed at construction, so checkOnProgress can tell when the final count is reached.
     */
    private long totalLength = 0L;

    //构造方法
    public UploadProgressBody(@NonNull String contentType,//上传类型
                              @NonNull String filePath,//路径
                              long transSize,//已完成大小
                              boolean isSlice,
                              long start,
                              long end,
                              IUploadCallBack callback) {
        this.mContentType = MediaType.parse(contentType);
        this.mFile = new File(filePath);
        this.mTransSize = transSize;
        this.mIsSlice = isSlice;
        this.mCallback = callback;
        this.mStart = start;
        this.mEnd = end;

        totalLength = contentLength();
    }

    @Override
    public long contentLength() {
        // A slice needs start >= 0 and end > 0. For example, start 0, end 4194304 and 1048576
        // already sent leave 3145728 bytes; otherwise the remaining size is the file length minus
        // the sent bytes.
        if(mIsSlice && mStart >= 0 && mEnd > 0){
            return mEnd - mStart - mTransSize;
        }
        return mFile.length() - mTransSize; //返回剩余待传大小
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {

        BufferedSource source = null;
        try {
            source = Okio.buffer(Okio.source(mFile));//调用Okio相关类，读出上传的文件

            //控制传输位置
            long total = 0L;
            // For example, a slice starting at 4194304 with 1048576 already sent skips 5242880
            // bytes.
            long startPos = 0L; //传输起始位置
            if(mStart > 0){
                startPos += mStart;
            }
            if(mTransSize > 0){
                startPos += mTransSize;
            }
            if(startPos > 0){
                source.skip(startPos);
            }
            Buffer buffer = new Buffer();
            long segmentSize = SEGMENT_SIZE;

            for (long read = 0; ; ){
                read = source.read(buffer, segmentSize);
                if (read == -1) {
                    break;
                }
                sink.write(buffer,read);//将文件写给Okio，自动上传
                total = total + read;

                // The last read is shrunk so that a slice never reads past its end. The shrunk
                // value is kept in a local, so each writeTo starts again from SEGMENT_SIZE.
                if (mIsSlice && contentLength() - total < segmentSize) { //分片上传
                    // For a slice of 20000 bytes, the reads are 8192, 8192 and then 3616.
                    segmentSize = 0 + contentLength() - total;
                }
                checkOnProgress(total);
                // A slice stops once total reaches contentLength; a whole file ends when the
                // source returns -1.
                if((mIsSlice && total >= contentLength()) || (!mIsSlice && read == -1)){
                    break;
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and rethrown, so the request fails with the real cause.
            Logger.e("UploadProgressRequestBody", e.toString());
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        } finally {
            // Closed on both success and failure.
            if(source != null) source.close();//关闭流
        }
    }

    private void checkOnProgress(long newTotal) {

        long current = System.currentTimeMillis();
        // The first call passes because lastTime is 0, and the final chunk passes because newTotal
        // equals totalLength even within 500 ms.
        if((current - lastTime) >= MIN_DELAY_TIME || lastTime == 0 || newTotal == totalLength){
            Logger.i("UploadRequestBody", "writeTo --> " + (newTotal == totalLength ? "end" : "progress"));

            lastTime = current;

            if (mCallback != null){
                // For example, 1048576 already sent plus 8192 written reports 1056768; a slice's
                // start offset is not included.
                mCallback.uploadProgress(mTransSize + newTotal);//当前读取到的位置，相对于总长度的进度
            }
        }
    }

    /**
     * 自定义的回调接口
     */
    public interface IUploadCallBack {
        void uploadProgress(long readProgress);
    }

}
