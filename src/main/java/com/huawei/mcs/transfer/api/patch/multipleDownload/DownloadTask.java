/*
 * Downloads one file over HTTP as four byte ranges, each written straight into the target file at
 * its own offset. Per-range progress is saved to small cache files beside the target, so a later
 * start resumes where it stopped. start splits the length, download requests and streams each
 * range, and retry re-runs a range after a failure. Workers report by posting messages to this
 * Handler, whose handleMessage tallies each outcome in atomic counters and calls the listener once
 * every range has reported. The volatile pause and cancel flags are polled between chunks, and
 * restart lets a start made during a pause run after all workers stop.
 */
package com.huawei.mcs.transfer.api.patch.multipleDownload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.tep.utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadTask extends Handler {
    private static final String TAG = "MultiDownloadTask";

    /**
     * Also the length of every per-range array, so range indexes run from 0 to 3.
     */
    private static final int THREAD_COUNT = 4;//线程数量
    private static final int MSG_PROGRESS = 1;//下载时的进度消息
    private static final int MSG_FINISH = 2;//下载完成消息
    private static final int MSG_PAUSE = 3;//暂停下载消息
    private static final int MSG_CANCEL = 4;//取消下载消息
    private static final int MSG_ERROR = 5;

    private volatile boolean pause;//是否暂停下载
    private volatile boolean cancel;//是否取消下载
    /**
     * Set by start and cleared by resetStutus once a round of reports is settled; a failed request
     * also clears it.
     */
    private volatile boolean isDownloading = false;//是否正在下载
    private volatile boolean restart;//暂停未结束时调用了开始，全部暂停后再开始

    private long mFileLength;//文件总字节数
    private long[] mProgress;//各线程已下载的字节数
    private File mDownloadFile;//要下载的文件
    private DownloadListner mListner;//下载进度的监听器
    private File[] mCacheFiles;//缓存文件
    /**
     * Open handle on cacheprocessFile, reopened by each start; handleMessage writes the summed
     * byte count into it.
     */
    private RandomAccessFile processFile;
    private File cacheprocessFile;
    /**
     * The length_<name>.cache file beside the target. This class only deletes it, on finish or
     * cancel, and DownloadManager.deleteCacheFile builds the same name.
     */
    private File lengthFile;
    private String mUrl;
    /**
     * Per-range time of the last progress message and of the last cache write, in milliseconds;
     * zero means none yet, which forces the first one.
     */
    private long[] lastTime;
    private long[] writeTime;

    /**
     * Retries left per range, set to 10 by init; retry spends one per call.
     */
    private int[] repeat;

    private HttpUtil mHttpUtil;

    /**
     * Each range sends one outcome message. These counters collect them and are reset when a
     * start begins a download.
     */
    private AtomicInteger childCanleCount = new AtomicInteger(0);
    private AtomicInteger childPauseCount = new AtomicInteger(0);
    private AtomicInteger childFinshCount = new AtomicInteger(0);
    private AtomicInteger childErrorCount = new AtomicInteger(0);

    /**
     * Maps the target's name to whether its last start reached onFinished; cancel keeps the
     * downloaded file only when this holds true.
     */
    private Map<String, Boolean> isFinish = new HashMap<>();

    DownloadTask(File file, String url, long fileLength, DownloadListner downloadListner) {
        // Binding to the main looper means every handleMessage and listener callback runs on the
        // main thread, whatever thread a worker posts from.
        super(Looper.getMainLooper());
        this.mDownloadFile = file;
        this.mUrl = url;
        this.mListner = downloadListner;
        this.mProgress = new long[THREAD_COUNT];
        this.repeat = new int[THREAD_COUNT];
        this.mCacheFiles = new File[THREAD_COUNT];
        this.lastTime = new long[THREAD_COUNT];
        this.writeTime = new long[THREAD_COUNT];
        this.mHttpUtil = HttpUtil.getInstance();
        this.mFileLength = fileLength;

        init();
    }

    /**
     * Counts one more message of a kind and returns true while that count is not a multiple of
     * THREAD_COUNT. For example, finishes 1, 2 and 3 give true and the fourth gives false, meaning
     * every range gave that same outcome.
     */
    private boolean confirmStatus(AtomicInteger atomicInteger) {
        int i = atomicInteger.incrementAndGet();
        if (i % THREAD_COUNT != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True once the four counters together hold one report per range, as with 2 finishes, 1 pause
     * and 1 error.
     */
    private boolean allReported() {
        return childFinshCount.get() + childErrorCount.get() + childPauseCount.get() + childCanleCount.get() == THREAD_COUNT;
    }

    private void cleanFile(File... files) {
        for (File file : files) {
            if (null != file) {
                Logger.e(TAG, "cleanFile： " + file.getName());
                file.delete();
            }
        }
    }


    /**
     * Closes each non-null resource in order; an IOException is printed and ends the loop.
     */
    private void close(Closeable... outs) {
        int length = outs.length;
        try {
            for (int i = 0; i < length; i++) {
                Closeable out = outs[i];
                if (null != out) {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            for (int i = 0; i < length; i++) {
                outs[i] = null;
            }
        }
    }

    /**
     * 下载资源文件
     *
     * @param startPosition ：下载的起始位置
     * @param endPosition   ：下载的终止位置
     * @param threadId      ：线程Id
     */
    private void download(long startPosition, long endPosition, int threadId) throws IOException {
        // The range resumes from the position saved in its cache file, so a paused or failed range
        // does not refetch bytes already written.
        long startIndex = startPosition;
        final File currentCacheFile = new File(mDownloadFile.getParent(), "thread" + threadId + "_" + mDownloadFile.getName() + ".cache");
        mCacheFiles[threadId] = currentCacheFile;
        // Mode rwd creates the file if absent and writes content synchronously to storage. A new
        // file is empty, so readLine returns null and the range starts at startPosition.
        final RandomAccessFile cacheAccessFile = new RandomAccessFile(currentCacheFile, "rwd");
        if (currentCacheFile.exists()) {
            String startIndexStr = cacheAccessFile.readLine();//读取缓存文件，获得已经下载的进度
            if (!TextUtils.isEmpty(startIndexStr)) {
                startIndex = Long.parseLong(startIndexStr);
            }
        }
        // A saved position at or past the range end means the range is already written, so it
        // reports a finish without a request and counts the full range as progress.
        if (startIndex >= endPosition) {
            Logger.i(TAG, "have finished:  " + startPosition + " - " + endPosition);
            Logger.i(TAG, "have finished finalStartIndex:  " + startIndex);
            mProgress[threadId] = endPosition - startPosition;
            close(cacheAccessFile);
            sendEmptyMessage(MSG_FINISH);
            return;
        }
        final long finalStartIndex = startIndex;

        // Requests bytes finalStartIndex through endPosition. Both callbacks end in a message to
        // this Handler or in retry, so each attempt yields one outcome.
        mHttpUtil.downloadFileByRange(mUrl, finalStartIndex, endPosition, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "downloadFileByRange:Exception " + e.getMessage() + "\n" + mUrl);
                isDownloading = false;
                retry(startPosition, endPosition, threadId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.i(TAG, "download: " + response.code() + " threadId_" + threadId + "\t isDownloading:" + isDownloading + "\t" + mUrl);
                Logger.i(TAG, "downloadFileByRange关键信息" + response.request() + "  " + startPosition + " - " + endPosition + " " + finalStartIndex);
                for (String string : response.request().headers().names()) {
                    Logger.i(TAG, "request header name:  " + string);
                    Logger.i(TAG, "request header value:  " + response.request().headers().get(string));
                }
                if (response.code() == HttpURLConnection.HTTP_PARTIAL || response.code() == HttpURLConnection.HTTP_OK) {
                    InputStream in = null;
                    RandomAccessFile fileAccessFile = null;
                    try {
                        in = response.body().byteStream();
                        // A 200 answer carries the whole file: skip the bytes before this range.
                        if (response.code() == HttpURLConnection.HTTP_OK) {
                            response.body().source().skip(finalStartIndex);
                        }
                        fileAccessFile = new RandomAccessFile(mDownloadFile, "rw");
                        // Writes go straight into the target file at this range's offset, so the
                        // four ranges fill separate parts of one file.
                        fileAccessFile.seek(finalStartIndex);
                        byte[] buffer = new byte[1024 * 32];
                        int length = -1;
                        long position = finalStartIndex;//当前已写入到的位置
                        int total = 0;
                        // The read size is capped at the bytes left up to endPosition inclusive.
                        // When position reaches endPosition+1 the cap is zero, read returns 0 and
                        // the loop stops. For example, range 0..99 starting at 0 stops after 100
                        // bytes with position 100.
                        while ((length = in.read(buffer, 0, (int) Math.min(buffer.length, endPosition + 1 - position))) > 0) {//只写到本段末尾
                            // Cancel drops this range's cache file, so a later start begins the
                            // range anew.
                            if (cancel) {
                                Logger.e(TAG, "downloadFileByRange is cancel");
                                call.cancel();
                                close(fileAccessFile, cacheAccessFile, in, response.body());
                                cleanFile(currentCacheFile);
                                sendEmptyMessage(MSG_CANCEL);
                                return;
                            }
                            // Pause saves the next byte to write, so the next start resumes
                            // exactly there.
                            if (pause) {
                                call.cancel();
                                Logger.e(TAG, "downloadFileByRange is pause");
                                cacheAccessFile.seek(0);//每次写入时都覆盖原始的进度
                                cacheAccessFile.write(("" + position).getBytes("UTF-8"));
                                close(fileAccessFile, cacheAccessFile, in, response.body());
                                sendEmptyMessage(MSG_PAUSE);
                                return;
                            }
                            fileAccessFile.write(buffer, 0, length);
                            total += length;
                            position = finalStartIndex + total;//加上已经下载的进度
                            // Counts bytes done from the range start, so resumed bytes are
                            // included; MSG_PROGRESS sums these.
                            mProgress[threadId] = position - startPosition;
                            long currentTimeMillis = System.currentTimeMillis();
                            // Progress is posted at most every 200 ms per range, and the cache is
                            // rewritten at most every 8 s inside that branch, so a saved position
                            // may lag the written bytes by about 8 s.
                            if ( currentTimeMillis- lastTime[threadId] >= 200 || lastTime[threadId]==0) {//runnable加进度
                                lastTime[threadId] = currentTimeMillis;
                                sendEmptyMessage(MSG_PROGRESS);
                                if (currentTimeMillis - writeTime[threadId] >= (8000) || writeTime[threadId]==0) {//定期把进度写入缓存文件
                                    Logger.d(TAG, "writeTime " + threadId);
                                    writeTime[threadId] = currentTimeMillis;
                                    cacheAccessFile.seek(0);//每次写入时都覆盖原始的进度
                                    cacheAccessFile.write(("" + position).getBytes("UTF-8"));
                                }
                            }
                        }
                        // The final position is past endPosition on full completion, so a repeated
                        // run takes the already-finished path.
                        cacheAccessFile.seek(0);//每次写入时都覆盖原始的进度
                        cacheAccessFile.write(("" + position).getBytes("UTF-8"));
                        close(fileAccessFile, cacheAccessFile, in, response.body());
                        Logger.i(TAG, "download success id: " + threadId);
                        sendEmptyMessage(MSG_FINISH);
                    } catch (Exception e) {
                        Logger.e(TAG, "IO流关闭，" + "Exception：" + e.toString());
                        close(fileAccessFile);
                        if (cacheAccessFile != null) {
                            cacheAccessFile.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        retry(startPosition, endPosition, threadId);
                    }
                } else {
                    // Other statuses close the response and retry the range.
                    close(cacheAccessFile, response.body());
                    retry(startPosition, endPosition, threadId);
                }

            }
        });

    }

    /**
     * All cache names sit in the target's directory and are built from its name.
     */
    private void init() {
        cacheprocessFile = new File(mDownloadFile.getParent(), "process_" + mDownloadFile.getName() + ".cache");
        lengthFile = new File(mDownloadFile.getParent(), "length_" + mDownloadFile.getName() + ".cache");
        for (int i = 0; i < THREAD_COUNT; i++) {
            repeat[i] = 10;
            lastTime[i] = 0;
            writeTime[i] = 0;
        }
    }


    /**
     * Leaves restart as it is, since handleMessage reads it right after this reset.
     */
    private void resetStutus() {
        pause = false;
        cancel = false;
        isDownloading = false;
    }

    /**
     * Each call spends one retry, including the recursive call after an IOException. At zero it
     * sends MSG_ERROR, and onError fires once every range has finished or failed.
     */
    private void retry(long startIndex, long endIndex, int theadId) {
        Logger.e(TAG, "retry: ThreadId_" + theadId + " repeat: " + repeat[theadId]);
        if (repeat[theadId] > 0) {
            repeat[theadId]--;
            try {
                // download reopens the range's cache file, so each retry resumes from the last
                // saved position.
                download(startIndex, endIndex, theadId);
            } catch (IOException e) {
                e.printStackTrace();
                retry(startIndex, endIndex, theadId);
            }
        } else {
            sendEmptyMessage(MSG_ERROR);
        }
    }

    /**
     * 取消下载
     */
    public void cancel() {
        Logger.e(TAG, "cancel: " + isDownloading);
        cancel = true;
        restart = false;
        // The target file and range caches are deleted unless the last start completed; isFinish
        // is empty before any start.
        if (mDownloadFile != null && isFinish != null && (!(isFinish.size() > 0) || !isFinish.get(mDownloadFile.getName()))) {
            cleanFile(mDownloadFile);
            cleanFile(mCacheFiles);
        }
        // Other caches are removed here only when no download is running. Otherwise each worker deletes
        // its own cache on seeing the cancel flag.
        if (!isDownloading && mListner != null) {
            cleanFile(mCacheFiles);
            if (cacheprocessFile.exists()) {
                cacheprocessFile.delete();
            }
            if (lengthFile.exists()) {
                lengthFile.delete();
            }
            resetStutus();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Without a listener every message is dropped, including the outcome counting.
        if (mListner == null) {
            return;
        }
        switch (msg.what) {
            case MSG_PROGRESS:
                long total = 0;// 总的下载字节数
                // Sums every range's byte count, passes the total to the listener, then stores it
                // as decimal text in the process cache file.
                for (int i = 0, length = mProgress.length; i < length; i++) {
                    total += mProgress[i];
                }
                mListner.onProgress(total, mFileLength);
                try {
                    processFile.seek(0);//每次写入时都覆盖原始的进度
                    processFile.write((total + "").getBytes("UTF-8"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case MSG_FINISH:
                // Before the fourth finish, the handler waits until every range has reported. On a
                // mixed set of reports, any error fires onError; otherwise a pending restart
                // begins a new start.
                if (confirmStatus(childFinshCount)) {
                    if (allReported()) {
                        resetStutus();
                        if (childErrorCount.get() > 0) {
                            mListner.onError();
                        } else if (restart) {
                            start();
                        }
                    }
                    return;
                }
                // On the fourth finish the file is complete, so it is marked finished, the caches
                // are removed and the listener is told.
                if (mDownloadFile != null) {
                    Logger.e(TAG, "onFinished： " + mDownloadFile.getName());
                    isFinish.put(mDownloadFile.getName(), true);
                }
                resetStutus();
                cleanFile(mCacheFiles);
                mListner.onFinished();
                if (cacheprocessFile.exists()) {
                    cacheprocessFile.delete();
                }
                if (lengthFile.exists()) {
                    lengthFile.delete();
                }
                break;
            case MSG_PAUSE:
                // Waits for four pauses or a full mixed set of reports; a start requested during
                // the pause then runs.
                if (confirmStatus(childPauseCount) && !allReported()) {
                    return;
                }
                resetStutus();
                if (restart) {
                    start();
                }
                break;
            case MSG_CANCEL:
                // Each worker already removed its range cache, so here the whole-file caches go
                // once all ranges have stopped.
                if (confirmStatus(childCanleCount) && !allReported()) {
                    return;
                }
                resetStutus();
                if (cacheprocessFile.exists()) {
                    cacheprocessFile.delete();
                }
                if (lengthFile.exists()) {
                    lengthFile.delete();
                }
                break;
            case MSG_ERROR:
                // onError fires here when an error is the last report; when a finish comes last,
                // MSG_FINISH handles the error.
                if (confirmStatus(childErrorCount) && !allReported()) {
                    return;
                }
                resetStutus();
                mListner.onError();
                return;
        }
    }

    /**
     * 判断是否正在下载
     *
     * @return True：正在下载<br>False：没有下载
     */
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * 暂停下载
     */
    public void pause() {
        // Workers see the flag at their next chunk, save progress and stop. isDownloading drops
        // once every range has reported; a start made before that runs then.
        pause = true;
        restart = false;
    }

    /**
     * 开始下载
     */
    public synchronized void start() {
        try {
            Logger.i(TAG, "start: " + isDownloading + "\t" + mUrl);
            // The counters and the finish flag are reset only when no download is running. A start
            // while paused workers are still stopping runs once they have all stopped.
            if (isDownloading) {
                // While running, a start only counts if a pause is in progress and there is no
                // cancel; it is then deferred to handleMessage.
                restart = pause && !cancel;
                return;
            }
            restart = false;
            childCanleCount.set(0);
            childErrorCount.set(0);
            childFinshCount.set(0);
            childPauseCount.set(0);
            if (null != mDownloadFile) {
                isFinish.put(mDownloadFile.getName(), false);
            }
            isDownloading = true;
            // Closes the previous round's handle before reopening the process cache.
            close(processFile);
            processFile = new RandomAccessFile(cacheprocessFile, "rwd");

            // The last range takes the remainder. For example, length 10 gives pieceSize 2 and
            // ranges 0-1, 2-3, 4-5 and 6-9.
            long pieceSize = mFileLength / THREAD_COUNT;
            for (int i = 0; i < THREAD_COUNT; i++) {
                long startPosition = i * pieceSize;//开始下载的位置
                long endPostion = (i + 1) * pieceSize - 1;// 结束的位置
                if (i == (THREAD_COUNT - 1)) {
                    endPostion = mFileLength - 1;
                }
                download(startPosition, endPostion, i);
            }
            pause = false;
            cancel = false;
        } catch (IOException e) {
            // An IOException, such as one from opening a cache file, ends this start and clears
            // the flags.
            e.printStackTrace();
            resetStutus();
            Logger.e(TAG, "start:Exception " + e.getMessage());
        }
    }

    /**
     * Takes effect on the next range request, including retries.
     */
    public void updateUrl(String url) {
        mUrl = url;
    }
}
