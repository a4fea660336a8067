/*
 * Holds one bookshelf entry parsed from a Bookmark XML element, which may describe either a folder
 * or a single book; folder fields and single-book fields sit side by side, and whichever the
 * element lacks stays unset. With strict set to false, elements the class does not declare are
 * ignored. Since every field is optional, a missing element leaves a String as null and an int as
 * 0. The class only stores values: flags such as isUpdate, isTop or isSecret are kept as the raw
 * strings from the server and are not interpreted here.
 */
package com.obletec.miguread.shelf.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 书架书、文件夹信息
 *
 */
@Root(name = "Bookmark", strict = false)
public class Bookmark {
    /**
     * 共有属性
     */
    @Element(required = false)
    private String bookmarkID;//书签ID
    @Element(required = false)
    private String time;//服务器时间
    @Element(required = false)
    private String bookmarkType;//书签类型
    /**
     * 子书属性
     */
    @Element(required = false)
    private String folderName;//displayName  子文件夹的名称
    @Element(required = false)
    private String folderLastTime;//time    最新文件的更新时间
    @Element(required = false)
    private String folderId;//folderId	分类目录全路径，书签类型的bookmarkID 不为-1 的时候返回相应子目录的folderId
    /**
     * 单书属性
     */
    @Element(required = false)
    private String remainDay;//interval  免费阅读时间
    @Element(required = false)
    private String isUpdate;//是否有更新
    @Element(required = false)
    private String chapterID;//chapterID  最新章节id
    @Element(required = false)
    private String chapterName;//chapterName  最新章节名称
    /**
     * An absent position element reads as 0, the same as a reading position at the very start.
     */
    @Element(required = false)
    private int position;// int position  最新阅读位置
    @Element(required = false)
    private String timeStamp;//	timeStamp   统一时间戳
    @Element(required = false)
    private int isFascicle;//isFascicle    分册标识
    @Element(required = false)
    private String fascicleID;//分册ID
    /**
     * A missing bookLevel element also yields 0, which the field comment lists as the upper
     * volume, so absence and an upper volume cannot be told apart from this value alone.
     */
    @Element(required = false)
    private int bookLevel;//分册类型  0：上册  2：下册
    @Element(required = false)
    private String isSteal;//isSteal    是否是偷窃书签
    @Element(required = false)
    private String isSecret;//  是否是私密书签
    @Element(required = false)
    private String isTop;//  是否置顶
    /**
     * Mapped by its field name to a nested lastestChapter element, matching the root name declared
     * on LastestChapter; null when the entry carries no such element.
     */
    @Element(required = false)
    private LastestChapter lastestChapter;

    /**
     * 阅读进度属性
     */
    @Element(required = false)
    private String readSchedule;// 阅读进度信息

    /**
     * Returns the volume marker as an int, unlike ContentInfo, where the same bookLevel arrives as
     * a String.
     */
    public int getBookLevel() {
        return bookLevel;
    }

    public String getBookmarkID() {
        return bookmarkID;
    }

    public String getBookmarkType() {
        return bookmarkType;
    }

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getFascicleID() {
        return fascicleID;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderLastTime() {
        return folderLastTime;
    }

    public String getFolderName() {
        return folderName;
    }

    public int getIsFascicle() {
        return isFascicle;
    }

    public String getIsSecret() {
        return isSecret;
    }

    public String getIsSteal() {
        return isSteal;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public LastestChapter getLastestChapter() {
        return lastestChapter;
    }

    /**
     * Returns the stored int as it is; no bounds are checked, so any value the server sent comes
     * back unchanged.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Returns the raw progress string without parsing it.
     */
    public String getReadSchedule() {
        return readSchedule;
    }

    public String getRemainDay() {
        return remainDay;
    }

    public String getTime() {
        return time;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setBookLevel(int bookLevel) {
        this.bookLevel = bookLevel;
    }

    public void setBookmarkID(String bookmarkID) {
        this.bookmarkID = bookmarkID;
    }

    public void setBookmarkType(String bookmarkType) {
        this.bookmarkType = bookmarkType;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setFascicleID(String fascicleID) {
        this.fascicleID = fascicleID;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFolderLastTime(String folderLastTime) {
        this.folderLastTime = folderLastTime;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setIsFascicle(int isFascicle) {
        this.isFascicle = isFascicle;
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

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    /**
     * Stores the reference it is given without copying, so later changes to that LastestChapter
     * object show through this bookmark.
     */
    public void setLastestChapter(LastestChapter lastestChapter) {
        this.lastestChapter = lastestChapter;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReadSchedule(String readSchedule) {
        this.readSchedule = readSchedule;
    }

    public void setRemainDay(String remainDay) {
        this.remainDay = remainDay;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
