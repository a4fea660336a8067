/*
 * Maps one bookmark element of an XML shelf response onto a plain bean with Simple XML
 * annotations; ContentInfo holds a list of these, and each may carry a nested LastestChapter.
 * Every field is optional. A missing element leaves the field at its Java default, which is null
 * for strings and 0 for the three int fields. Values are stored exactly as read, with no parsing
 * of flags, dates or progress. The setters let callers build or change an instance by hand.
 */
package com.obletec.miguread.shelf.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false, Simple XML skips child elements that have no matching field here instead of
 * failing the whole response.
 */
@Root(name = "Bookmark", strict = false)
public class Bookmark
{
    @Element(required = false)
    private String bookmarkType;
    @Element(required = false)
    private String bookmarkID;
    @Element(required = false)
    private String chapterName;
    /**
     * Read as an int, so an absent element gives 0, while text that is not a whole number makes
     * deserialization throw; ContentInfo keeps its own bookLevel as a String.
     */
    @Element(required = false)
    private int bookLevel;
    /**
     * Flag kept as raw text; nothing in this class interprets its value, so any comparison is up
     * to the caller.
     */
    @Element(required = false)
    private String isTop;
    @Element(required = false)
    private String chapterID;
    @Element(required = false)
    private String time;
    @Element(required = false)
    private String remainDay;
    @Element(required = false)
    private String readSchedule;
    /**
     * Also an int, with the same rules as bookLevel: absent reads as 0 and non-numeric text fails
     * the read, whereas ContentInfo.position is a String.
     */
    @Element(required = false)
    private int position;
    @Element(required = false)
    private String isUpdate;
    
    /**
     * Nested element whose XML name comes from this field name, lastestChapter; it stays null when
     * the element is missing.
     */
    @Element(required = false)
    private LastestChapter lastestChapter;
    @Element(required = false)
    private String isSecret;
    @Element(required = false)
    private String folderLastTime;
    @Element(required = false)
    private String folderName;
    
    @Element(required = false)
    private String folderId;
    /**
     * Unlike the other is-prefixed flags, which are Strings, this one is an int, so an absent
     * element and a sent value of 0 look the same.
     */
    @Element(required = false)
    private int isFascicle;
    @Element(required = false)
    private String fascicleID;
    @Element(required = false)
    private String isSteal;
    /**
     * Stored separately from time; neither value is parsed or compared with the other here.
     */
    @Element(required = false)
    private String timeStamp;
    
    /**
     * @return 返回 bookLevel
     */
    public int getBookLevel()
    {
        // Returns 0 both when the element was missing and when it was sent as 0, so callers cannot
        // tell those cases apart.
        return bookLevel;
    }
    
    /**
     * @return 返回 bookmarkID
     */
    public String getBookmarkID()
    {
        return bookmarkID;
    }
    
    /**
     * @return 返回 bookmarkType
     */
    public String getBookmarkType()
    {
        return bookmarkType;
    }
    
    /**
     * @return 返回 chapterID
     */
    public String getChapterID()
    {
        return chapterID;
    }
    
    /**
     * @return 返回 chapterName
     */
    public String getChapterName()
    {
        return chapterName;
    }
    
    public String getFascicleID()
    {
        return fascicleID;
    }
    
    /**
     * @return 返回 folderId
     */
    public String getFolderId()
    {
        return folderId;
    }
    
    /**
     * @return 返回 folderLastTime
     */
    public String getFolderLastTime()
    {
        return folderLastTime;
    }
    
    /**
     * @return 返回 folderName
     */
    public String getFolderName()
    {
        return folderName;
    }
    
    /**
     * @return 返回 isFascicle
     */
    public int getIsFascicle()
    {
        return isFascicle;
    }
    
    /**
     * @return 返回 isSecret
     */
    public String getIsSecret()
    {
        return isSecret;
    }
    
    /**
     * @return 返回 isSteal
     */
    public String getIsSteal()
    {
        return isSteal;
    }
    
    /**
     * @return 返回 isTop
     */
    public String getIsTop()
    {
        return isTop;
    }
    
