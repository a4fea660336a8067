/*
 * Holds data about one content item: its id and name, a numeric etag and version, an upload-needed
 * marker and an overridden flag, exposed only through getters and setters.
 */
package com.chinamobile.core.bean.json.data;

public class NewContent
{
	private String contentID;

	private String contentName;

	/**
	 * Both etag and version are primitive longs, so they read 0 when never set rather than null.
	 */
	private long fileEtag;

	private long fileVersion;
	
	/**
	 * Kept as a String, not a boolean, so callers compare against its text value; it is null when
	 * never set.
	 */
	private String isNeedUpload;
	
	private int overridenFlag;
	
    public String getContentID()
    {
        return contentID;
    }
    
    public String getContentName()
    {
        return contentName;
    }
    
    public long getFileEtag()
    {
        return fileEtag;
    }
    
    public long getFileVersion()
    {
        return fileVersion;
    }
    
    public String getIsNeedUpload()
    {
        return isNeedUpload;
    }
    
    public int getOverridenFlag()
    {
        return overridenFlag;
    }
    
    public void setContentID(String contentID)
    {
        this.contentID = contentID;
    }
    
    public void setContentName(String contentName)
    {
        this.contentName = contentName;
    }
    
    public void setFileEtag(long fileEtag)
    {
        this.fileEtag = fileEtag;
    }
    
    public void setFileVersion(long fileVersion)
    {
        this.fileVersion = fileVersion;
    }
    
    public void setIsNeedUpload(String isNeedUpload)
    {
        this.isNeedUpload = isNeedUpload;
    }
    
    public void setOverridenFlag(int overridenFlag)
    {
        this.overridenFlag = overridenFlag;
    }

	
}
