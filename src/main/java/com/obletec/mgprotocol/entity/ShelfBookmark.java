/*
 * Holds one bookshelf entry for a user as a plain data object: book identity and cover images,
 * chapter and listening position, folder, sort and display flags, and two millisecond timestamps.
 * Every field starts with a default: most string flags start as "0" and text starts as an empty
 * string, so a new instance never holds null unless a caller passes one in. The full constructor
 * overwrites the defaults with its arguments exactly as given, and the getters and setters read
 * and write the fields without any checks.
 */
package com.obletec.mgprotocol.entity;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so Java serialization still reads older streams
 * after the fields change. Fields missing from such a stream come back null rather than taking the
 * initializers below, because deserialization does not run them.
 */
public class ShelfBookmark implements Serializable {

    private static final long serialVersionUID = 1L;

    // 用户id
    private String user = "";
    // 书的id
    private String contentId = "";
    // 书的名字
    private String contentName = "";
    // 书的类型，此类型用于判断是什么书，如听书，电子书，有声书等等
    private String contentType = "";
    /**
     * Kept as plain strings; nothing in this class checks that they hold a usable image reference.
     */
    private String bigLogo = "";
    private String smallLogo = "";
    private String bookmarkId = "";
    // 章节id
    private String chapterId = "";
    // 章节名字
    private String chapterName = "";
    // 听书阅读进度（如果是-1代表：用章节进度和章节的总时长来算）
    private Long position = -1L;
    /**
     * Read from the clock in milliseconds when the object is built; recentlyReadTime below reads
     * the clock separately, so on a new instance the two can differ by a millisecond or so.
     */
    private Long updateOrder = System.currentTimeMillis();
    private String addToBookshelf = "";
    /**
     * A flag kept as a string with default "0"; the same pattern holds for isSteal, recordType,
     * isProbationSinglepackage, isOffTheShelf, both download attributes and isPrePackFinished.
     */
    private String isUpdate = "0";
    private String readProgress = "";
    private String folderId = "";
    // 作者名字
    private String authorName = "";
    private String isSteal = "0";
    private String recordType = "0";
    private String isProbationSinglepackage = "0";
    private String bookLevel = "";
    private String expiryDay = "";
    private String isOffTheShelf = "0";
    private String bigLogoUpdateTime = "";
    private String downloadAttribute = "0";
    private String downloadAttributeByChapters = "0";
    private String isPrePackFinished = "0";
    private String firstCharClassfy = "";
    private String firstChar = "";
    private String downMaxVersion = "";
    private String orderNum = "";
    private String folderName = "";
    private String folderLastTime = "";
    private String lastChapterName = "";
    /**
     * Unlike the flags above, isTop and isSecret start as "" rather than "0", so a test for "0"
     * does not match a new object.
     */
    private String isTop = "";
    private String isSecret = "";
    private String isTopTime = "";
    private String status = "";
    // 入书架的时间戳
    private Long recentlyReadTime = System.currentTimeMillis();

    /**
     * Keeps every field initializer, including the current time in both timestamps and -1 for
     * position.
     */
    public ShelfBookmark() {
    }

