/*
 * Carries a page size, a page number and a Long cursor, objectID, which starts at 0; constructors
 * that take no size use 50.
 */
package com.chinamobile.core.bean.json.data;

import java.io.Serializable;

public class PageInfo implements Serializable
{
	private int pageSize;

	private int pageNum;
	
	private Long objectID = 0l;  //放置游标
	
	/**
	 * Unboxes the Long field, so after setObjectID(null) this throws NullPointerException.
	 */
	public long getObjectID()
    {
        return objectID;
    }

    public PageInfo()
	{
		this.pageSize = 50;
	}

    public int getPageNum()
    {
        return pageNum;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setObjectID(Long objectID)
    {
        this.objectID = objectID;
    }
    public void setPageNum(int pageNum)
    {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public PageInfo(int pageSize, int pageNum)
	{
		super();
		this.pageSize = pageSize;
		this.pageNum = pageNum;
	}
	
	/**
	 * PageInfo(1, 2) with two int literals picks the (pageSize, pageNum) constructor; this one is
	 * chosen only when the second argument is a long, e.g. PageInfo(1, 2L) gives page 1, cursor 2,
	 * size 50.
	 */
	public PageInfo(int pageNum, long objectId)
	{
		this.pageNum = pageNum;
		this.objectID = objectId;
		this.pageSize = 50;
	}
	
	public PageInfo(int pageSize, int pageNum, Long objectID)
	{
	    this.pageSize = pageSize;
	    this.pageNum = pageNum;
	    this.objectID = objectID;
	}

}
