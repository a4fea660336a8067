/*
 * Holds one chapter entry of a chapter list and extends ChapterInfo with identifiers, chapter name
 * and size, catalog title and index, order state and local download flags. The two-argument
 * constructor hands the type and text to ChapterInfo and also keeps the text as the chapter name,
 * which getChapterName then returns. getChapterID reads the public chapterID field that
 * setChapterID fills. All other members are plain get/set state with no checks on their values.
 */
package com.obletec.sdk.migureader.model;

/**
 * 对应具体章节数据的Model
 * 
 */
public class ChapterListRsp_ChapterInfo extends ChapterInfo
{
    /** 章节ID **/
    public String chapterID;
    
    /** 下一章节ID **/
    public String mNextChapterId;
    
    /** 上一章节ID **/
    public String mPreChapterId;
    
    /** 采集的章节名称 **/
    private String chapterName;
    
    /** 采集的章节大小 **/
    private String chapterSize;

    /** 章节标题 **/
    private String catalogName;

    /** 章节编号 **/
    private String catalogIndex;

    /** 1.已订购 2.未订购 **/
    private int type;    

    private int orderNum;

    /** 是否有试听资源 **/
    private boolean hasAuditionResource;

    /** 下载状态 **/
    private int downloadStatus = 0;

    /**是否订购下载*/
    private boolean isDownLoaded;
    
    public boolean isDownLoaded()
    {
        return isDownLoaded;
    }
    public void setDownLoaded(boolean isDownLoaded)
    {
        this.isDownLoaded = isDownLoaded;
    }
    public boolean hasAuditionResource()
    {
        return hasAuditionResource;
    }
    public ChapterListRsp_ChapterInfo()
    {
        super();
    }
    public void setHasAuditionResource(boolean hasAuditionResource)
    {
        this.hasAuditionResource = hasAuditionResource;
    }
    public void setDownloadStatus(int downloadStatus)
    {
        this.downloadStatus = downloadStatus;
    }
    public int getDownloadStatus()
    {
        return downloadStatus;
    }
    public int getOrderNum()
    {
        return orderNum;
    }
    public void setOrderNum(int orderNum)
    {
        this.orderNum = orderNum;
    }
    public int getType()
    {
        return type;
    }
    public void setType(int type)
    {
        this.type = type;
    }
    public String getCatalogName()
    {
        return catalogName;
    }
    public void setCatalogName(String mName)
    {
        this.catalogName = mName;
    }
    public String getCatalogIndex()
    {
        return catalogIndex;
    }
    public void setCatalogIndex(String mIndex)
    {
        this.catalogIndex = mIndex;
    }
    
    /**
     * Besides passing both arguments to ChapterInfo, the text is stored as chapterName, so
     * getChapterName returns it until setChapterName replaces it.
     */
    public ChapterListRsp_ChapterInfo(int type, String data)
    {
        super(type, data);
        chapterName = data;
    }
    
    public void setChapterID(String chapterID)
    {
        this.chapterID = chapterID;
    }
    
    /**
     * Adds nothing of its own: the value comes entirely from ChapterInfo.
     */
    @Override
    public int getChapterInfoType()
    {
        return super.getChapterInfoType();
    }

    /**
     * Reads this class's public chapterID field, so it returns null until setChapterID or a direct
     * assignment sets it.
     */
    @Override
    public String getChapterID()
    {
        return chapterID;
    }

    @Override
    public String getChapterName()
    {
        return chapterName;
    }

    public void setChapterName(String chapterName)
    {
        this.chapterName = chapterName;
    }

    public void setChapterSize(String chapterSize)
    {
        this.chapterSize = chapterSize;
    }

    public String getChapterSize()
    {
        return chapterSize;
    }
}
