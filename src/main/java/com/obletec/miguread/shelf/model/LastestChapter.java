/*
 * Small value that holds a chapter's ID and name. It is read from a lastestChapter element and
 * nested in both Bookmark and ContentInfo. Both fields are optional and stay null when absent.
 */
package com.obletec.miguread.shelf.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * When nested, the element name comes from the owning field, which is also lastestChapter.
 */
@Root(name = "lastestChapter", strict = false)
public class LastestChapter
{

    @Element(required = false)
    private String chapterID;
    @Element(required = false)
    private String chapterName;
    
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
}
