/*
 * Groups a volume name with its chapter entries. Either add method creates the list on demand, so
 * getChapterInfoList returns null until one of them or setChapterInfoList has run.
 */
package com.obletec.sdk.migureader.model;

import java.util.ArrayList;
import java.util.List;

public class ChapterListRsp_VolumnInfo
{
    private String volumnName;
    
    private ArrayList<ChapterListRsp_ChapterInfo> mChapterInfoList;
    
    /**
     * Keeps the caller's list itself, so later changes made through either reference are shared.
     */
    public void setChapterInfoList(ArrayList<ChapterListRsp_ChapterInfo> mChapterInfoList)
    {
        this.mChapterInfoList = mChapterInfoList;
    }

    public ChapterListRsp_VolumnInfo()
    {
    }
    
    /**
     * The list is created even when the argument is null or empty, so after this call
     * getChapterInfoList never returns null.
     */
    public void addChapterInfoList(List<ChapterListRsp_ChapterInfo> list)
    {
        if (null == mChapterInfoList)
        {
            mChapterInfoList = new ArrayList<ChapterListRsp_ChapterInfo>();
        }
        
        if (null != list && list.size() > 0)
        {
            mChapterInfoList.addAll(list);
        }
    }
    
    public ArrayList<ChapterListRsp_ChapterInfo> getChapterInfoList()
    {
        return mChapterInfoList;
    }
    
    public void addChapterInfo(ChapterListRsp_ChapterInfo info)
    {
        // A null entry is ignored and does not create the list.
        if (null != info)
        {
            if (null == mChapterInfoList)
            {
                mChapterInfoList = new ArrayList<ChapterListRsp_ChapterInfo>();
            }
            
            mChapterInfoList.add(info);
        }
    }
    
    public void setVolumnName(String volumnName)
    {
        this.volumnName = volumnName;
    }
    
    public String getVolumnName()
    {
        return volumnName;
    }
}