    /**
     * @return 返回 isUpdate
     */
    public String getIsUpdate()
    {
        return isUpdate;
    }
    
    /**
     * @return 返回 lastestChapter
     */
    public LastestChapter getLastestChapter()
    {
        // May be null when the response had no lastestChapter element, so check it before reading
        // chapter fields.
        return lastestChapter;
    }
    
    /**
     * @return 返回 position
     */
    public int getPosition()
    {
        // As with getBookLevel, a result of 0 may mean the element was absent.
        return position;
    }
    
    /**
     * @return 返回 readSchedule
     */
    public String getReadSchedule()
    {
        return readSchedule;
    }
    
    /**
     * @return 返回 remainDay
     */
    public String getRemainDay()
    {
        return remainDay;
    }
    
    /**
     * @return 返回 time
     */
    public String getTime()
    {
        return time;
    }
    
    public String getTimeStamp()
    {
        return timeStamp;
    }
    
    /**
     * @param 对bookLevel进行赋值
     */
    public void setBookLevel(int bookLevel)
    {
        this.bookLevel = bookLevel;
    }
    
    /**
     * @param 对bookmarkID进行赋值
     */
    public void setBookmarkID(String bookmarkID)
    {
        this.bookmarkID = bookmarkID;
    }
    
    /**
     * @param 对bookmarkType进行赋值
     */
    public void setBookmarkType(String bookmarkType)
    {
        this.bookmarkType = bookmarkType;
    }
    
    /**
     * @param 对chapterID进行赋值
     */
    public void setChapterID(String chapterID)
    {
        this.chapterID = chapterID;
    }
    
    /**
     * @param 对chapterName进行赋值
     */
    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }
    
    public void setFascicleID(String fascicleID)
    {
        this.fascicleID = fascicleID;
    }
    
    /**
     * @param 对folderId进行赋值
     */
    public void setFolderId(String folderId)
    {
        this.folderId = folderId;
    }
    
    /**
     * @param 对folderLastTime进行赋值
     */
    public void setFolderLastTime(String folderLastTime)
    {
        this.folderLastTime = folderLastTime;
    }
    
    /**
     * @param 对folderName进行赋值
     */
    public void setFolderName(String folderName)
    {
        this.folderName = folderName;
    }
    
    /**
     * @param 对isFascicle进行赋值
     */
    public void setIsFascicle(int isFascicle)
    {
        this.isFascicle = isFascicle;
    }
    
    /**
     * @param 对isSecret进行赋值
     */
    public void setIsSecret(String isSecret)
    {
        this.isSecret = isSecret;
    }
    
    /**
     * @param 对isSteal进行赋值
     */
    public void setIsSteal(String isSteal)
    {
        this.isSteal = isSteal;
    }
    
    /**
     * @param 对isTop进行赋值
     */
    public void setIsTop(String isTop)
    {
        this.isTop = isTop;
    }
    
    /**
     * @param 对isUpdate进行赋值
     */
    public void setIsUpdate(String isUpdate)
    {
        this.isUpdate = isUpdate;
    }
    
    /**
     * @param 对lastestChapter进行赋值
     */
    public void setLastestChapter(LastestChapter lastestChapter)
    {
        // Stores the given object itself, so later changes to it show through this bookmark.
        this.lastestChapter = lastestChapter;
    }
    
    /**
     * @param 对position进行赋值
     */
    public void setPosition(int position)
    {
        this.position = position;
    }
    
    /**
     * @param 对readSchedule进行赋值
     */
    public void setReadSchedule(String readSchedule)
    {
        this.readSchedule = readSchedule;
    }
    
    /**
     * @param 对remainDay进行赋值
     */
    public void setRemainDay(String remainDay)
    {
        this.remainDay = remainDay;
    }
    
    /**
     * @param 对time进行赋值
     */
    public void setTime(String time)
    {
        this.time = time;
    }
    
    public void setTimeStamp(String timeStamp)
    {
        this.timeStamp = timeStamp;
    }
}
