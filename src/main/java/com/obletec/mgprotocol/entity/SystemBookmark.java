/*
 * Holds one history or currently read book entry as a plain data object. It has a subset of the
 * bookshelf entry's fields: book identity, images, chapter and position, folder, and two
 * millisecond timestamps. Defaults match the bookshelf entry except status, which starts at "1".
 * The full constructor covers all nineteen fields, so an object built that way has no field left
 * at its default.
 */
package com.obletec.mgprotocol.entity;

import java.io.Serializable;

/**
 * 历史或者正在读的书
 */
public class SystemBookmark implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized objects load across field changes; fields missing
     * from the stream come back null, because initializers do not run on deserialization.
     */
    private static final long serialVersionUID = 1L;
    // 当前历史或者阅读的书的用户id
    private String user = "";
    // 当前历史或者阅读的书的id
    private String contentId = "";
    // 当前历史或者阅读的书的名字
    private String contentName = "";
    // 当前历史或者阅读的书的类型，此类型用于判断是什么书，如听书，电子书，有声书等等
    private String contentType = "";
    private String bigLogo = "";
    private String smallLogo = "";
    private String bookmarkId = "";
    private String chapterId = "";
    //章节名字
    private String chapterName = "";
    // 听书阅读进度（如果是-1代表：用章节进度和章节的总时长来算）,默认是-1
    private Long position = -1L;
    /**
     * updateOrder and recentlyReadTime each read the clock when the object is built, so on one
     * instance they can differ slightly.
     */
    private Long updateOrder = System.currentTimeMillis();
    private String addToBookshelf = "";
    private String isUpdate = "0";
    private String readProgress = "";
    private String folderId = "";
    // 作者名字
    private String authorName = "";
    private String bookLevel = "";
    // 是否音书入历史状态
    private String status = "1";
    // 历史时间戳
    private Long recentlyReadTime = System.currentTimeMillis();

    /**
     * Keeps all defaults: status "1", position -1 and both timestamps at the construction time.
     */
    public SystemBookmark() {
    }

    /**
     * Stores each of the nineteen arguments as given; a null replaces the default, including
     * position's -1 and status "1".
     */
    public SystemBookmark(String user, String contentId, String contentName, String contentType, String bigLogo, String smallLogo, String bookmarkId, String chapterId, String chapterName, Long position, Long updateOrder, String addToBookshelf, String isUpdate, String readProgress, String folderId, String authorName, String bookLevel, String status, Long recentlyReadTime) {
        this.user = user;
        this.contentId = contentId;
        this.contentName = contentName;
        this.contentType = contentType;
        this.bigLogo = bigLogo;
        this.smallLogo = smallLogo;
        this.bookmarkId = bookmarkId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.position = position;
        this.updateOrder = updateOrder;
        this.addToBookshelf = addToBookshelf;
        this.isUpdate = isUpdate;
        this.readProgress = readProgress;
        this.folderId = folderId;
        this.authorName = authorName;
        this.bookLevel = bookLevel;
        this.status = status;
        this.recentlyReadTime = recentlyReadTime;
    }

    public String getAddToBookshelf() {
        return this.addToBookshelf;
    }

    public String getAuthorName() {
        return this.authorName;
    }

    public String getBigLogo() {
        return this.bigLogo;
    }

    public String getBookLevel() {
        return this.bookLevel;
    }

    public String getBookmarkId() {
        return this.bookmarkId;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public String getContentId() {
        return this.contentId;
    }

    public String getContentName() {
        return this.contentName;
    }

    public String getContentType() {
        return this.contentType;
    }

    public String getFolderId() {
        return this.folderId;
    }

    public String getIsUpdate() {
        return this.isUpdate;
    }

    /**
     * May return null after a null was set; unboxing it then throws NullPointerException.
     */
    public Long getPosition() {
        return this.position;
    }

    public String getReadProgress() {
        return this.readProgress;
    }

    /**
     * Construction time in milliseconds unless replaced, set independently of updateOrder.
     */
    public Long getRecentlyReadTime() {
        return this.recentlyReadTime;
    }

    public String getSmallLogo() {
        return this.smallLogo;
    }

    /**
     * Returns "1" on an object made with the no-argument constructor and never changed.
     */
    public String getStatus() {
        return this.status;
    }

    public Long getUpdateOrder() {
        return this.updateOrder;
    }

    public String getUser() {
        return this.user;
    }

    public void setAddToBookshelf(String addToBookshelf) {
        this.addToBookshelf = addToBookshelf;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBigLogo(String bigLogo) {
        this.bigLogo = bigLogo;
    }

    public void setBookLevel(String bookLevel) {
        this.bookLevel = bookLevel;
    }

    public void setBookmarkId(String bookmarkId) {
        this.bookmarkId = bookmarkId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * No range check: any number, including 0 or values below -1, is stored unchanged.
     */
    public void setPosition(Long position) {
        this.position = position;
    }

    public void setReadProgress(String readProgress) {
        this.readProgress = readProgress;
    }

    /**
     * Passing milliseconds keeps the value comparable with the default taken at construction.
     */
    public void setRecentlyReadTime(Long recentlyReadTime) {
        this.recentlyReadTime = recentlyReadTime;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    /**
     * Accepts any string; nothing here limits it to "0" or "1".
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateOrder(Long updateOrder) {
        this.updateOrder = updateOrder;
    }

    /**
     * Only this field changes; the rest of the entry stays as it was.
     */
    public void setUser(String user) {
        this.user = user;
    }

}
