/*
 * Holds a reduced view of one content item: ids, an int object type, name, suffix, size kept as a
 * string, a path, three thumbnail URLs (small, middle and large), a present URL for the original
 * file, a presentHURL, and upload and update times as strings. It is filled either all at once by
 * the fourteen-argument constructor or field by field after the no-argument one; there is no
 * validation, so every value is stored as given.
 */
package com.chinamobile.core.bean.json.data;

public class SimplifyContentInfoBean
{
	private String contentID;

	private String dynamicID;

	private int objectType;

	private String contentName;

	private String contentSuffix;

	/**
	 * A String, not a number, so size comparisons or sums need parsing first.
	 */
	private String contentSize;
	
	private String path;
	
	private String thumbnailURL;
	
	private String midthumbnailURL;//图片中图URL地址
	
	private String bigthumbnailURL;//图片大图URL地址
	
	private String presentURL;//原文件访问URL

	private String presentHURL;

	/**
	 * Upload and update times are plain strings in whatever format the source supplied, so
	 * ordering by them needs parsing.
	 */
	private String uploadTime;
	
	private String updateTime;
	
	/**
	 * Argument order must match the parameter list exactly: thirteen of the fourteen are Strings,
	 * so swapping two of them, say thumbnailURL and midthumbnailURL, still compiles and silently
	 * stores each URL in the other's field.
	 */
	public SimplifyContentInfoBean(String contentID, String dynamicID,
            int objectType, String contentName, String contentSuffix,
            String contentSize, String path, String thumbnailURL,
            String midthumbnailURL, String bigthumbnailURL, String presentURL,
            String presentHURL, String uploadTime, String updateTime)
    {
        super();
        this.contentID = contentID;
        this.dynamicID = dynamicID;
        // objectType is the only primitive argument, so putting a String in its place is the one
        // ordering mistake the compiler catches.
        this.objectType = objectType;
        this.contentName = contentName;
        this.contentSuffix = contentSuffix;
        this.contentSize = contentSize;
        this.path = path;
        this.thumbnailURL = thumbnailURL;
        this.midthumbnailURL = midthumbnailURL;
        this.bigthumbnailURL = bigthumbnailURL;
        this.presentURL = presentURL;
        this.presentHURL = presentHURL;
        this.uploadTime = uploadTime;
        this.updateTime = updateTime;
    }

    public String getBigthumbnailURL()
    {
        return bigthumbnailURL;
    }

    public String getContentID()
    {
        return contentID;
    }

    public String getContentName()
    {
        return contentName;
    }

    public String getContentSize()
    {
        return contentSize;
    }
    
    public String getContentSuffix()
    {
        return contentSuffix;
    }
    
    public String getDynamicID()
    {
        return dynamicID;
    }
    
    public String getMidthumbnailURL()
    {
        return midthumbnailURL;
    }
    
    public int getObjectType()
    {
        return objectType;
    }
    
    public String getPath()
    {
        return path;
    }
    
    public String getPresentHURL()
    {
        return presentHURL;
    }
    
    public String getPresentURL()
    {
        return presentURL;
    }
    
    public String getThumbnailURL()
    {
        return thumbnailURL;
    }
    
    public String getUpdateTime()
    {
        return updateTime;
    }
    
    public String getUploadTime()
    {
        return uploadTime;
    }
    
    public void setBigthumbnailURL(String bigthumbnailURL)
    {
        this.bigthumbnailURL = bigthumbnailURL;
    }
    
    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }
    
    public void setContentName(String contentName)
    {
        this.contentName = contentName;
    }
    
    public void setContentSize(String contentSize)
    {
        this.contentSize = contentSize;
    }
    
    public void setContentSuffix(String contentSuffix)
    {
        this.contentSuffix = contentSuffix;
    }
    
    public void setDynamicID(String dynamicID)
    {
        this.dynamicID = dynamicID;
    }
    
    public void setMidthumbnailURL(String midthumbnailURL)
    {
        this.midthumbnailURL = midthumbnailURL;
    }
    
    public void setObjectType(int objectType)
    {
        this.objectType = objectType;
    }
    
    public void setPath(String path)
    {
        this.path = path;
    }
    
    public void setPresentHURL(String presentHURL)
    {
        this.presentHURL = presentHURL;
    }
    
    public void setPresentURL(String presentURL)
    {
        this.presentURL = presentURL;
    }
    
    public void setThumbnailURL(String thumbnailURL)
    {
        this.thumbnailURL = thumbnailURL;
    }
    
    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }
    
    public void setUploadTime(String uploadTime)
    {
        this.uploadTime = uploadTime;
    }

    /**
     * Leaves every String field null and objectType at 0; callers fill the fields through the
     * setters.
     */
    public SimplifyContentInfoBean()
    {
        super();
    }
	

}
