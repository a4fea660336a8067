package com.obletec.mgreadsdkbase.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A user bookmark in a book: where it is (content, chapter, offset in the chapter), the text it
 * quotes, and its sync state with the server. A bookmark is known by its place: two bookmarks at
 * the same place are equal and share one hash, which also names its cache file.
 */
public class BookMark implements Serializable {
    private static final long serialVersionUID = 1L;

    public String contentId;
    public String chapterId;
    public String chapterName;
    public int position;
    public String quote;
    public String bookmarkId;
    public String addTime;
    public long localUpdateTime;
    public long serverUpdateTime;
    public int serverOrder;
    private int action;
    private boolean hasUpdateToSever;
    private boolean updateToSeverSuccess;

    public BookMark() {
    }

    public BookMark(String contentId, String chapterId, String chapterName, int position) {
        this.contentId = contentId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.position = position;
    }

    /** Takes over the server's copy: name, quote, id, times and order. */
    public void copy(BookMark other) {
        chapterName = other.chapterName;
        quote = other.quote;
        bookmarkId = other.bookmarkId;
        addTime = other.addTime;
        localUpdateTime = other.localUpdateTime;
        serverUpdateTime = other.serverUpdateTime;
        serverOrder = other.serverOrder;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public String getBookMarkId() {
        return bookmarkId;
    }

    public void setBookmarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public boolean isBookMarkIdEmpty() {
        return TextUtils.isEmpty(bookmarkId);
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public long getLocalUpdateTime() {
        return localUpdateTime;
    }

    public void setLocalUpdateTime(long localUpdateTime) {
        this.localUpdateTime = localUpdateTime;
    }

    public long getServerUpdateTime() {
        return serverUpdateTime;
    }

    public void setServerUpdateTime(long serverUpdateTime) {
        this.serverUpdateTime = serverUpdateTime;
    }

    public int getServerOrder() {
        return serverOrder;
    }

    public void setServerOrder(int serverOrder) {
        this.serverOrder = serverOrder;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public boolean hasUpdateToSever() {
        return hasUpdateToSever;
    }

    public void setHasUpdateToSever(boolean hasUpdateToSever) {
        this.hasUpdateToSever = hasUpdateToSever;
    }

    public boolean updateToSeverSuccess() {
        return updateToSeverSuccess;
    }

    public void setUpdateToSeverSuccess(boolean updateToSeverSuccess) {
        this.updateToSeverSuccess = updateToSeverSuccess;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookMark)) {
            return false;
        }
        BookMark other = (BookMark) o;
        return position == other.position && TextUtils.equals(contentId, other.contentId)
                && TextUtils.equals(chapterId, other.chapterId);
    }

    @Override
    public int hashCode() {
        int h = contentId == null ? 0 : contentId.hashCode();
        h = 31 * h + (chapterId == null ? 0 : chapterId.hashCode());
        return 31 * h + position;
    }
}
