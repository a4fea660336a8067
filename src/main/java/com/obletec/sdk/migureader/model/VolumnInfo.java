package com.obletec.sdk.migureader.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * @ClassName: VolumnInfo
 * @Description: VolumnInfo
 */
@Root(name = "VolumnInfo", strict = false)
public class VolumnInfo
{
    /**
     * required = false means a missing <ChapterInfoList> leaves this null rather than an empty
     * list, so callers must check for null before iterating.
     */
    @ElementList(name = "ChapterInfoList", required = false)
    private List<ChapterInfoSubChapterInfoList> chapterInfoList;
    @Element(required = false)
    private String volumnName;

    /**
     * @return the chapterInfoList
     */
    public List<ChapterInfoSubChapterInfoList> getChapterInfoList() {
        return chapterInfoList;
    }

    /**
     * @return the volumnName
     */
    public String getVolumnName() {
        return volumnName;
    }

    /**
     * @param chapterInfoList the chapterInfoList to set
     */
    public void setChapterInfoList(List<ChapterInfoSubChapterInfoList> chapterInfoList) {
        this.chapterInfoList = chapterInfoList;
    }

    /**
     * @param volumnName the volumnName to set
     */
    public void setVolumnName(String volumnName) {
        this.volumnName = volumnName;
    }

}
