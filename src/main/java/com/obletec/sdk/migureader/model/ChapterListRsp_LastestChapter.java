/*
 * Represents the newest chapter of a catalog with its own public id, name, size, volume name and
 * update time. The constructor sets the inherited mChapterInfo_Type to 1, and clear nulls the five
 * strings.
 */
package com.obletec.sdk.migureader.model;

/**
 * 目录最新一章信息
 * 
 *
 */
public class ChapterListRsp_LastestChapter extends ChapterListRsp_ChapterInfo
{
    /** 章节Id */
    public String chapterId;
    
    /** 数据更新时间 */
    public String updateTime;
    
    /** 章节名 */
    public String chapterName;
    
    /** 章节大小 */
    public String chapterSize;
    
    /** 卷名 */
    public String volumnName;
    
    /** true已经下载 */
    public boolean isDownLoad;
    
    public ChapterListRsp_LastestChapter()
    {
        super();
        mChapterInfo_Type = 1;
    }

    /**
     * Returns the chapterId field declared here, not the parent's chapterID field.
     */
    @Override
    public String getChapterID()
    {
        return chapterId;
    }
    
    /**
     * @brief 将变量清空
     */
    public void clear()
    {
        chapterId = null;
        chapterName = null;
        updateTime = null;
        volumnName = null;
        chapterSize = null;
    };
}
