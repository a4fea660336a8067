/*
 * Maps a ChapterInfo XML element from a chapter list onto an id, name, size, audition-resource
 * value, order number and type, all held as strings. getIntOrderNum and getIntType parse the two
 * numeric ones on each call; the other getters return text unchanged, and type has no plain string
 * getter.
 */
package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name ChapterInfo is also used by ChapterInfo2; the class passed to the parser decides
 * which mapping applies.
 */
@Root(name = "ChapterInfo", strict = false)
public class ChapterInfoSubChapterInfoList
{
    public ChapterInfoSubChapterInfoList()
    {
    }

    // 章节ID
    @Element(required = false)
    private String chapterID;

    // 章节名称
    @Element(required = false)
    private String chapterName;
    
    // 章节大小
    @Element(required = false)
    private String chapterSize;

    // 是否有试听资源
    @Element(required = false)
    private String hasAuditionResource;
    
    // 章节排序
    @Element(required = false)
    private String orderNum;

    @Element(required = false)
    private String type;

    public String getChapterID()
    {
        return chapterID;
    }

    public String getChapterName()
    {
        return chapterName;
    }

    public String getChapterSize()
    {
        return chapterSize;
    }

    public String getHasAuditionResource()
    {
        return hasAuditionResource;
    }

    /**
     * Returns 0 for null, empty or non-numeric text, else the parsed value, so "12" gives 12.
     */
    public int getIntOrderNum()
    {
        int result = 0;
        if (!StringUtil.isNullOrEmpty(orderNum) && StringUtil.isNumeric(orderNum))
        {
            result = Integer.parseInt(orderNum);
        }
        return result;
    }

    /**
     * Same conversion for type; callers cannot tell a type of 0 from a missing one.
     */
    public int getIntType()
    {
        int result = 0;
        
        if (!StringUtil.isNullOrEmpty(type) && StringUtil.isNumeric(type))
        {
            result = Integer.parseInt(type);
        }
        
        return result;
    }

    public void setChapterID(String chapterID)
    {
        this.chapterID = chapterID;
    }

    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }

    public void setChapterSize(String chapterSize)
    {
        this.chapterSize = chapterSize;
    }

    public void setHasAuditionResource(String hasAuditionResource)
    {
        this.hasAuditionResource = hasAuditionResource;
    }

    public void setOrderNum(String orderNum)
    {
        this.orderNum = orderNum;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