    /**
     * Takes 35 values in field order, skipping orderNum, folderName and folderLastTime, which keep
     * "". Arguments are stored as given, so a null argument replaces the default, including
     * position's -1 and the clock readings of both timestamps.
     */
    public ShelfBookmark(String user, String contentId, String contentName, String contentType, String bigLogo, String smallLogo, String bookmarkId, String chapterId, String chapterName, Long position, Long updateOrder, String addToBookshelf, String isUpdate, String readProgress, String folderId, String authorName, String isSteal, String recordType, String isProbationSinglepackage, String bookLevel, String expiryDay, String isOffTheShelf, String bigLogoUpdateTime, String downloadAttribute, String downloadAttributeByChapters, String isPrePackFinished, String firstCharClassfy, String firstChar, String downMaxVersion, String lastChapterName, String isTop, String isSecret, String isTopTime, String status, Long recentlyReadTime) {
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
        this.isSteal = isSteal;
        this.recordType = recordType;
        this.isProbationSinglepackage = isProbationSinglepackage;
        this.bookLevel = bookLevel;
        this.expiryDay = expiryDay;
        this.isOffTheShelf = isOffTheShelf;
        this.bigLogoUpdateTime = bigLogoUpdateTime;
        this.downloadAttribute = downloadAttribute;
        this.downloadAttributeByChapters = downloadAttributeByChapters;
        this.isPrePackFinished = isPrePackFinished;
        this.firstCharClassfy = firstCharClassfy;
        this.firstChar = firstChar;
        this.downMaxVersion = downMaxVersion;
        this.lastChapterName = lastChapterName;
        this.isTop = isTop;
        this.isSecret = isSecret;
        this.isTopTime = isTopTime;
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

    public String getBigLogoUpdateTime() {
        return this.bigLogoUpdateTime;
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

    public String getDownMaxVersion() {
        return this.downMaxVersion;
    }

    public String getDownloadAttribute() {
        return this.downloadAttribute;
    }

    public String getDownloadAttributeByChapters() {
        return this.downloadAttributeByChapters;
    }

    public String getExpiryDay() {
        return this.expiryDay;
    }

    public String getFirstChar() {
        return this.firstChar;
    }

    public String getFirstCharClassfy() {
        return this.firstCharClassfy;
    }

    public String getFolderId() {
        return this.folderId;
    }

    /**
     * Stays "" on objects from the full constructor until setFolderLastTime is called, because
     * that constructor skips this field.
     */
    public String getFolderLastTime() {
        return this.folderLastTime;
    }

    public String getFolderName() {
        return this.folderName;
    }

    public String getIsOffTheShelf() {
        return this.isOffTheShelf;
    }

    public String getIsPrePackFinished() {
        return this.isPrePackFinished;
    }

    public String getIsProbationSinglepackage() {
        return this.isProbationSinglepackage;
    }

    public String getIsSecret() {
        return this.isSecret;
    }

    public String getIsSteal() {
        return this.isSteal;
    }

    public String getIsTop() {
        return this.isTop;
    }

    public String getIsTopTime() {
        return this.isTopTime;
    }

    public String getIsUpdate() {
        return this.isUpdate;
    }

    public String getLastChapterName() {
        return this.lastChapterName;
    }

    /**
     * Only setOrderNum changes this value; neither constructor assigns it, so new objects return
     * "".
     */
    public String getOrderNum() {
        return this.orderNum;
    }

    /**
     * A boxed Long that can be null after a null was set; unboxing it without a check then throws
     * NullPointerException.
     */
    public Long getPosition() {
        return this.position;
    }

    public String getReadProgress() {
        return this.readProgress;
    }

    /**
     * Starts as the construction time in milliseconds and is independent of updateOrder; setting
     * one never moves the other.
     */
    public Long getRecentlyReadTime() {
        return this.recentlyReadTime;
    }

    public String getRecordType() {
        return this.recordType;
    }

    public String getSmallLogo() {
        return this.smallLogo;
    }

    public String getStatus() {
        return this.status;
    }

    /**
     * Milliseconds unless replaced; compared as numbers, a larger value such as 2000 sorts after
     * 1500, whatever order the entries were added in.
     */
    public Long getUpdateOrder() {
        return this.updateOrder;
    }

    public String getUser() {
        return this.user;
    }

    /**
     * Each setter stores its value as given, null included, and no field is derived from another,
     * so for example setIsTop does not touch isTopTime.
     */
    public void setAddToBookshelf(String addToBookshelf) {
        this.addToBookshelf = addToBookshelf;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBigLogo(String bigLogo) {
        this.bigLogo = bigLogo;
    }

    public void setBigLogoUpdateTime(String bigLogoUpdateTime) {
        this.bigLogoUpdateTime = bigLogoUpdateTime;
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

    public void setDownMaxVersion(String downMaxVersion) {
        this.downMaxVersion = downMaxVersion;
    }

    public void setDownloadAttribute(String downloadAttribute) {
        this.downloadAttribute = downloadAttribute;
    }

    public void setDownloadAttributeByChapters(String downloadAttributeByChapters) {
        this.downloadAttributeByChapters = downloadAttributeByChapters;
    }

    public void setExpiryDay(String expiryDay) {
        this.expiryDay = expiryDay;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public void setFirstCharClassfy(String firstCharClassfy) {
        this.firstCharClassfy = firstCharClassfy;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    /**
     * Free-form string; nothing here checks that it parses as a time.
     */
    public void setFolderLastTime(String folderLastTime) {
        this.folderLastTime = folderLastTime;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setIsOffTheShelf(String isOffTheShelf) {
        this.isOffTheShelf = isOffTheShelf;
    }

    public void setIsPrePackFinished(String isPrePackFinished) {
        this.isPrePackFinished = isPrePackFinished;
    }

    public void setIsProbationSinglepackage(String isProbationSinglepackage) {
        this.isProbationSinglepackage = isProbationSinglepackage;
    }

    public void setIsSecret(String isSecret) {
        this.isSecret = isSecret;
    }

    public void setIsSteal(String isSteal) {
        this.isSteal = isSteal;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    /**
     * Kept as a string separate from isTop; callers that change one must set the other themselves
     * if they want them to agree.
     */
    public void setIsTopTime(String isTopTime) {
        this.isTopTime = isTopTime;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * No range check: negative values other than -1 and values of 0 are stored unchanged.
     */
    public void setPosition(Long position) {
        this.position = position;
    }

    public void setReadProgress(String readProgress) {
        this.readProgress = readProgress;
    }

    /**
     * Overwrites the construction-time stamp; passing milliseconds keeps it comparable with the
     * default and with updateOrder.
     */
    public void setRecentlyReadTime(Long recentlyReadTime) {
        this.recentlyReadTime = recentlyReadTime;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Same unit rule as recentlyReadTime: milliseconds keep new and defaulted values comparable.
     */
    public void setUpdateOrder(Long updateOrder) {
        this.updateOrder = updateOrder;
    }

    /**
     * Only this field changes; every other value of the entry stays as it was.
     */
    public void setUser(String user) {
        this.user = user;
    }
}
