/*
 * Describes one content item in a bookmark response, read from a ContentInfo element with Simple
 * XML; GetBookmarkRsp holds a list of these. Besides descriptive and download fields, it carries a
 * flat set of bookmark fields (bookmarkID, chapterName, chapterID, time, position) and also a
 * nested BookmarkList of Bookmark objects. It also holds an optional LastestChapter. Every scalar
 * field is a String, so missing elements read as null, and nothing is parsed, validated or
 * cross-checked in this class.
 */
package com.obletec.miguread.shelf.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets unknown child elements pass without error; only the fields declared below
 * are filled.
 */
@Root(name = "ContentInfo", strict = false)
public class ContentInfo
{
    
    @Element(required = false)
    private String contentType;
    @Element(required = false)
    private String chargeMode;
    @Element(required = false)
    private String authorName;
    @Element(required = false)
    private String contentName;
    @Element(required = false)
    private String downloadAttribute;
    /**
     * Kept apart from downloadAttribute; both hold the raw text from the response and are not
     * interpreted here.
     */
    @Element(required = false)
    private String downloadAttributeByChapters;
    @Element(required = false)
    private String status;
    @Element(required = false)
    private String smallLogo;
    
    /**
     * A String here, but Bookmark.bookLevel is an int, so code that compares the two must parse
     * this value first.
     */
    @Element(required = false)
    private String bookLevel;
    @Element(required = false)
    private String isOffTheShelf;
    @Element(required = false)
    private String contentID;
    @Element(required = false)
    private String isSerial;
    @Element(required = false)
    private String bigLogo;
    @Element(required = false)
    private String isUpdate;
    
    /**
     * Raw text; no date format is assumed or checked.
     */
    @Element(required = false)
    private String updateTime;
    @Element(required = false)
    private String isFinished;
    @Element(required = false)
    private String speaker;
    @Element(required = false)
    private String speakerID;
    /**
     * Held as text, so an ordered version comparison would need parsing by the caller.
     */
    @Element(required = false)
    private String downMaxVersion;
    
    /**
     * Read from a BookmarkList wrapper element whose entries become Bookmark objects. The XML name
     * comes from the annotation, not from the capitalized field name, so renaming the field leaves
     * the format unchanged. If the wrapper is absent, the field stays null rather than becoming an
     * empty list.
     */
    @ElementList(name = "BookmarkList", required = false)
    private List<Bookmark> BookmarkList;
    
    /**
     * These bookmark fields sit directly under ContentInfo and are separate from the entries in
     * BookmarkList; nothing here keeps the two in step.
     */
    @Element(required = false)
    private String bookmarkID;
    @Element(required = false)
    private String chapterName;
    @Element(required = false)
    private String time;
    /**
     * A String here, while Bookmark.position is an int, so a value like "12" must be parsed before
     * it is used as a number.
     */
    @Element(required = false)
    private String position;
    @Element(required = false)
    private String description;
    @Element(required = false)
    private String isPrePackFinished;
    
    /**
     * Optional nested chapter; it stays null when the element is missing.
     */
    @Element(required = false)
    private LastestChapter lastestChapter;
    @Element(required = false)
    private String chapterID;
    
    /**
     * @return 返回 authorName
     */
    public String getAuthorName()
    {
        return authorName;
    }
    
    public String getBigLogo()
    {
        return bigLogo;
    }
    
    public String getBookLevel()
    {
        return bookLevel;
    }
    
    public String getBookmarkID()
    {
        return bookmarkID;
    }
    
    public List<Bookmark> getBookmarkList()
    {
        // Returns the stored list itself rather than a copy, so changes made by the caller affect
        // this object; the result is null when no BookmarkList element was present.
        return BookmarkList;
    }
    
    public String getChapterID()
    {
        return chapterID;
    }
    
    public String getChapterName()
    {
        return chapterName;
    }
    
    public String getChargeMode()
    {
        return chargeMode;
    }
    
    public String getContentID()
    {
        return contentID;
    }
    
    public String getContentName()
    {
        return contentName;
    }
    
    public String getContentType()
    {
        return contentType;
    }
    
    public String getDescription()
    {
        // May be null, like every other optional field, when the element is absent.
        return description;
    }
    
    /**
     * @return 返回 downMaxVersion
     */
    public String getDownMaxVersion()
    {
        return downMaxVersion;
    }
    
    /**
     * @return 返回 downloadAttribute
     */
    public String getDownloadAttribute()
    {
        return downloadAttribute;
    }
    
