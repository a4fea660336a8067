/*
 * Measures reading time per book chapter and reports each finished span, in whole seconds, through
 * UemStatistics.onUserReadEvent along with the current book and chapter details. start records the
 * book and chapter and stamps the start time; pause reports the running span and clears the stamp;
 * resume stamps a new start for the same book. A span is running only while mTime is non-zero, and
 * reports use the fields as they are when the span ends, so start must report the old span before
 * it overwrites them.
 */
package com.obletec.sdk.migureader.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;

import java.util.HashMap;

/**
 * 定时器 阅读时长统计，根据上次触发事情触发时间和当前时间相差毫秒数进行计算时长并触发打点，有暂停功能
 */
public final class ReaderTimer
{

    String mBookId;

    String mBookName;

    String mBookAuthor;

    String mChapterId;

    String mChapterLength;

    String mBookClassName;

    /**
     * Start of the current timed span in epoch milliseconds; 0 means no span is running, and start
     * and pause check it before reporting.
     */
    long mTime;

    String mBookType = "ebook";

    /**
     * Receives the duration already converted to seconds by its callers. Chapter id and length go
     * into the map exactly as stored, including null.
     */
    private void triggerDurationEvent(long rawTime, Context cx) {
        long duration = rawTime;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("book_id", mBookId);
        map.put("book_name", mBookName);
        map.put("book_author", mBookAuthor);
        map.put("book_type", mBookType);
        map.put("chapter_id", mChapterId);
        map.put("chapter_length", mChapterLength);
        map.put("duration", duration + "");
        //加入类目名称
        map.put("bookClassName", mBookClassName);
        UemStatistics.onUserReadEvent(cx, map);
    }

    /**
     * 计时器开始
     */
    public void start(String id, String name, String author,
            String chapId, String chapLen, String bookClassName, Context cx) {
        // Reports only when a span is running for a known book and chapter. The first call, or a
        // call after pause, skips straight to recording the new state.
        if (!TextUtils.isEmpty(this.mBookId) && !TextUtils.isEmpty(this.mChapterId) && this.mTime != 0) {
            if (!this.mBookId.equals(id) || !this.mChapterId.equals(chapId)) {
                // 切换了书籍或章节，先上报上一段的阅读时长
                long rawTime = System.currentTimeMillis() - this.mTime;
                // Integer division truncates the elapsed time, so 125,900 ms is reported as 125.
                triggerDurationEvent(rawTime/1000, cx);
            } else {
                // 同一书籍同一章节，继续当前计时
                return;
            }
        }
        // A null name, author or class name becomes "", while the id, chapter id and chapter
        // length are stored as given.
        this.mBookId = id;
        if (name == null) {
            this.mBookName = "";
        }else {
            this.mBookName = name;
        }
        if(bookClassName == null){
            this.mBookClassName = "";
        }else{
            this.mBookClassName = bookClassName;
        }
        if (author == null) {
            this.mBookAuthor = "";
        }else {
            this.mBookAuthor = author;
        }
        this.mChapterId = chapId;
        this.mChapterLength = chapLen;
        this.mTime = System.currentTimeMillis();
    }

    /**
     * 暂停
     */
    public void pause(Context cx) {
        if (!TextUtils.isEmpty(mBookId) && !TextUtils.isEmpty(mChapterId) && mTime != 0) {
            long rawTime = System.currentTimeMillis() - mTime;
            triggerDurationEvent(rawTime/1000, cx);
            // Clearing the stamp stops a second pause from reporting the same span again.
            mTime = 0;
        }
    }
    /**
     * 重启计时
     */
    public void resume() {
        // Restarts the span from now without reporting anything, and needs a prior start to have
        // set the book and chapter ids.
        if (!TextUtils.isEmpty(mBookId) && !TextUtils.isEmpty(mChapterId)) {
            mTime = System.currentTimeMillis();
        }
    }
}
