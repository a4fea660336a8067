/*
 * Holds one page of a chapter: its path, content, order, offset and count, plus an HtmlModel built
 * for it. clear releases the model and the path, and the two dirty methods set flags on the model;
 * all three leave the model alone when none is set.
 */
package com.obletec.sdk.migureader.model;

import com.neusoft.reader.page.HtmlModel;

public class ChapterInfo2Rsp_PageInfo
{
    private String chapterPath;

    private int count;

    private HtmlModel mHtmlModel;

    private int offset;

    private int order;

    private String pageContent;

    /**
     * Calls clear on the model before dropping the reference, so the model releases its own state
     * too; pageContent, offset, order and count keep their values.
     */
    public void clear()
    {
        if (mHtmlModel != null)
        {
            mHtmlModel.clear();
            mHtmlModel = null;
        }
        chapterPath = null;
    }

    /**
     * Marks the model dirty through setIsDirty; dirtyHtmlModelColor sets the separate color flag
     * instead.
     */
    public void dirtyHtmlModel()
    {
        if (mHtmlModel != null)
        {
            mHtmlModel.setIsDirty(true);
        }
    }

    public void dirtyHtmlModelColor()
    {
        if (mHtmlModel != null)
        {
            mHtmlModel.setIsColorDirty(true);
        }
    }

    public String getChapterPath()
    {
        return chapterPath;
    }

    public int getCount()
    {
        return count;
    }

    public HtmlModel getHtmlModel()
    {
        return mHtmlModel;
    }

    public int getOffset()
    {
        return offset;
    }

    public int getOrder()
    {
        return order;
    }

    public String getPageContent()
    {
        return pageContent;
    }

    public void setChapterPath(String chapterPath)
    {
        this.chapterPath = chapterPath;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setHtmlModel(HtmlModel model)
    {
        mHtmlModel = model;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }

    public void setPageContent(String pageContent)
    {
        this.pageContent = pageContent;
    }

}