    /**
     * @return 返回 downloadAttributeByChapters
     */
    public String getDownloadAttributeByChapters()
    {
        return downloadAttributeByChapters;
    }
    
    public String getIsFinished()
    {
        return isFinished;
    }
    
    /**
     * @return 返回 isOffTheShelf
     */
    public String getIsOffTheShelf()
    {
        return isOffTheShelf;
    }
    
    /**
     * @return 返回 isPrePackFinished
     */
    public String getIsPrePackFinished()
    {
        return isPrePackFinished;
    }
    
    public String getIsSerial()
    {
        return isSerial;
    }
    
    public String getIsUpdate()
    {
        return isUpdate;
    }
    
    public LastestChapter getLastestChapter()
    {
        return lastestChapter;
    }
    
    public String getPosition()
    {
        return position;
    }
    
    /**
     * @return 返回 smallLogo
     */
    public String getSmallLogo()
    {
        return smallLogo;
    }
    
    /**
     * @return 返回 speaker
     */
    public String getSpeaker()
    {
        return speaker;
    }
    
    /**
     * @return 返回 speakerID
     */
    public String getSpeakerID()
    {
        return speakerID;
    }
    
    /**
     * @return 返回 status
     */
    public String getStatus()
    {
        return status;
    }
    
    public String getTime()
    {
        return time;
    }
    
    /**
     * @return 返回 updateTime
     */
    public String getUpdateTime()
    {
        return updateTime;
    }
    
    public void setAuthorName(String authorName)
    {
        this.authorName = authorName;
    }
    
    /**
     * @param 对bigLogo进行赋值
     */
    public void setBigLogo(String bigLogo)
    {
        this.bigLogo = bigLogo;
    }
    
    public void setBookLevel(String bookLevel)
    {
        this.bookLevel = bookLevel;
    }
    
    public void setBookmarkID(String bookmarkID)
    {
        this.bookmarkID = bookmarkID;
    }
    
    public void setBookmarkList(List<Bookmark> bookmarkList)
    {
        // Keeps a reference to the caller's list without copying it, and accepts null.
        BookmarkList = bookmarkList;
    }
    
    public void setChapterID(String chapterID)
    {
        this.chapterID = chapterID;
    }
    
    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }
    
    public void setChargeMode(String chargeMode)
    {
        this.chargeMode = chargeMode;
    }
    
    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }
    
    public void setContentName(String contentName)
    {
        this.contentName = contentName;
    }
    
    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }
    
    public void setDescription(String description)
    {
        this.description = description;
    }
    
    public void setDownMaxVersion(String downMaxVersion)
    {
        this.downMaxVersion = downMaxVersion;
    }
    
    public void setDownloadAttribute(String downloadAttribute)
    {
        this.downloadAttribute = downloadAttribute;
    }
    
    public void setDownloadAttributeByChapters(String downloadAttributeByChapters)
    {
        this.downloadAttributeByChapters = downloadAttributeByChapters;
    }
    
    public void setIsFinished(String isFinished)
    {
        this.isFinished = isFinished;
    }
    
    public void setIsOffTheShelf(String isOffTheShelf)
    {
        this.isOffTheShelf = isOffTheShelf;
    }
    
    public void setIsPrePackFinished(String isPrePackFinished)
    {
        this.isPrePackFinished = isPrePackFinished;
    }
    
    public void setIsSerial(String isSerial)
    {
        this.isSerial = isSerial;
    }
    
    public void setIsUpdate(String isUpdate)
    {
        this.isUpdate = isUpdate;
    }
    
    public void setLastestChapter(LastestChapter lastestChapter)
    {
        // Stores the given object itself; a null clears the chapter.
        this.lastestChapter = lastestChapter;
    }
    
    public void setPosition(String position)
    {
        this.position = position;
    }
    
    /**
     * @param 对smallLogo进行赋值
     */
    public void setSmallLogo(String smallLogo)
    {
        this.smallLogo = smallLogo;
    }
    
    /**
     * @param 对speaker进行赋值
     */
    public void setSpeaker(String speaker)
    {
        this.speaker = speaker;
    }
    
    /**
     * @param 对speakerID进行赋值
     */
    public void setSpeakerID(String speakerID)
    {
        this.speakerID = speakerID;
    }
    
    /**
     * @param 对status进行赋值
     */
    public void setStatus(String status)
    {
        this.status = status;
    }
    
    public void setTime(String time)
    {
        this.time = time;
    }
    
    /**
     * @param 对updateTime进行赋值
     */
    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }
}
