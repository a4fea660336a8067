/*
 * Holds the latest-chapter summary that GetChapterListRsp reads from its LastestChapter element:
 * chapterID, chapterName, chapterSize, updateTime and volumnName. All of them are optional raw
 * text with plain accessors.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LastestChapter",strict = false)
public class LastestChapter {
    @Element(required = false)
    private String chapterID;
    @Element(required = false)
    private String chapterName;
    /**
     * chapterSize and updateTime are kept as text with no parsing, so their units and format are
     * whatever the response sends, and either may be null.
     */
    @Element(required = false)
    private String chapterSize;
    @Element(required = false)
    private String updateTime;
    @Element(required = false)
    private String volumnName;

    public String getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterSize() {
        return chapterSize;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getVolumnName() {
        return volumnName;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterSize(String chapterSize) {
        this.chapterSize = chapterSize;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVolumnName(String volumnName) {
        this.volumnName = volumnName;
    }
}
