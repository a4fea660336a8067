/*
 * Describes one book as returned in a bookshelf response: metadata, charging and download
 * attributes, status flags, the latest chapter and an optional list of bookmarks. Parsing ignores
 * unknown elements because strict is false. Each field is optional, so anything the server omits
 * reads back as null. Every field, including position and bookLevel, is a String here, and no
 * getter converts or validates it; callers must parse numbers and flag codes themselves and handle
 * null. Getters and setters read and write the fields directly with no side effects.
 */
package com.obletec.miguread.shelf.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 *
 * 图书信息类
 */
@Root(name = "ContentInfo", strict = false)
public class ContentInfo {

    @Element(required = false)
    private String authorName; // 作者
    @Element(required = false)
    private String bigLogo;// 中logo

    /**
     * bookLevel arrives as a string, so the volume codes listed on Bookmark, such as "0" for the
     * upper volume, must be compared as text here.
     */
    @Element(required = false)
    private String bookLevel; // 分册类型

    @Element(required = false)
    private String bookmarkID; // 书签id

    /**
     * Declared as a non-inline list, so it expects a BookmarkList wrapper element whose children
     * are Bookmark elements, matching the root name on Bookmark; an absent wrapper leaves the
     * field null rather than an empty list.
     */
    @ElementList(name = "BookmarkList", required = false)
    private List<Bookmark> BookmarkList; // 书签列表

    @Element(required = false)
    private String time; // 服务器时间

    /**
     * The latest chapter can arrive twice: nested here, and flat in chapterID and chapterName
     * below. The two are stored independently, and nothing here keeps them in step.
     */
    @Element(required = false)
    private LastestChapter lastestChapter; // 最新章节信息

    @Element(required = false)
    private String isOffTheShelf; // 是否下架
    @Element(required = false)
    private String updateTime; // 图书更新时间
    @Element(required = false)
    private String chapterID;// 图书的最新章节ID
    @Element(required = false)
    private String chapterName; // 图书最新章节名称
    /**
     * Kept as text, whereas Bookmark parses the same position into an int; a value such as "1024"
     * stays the string "1024" until a caller converts it.
     */
    @Element(required = false)
    private String position; // 图书的最新阅读位置
    @Element(required = false)
    private String contentID; // 阅读内容id
    @Element(required = false)
    private String contentName; // 阅读内容名称
    @Element(required = false)
    private String chargeMode; // 图书收费模式
    @Element(required = false)
    private String contentType; //图书内容类型
    @Element(required = false)
    private String downloadAttribute; // 图书免费/付费属性
    @Element(required = false)
    private String downloadAttributeByChapters;//存储图书下载属性信息(分众阅读)--用于标志免费试读章节
    @Element(required = false)
    private String status; // 图书状态
    @Element(required = false)
    private String speakerID; // 人说id
    @Element(required = false)
    private String speaker; // 人说
    @Element(required = false)
    private String description; // 图书简介
    @Element(required = false)
    private String isSerial;// 是否连载
    @Element(required = false)
    private String isFinished; // 是否完本
    @Element(required = false)
    private String downMaxVersion;  //存储图书下载可用的最高版本号(目前用在漫画上分众和普通漫画上)
    /**
     * Per the codes in its comment, "2" means the book changed after it was read, distinct from
     * "1" for a plain update; since the field is a String, the codes are compared as text.
     */
    @Element(required = false)
    private String isUpdate; //是否更新 0没有 1有更新 2曾读后更新
    @Element(required = false)
    private String isPrePackFinished; // 预置包下载情况
    @Element(required = false)
    private String smallLogo;// logo



    public String getAuthorName() {
        return authorName;
    }

    public String getBigLogo() {
        return bigLogo;
    }

    public String getBookLevel() {
        return bookLevel;
    }

    public String getBookmarkID() {
        return bookmarkID;
    }

    /**
     * Returns the parsed list itself, not a copy, so edits made through the result change this
     * object; null when no BookmarkList element was present.
     */
    public List<Bookmark> getBookmarkList() {
        return BookmarkList;
    }

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChargeMode() {
        return chargeMode;
    }

    public String getContentID() {
        return contentID;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDescription() {
        return description;
    }

    public String getDownMaxVersion() {
        return downMaxVersion;
    }

    public String getDownloadAttribute() {
        return downloadAttribute;
    }

    public String getDownloadAttributeByChapters() {
        return downloadAttributeByChapters;
    }

    public String getIsFinished() {
        return isFinished;
    }

    public String getIsOffTheShelf() {
        return isOffTheShelf;
    }

    public String getIsPrePackFinished() {
        return isPrePackFinished;
    }

    public String getIsSerial() {
        return isSerial;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public LastestChapter getLastestChapter() {
        return lastestChapter;
    }

    /**
     * Returns the position string exactly as parsed, or null if absent.
     */
    public String getPosition() {
        return position;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getSpeakerID() {
        return speakerID;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getUpdateTime() {
        return updateTime;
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

    public void setBookmarkID(String bookmarkID) {
        this.bookmarkID = bookmarkID;
    }

    /**
     * The capitalised field name differs from the parameter, so the assignment needs no this
     * qualifier; the list is stored by reference.
     */
    public void setBookmarkList(List<Bookmark> bookmarkList) {
        BookmarkList = bookmarkList;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChargeMode(String chargeMode) {
        this.chargeMode = chargeMode;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setIsFinished(String isFinished) {
        this.isFinished = isFinished;
    }

    public void setIsOffTheShelf(String isOffTheShelf) {
        this.isOffTheShelf = isOffTheShelf;
    }

    public void setIsPrePackFinished(String isPrePackFinished) {
        this.isPrePackFinished = isPrePackFinished;
    }

    public void setIsSerial(String isSerial) {
        this.isSerial = isSerial;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setLastestChapter(LastestChapter lastestChapter) {
        this.lastestChapter = lastestChapter;
    }

    /**
     * Accepts any string, numeric or not, since no conversion happens on the way in.
     */
    public void setPosition(String position) {
        this.position = position;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setSpeakerID(String speakerID) {
        this.speakerID = speakerID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Like every setter here, stores the value only; updateTime is not compared with time or used
     * to set isUpdate.
     */
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
