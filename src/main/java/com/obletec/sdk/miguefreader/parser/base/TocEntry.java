/*
 * Holds one table-of-contents entry or one bookmark: a title plus either a link, a byte offset and
 * length, or a page index and mark time, depending on which constructor is used. Fields that the
 * chosen constructor skips keep Java defaults of 0 or null. The order number and the neighbouring
 * chapters are set afterwards through setters. clone gives a shallow copy that shares those
 * neighbour references.
 */
package com.obletec.sdk.miguefreader.parser.base;

/**
 * 目录类
 *
 */
public class TocEntry implements Cloneable
{
    /**
     * 标题名
     */
    public String title;

    /**
     * 对应章节在文件中的偏移量
     */
    public long chapterOffset;

    /**
     * 对应章节在文件中的长度
     */
    public long chapterLength;

    /**
     * 章节链接
     */
    public String href;

    /**
     * 对应章节在TXT中的偏移量
     */
    public long chapterOffsetInTxt;
    
    /**
     * 对应章节的标记时间(书签专用)
     */
    public long markTime;
    
    /**
     * 对应章节的页码(书签专用)
     */
    public int pageIndex;
    
    private int mOrderNum;
    
    /**
     * The next and previous links are independent: setting one never updates the other entry's
     * reverse link, so callers must set both sides.
     */
    private TocEntry mNextChapter;
    
    private TocEntry mPreChapter;
    
    public TocEntry(String title, String href)
    {
        this.title = title;
        this.href = href;
    }
    
    /**
     * 仅用于构造章节对象，方便获取上下章节
     * @param title
     * @param chapterOffset
     */
    public TocEntry(String title, long chapterOffset)
    {
    	this.title = title;
        this.chapterOffset = chapterOffset;
    }
    
    /**
     * 章节目录偏移量和其章节长度
     * @param title
     * @param chapterOffset
     * @param chapterLength
     */
    public TocEntry(String title, long chapterOffset, long chapterLength)
    {
    	this.title = title;
        this.chapterOffset = chapterOffset;
        this.chapterLength = chapterLength;
    }
    
    /**
     * 构造书签实体
     * @param title
     * @param pageIndex
     * @param markTime
     */
    public TocEntry(String title,int pageIndex,long markTime)
    {
    	this.title = title;
    	this.pageIndex = pageIndex;
    	this.markTime = markTime;
    }
    
    public int getChapterOrderNum() {
    	return mOrderNum;
    }
    
    public TocEntry getNextChapter() {
    	return mNextChapter;
    }
    
    public TocEntry getPreChapter() {
    	return mPreChapter;
    }
    
    public void setChapterOrderNum(int num) {
    	mOrderNum = num;
    }
    
    public void setNextChapter(TocEntry tocEntry) {
    	mNextChapter = tocEntry;
    }
    
    public void setPreChapter(TocEntry tocEntry) {
    	mPreChapter = tocEntry;
    }
    
    public String toString()
    {
        return "title = " + title + ", chapterOffset = " + chapterOffset;
    }
    
    /**
     * The class implements Cloneable, so super.clone succeeds and the catch branch is not reached;
     * the copy shares href, title and the neighbour entries instead of duplicating them.
     */
    public TocEntry clone()
    {
    	TocEntry tocE = null;
    	try{
    		tocE = (TocEntry)super.clone();
    	}catch(CloneNotSupportedException  e){
    		e.printStackTrace();
    	}
    	return tocE;
    }
    
    
}
