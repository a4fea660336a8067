/*
 * Carries the ID and name of a book's newest chapter, parsed from a lastestChapter element nested
 * in Bookmark and ContentInfo; both values stay null when absent.
 */
package com.obletec.miguread.shelf.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 最新章节信息
 *
 */
@Root(name = "lastestChapter", strict = false)
public class LastestChapter {
    @Element(required = false)
    private String chapterID;//  章节ID
    @Element(required = false)
    private String chapterName;// 章节名称

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
