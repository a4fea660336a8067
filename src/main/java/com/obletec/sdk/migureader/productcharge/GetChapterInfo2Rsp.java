/*
 * Binds a Simple XML GetChapterInfo2Rsp element to a chapter object plus a set of string flags and
 * values, exposed through getters and setters. With strict false, extra elements in the response
 * are skipped. Every element is optional and no field has an initializer, so any element the
 * server omits reads back as null. None of the values is parsed or validated here, so callers must
 * handle null and convert strings such as counts themselves.
 */
package com.obletec.sdk.migureader.productcharge;

import com.obletec.sdk.migureader.model.ChapterInfo2;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetChapterInfo2Rsp", strict = false)
public class GetChapterInfo2Rsp
{
    /**
     * The XML element ChapterInfo is bound to the ChapterInfo2 type; without the explicit name,
     * Simple XML would look for an element called chapterInfo.
     */
    @Element(name = "ChapterInfo", required = false)
    private ChapterInfo2 chapterInfo;
    
    /**
     * Elements without an explicit name bind by field name, so renaming any of these fields
     * changes the XML element it reads.
     */
    @Element(required = false)
    private String kindleASIN;
    
    /**
     * 是否连载
     */
    @Element(required = false)
    private String  isSerial;
    /**
     * 连载书籍是否已完结
     */
    @Element(required = false)
    private String  isFinished;
    @Element(required = false)
    private String nodeFeeUrl;
    @Element(required = false)
    private String  isPrePackFinished;
    /**
     * A count delivered as text; callers must parse it and cope with null or non-numeric input.
     */
    @Element(required = false)
    private String  totalRecordCount;//全本书的章节总数

    @Element(required = false)
    private String bookClassName;
    
    @Element(required = false)
    private String description ;
    // 内容计费模式
    @Element(required = false)
    private String contentChargeMode;
    
    /**
     * Like the other flags, held as the raw string from the response with no default.
     */
    @Element(required = false)
    private String weakVersion;

    // 是否展示广告
    @Element(required = false)
    private String isShowAD;
    
    //是否为Kindle黑名单书籍
    @Element(required = false)
    private String isInKindleBlackList; 
    
    @Element(required = false)
    private String bookLevel;
    
    @Element(required = false)
    private String isMixed;

    /**
     * Returns the stored reference, so callers share the same ChapterInfo2 object and see null
     * when the element was absent.
     */
    public ChapterInfo2 getChapterInfo()
    {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfo2 chapterInfo)
    {
        this.chapterInfo = chapterInfo;
    }

    public String getKindleASIN()
    {
        return kindleASIN;
    }

    public void setKindleASIN(String kindleASIN)
    {
        this.kindleASIN = kindleASIN;
    }

    public String getIsSerial()
    {
        return isSerial;
    }

    public void setIsSerial(String isSerial)
    {
        this.isSerial = isSerial;
    }

    public String getIsFinished()
    {
        return isFinished;
    }

    public void setIsFinished(String isFinished)
    {
        this.isFinished = isFinished;
    }

    public String getNodeFeeUrl()
    {
        return nodeFeeUrl;
    }

    public void setNodeFeeUrl(String nodeFeeUrl)
    {
        this.nodeFeeUrl = nodeFeeUrl;
    }

    public String getIsPrePackFinished()
    {
        return isPrePackFinished;
    }

    public void setIsPrePackFinished(String isPrePackFinished)
    {
        this.isPrePackFinished = isPrePackFinished;
    }

    public String getTotalRecordCount()
    {
        return totalRecordCount;
    }

    public void setTotalRecordCount(String totalRecordCount)
    {
        this.totalRecordCount = totalRecordCount;
    }

    public String getBookClassName()
    {
        return bookClassName;
    }

    public void setBookClassName(String bookClassName)
    {
        this.bookClassName = bookClassName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getContentChargeMode()
    {
        return contentChargeMode;
    }

    public void setContentChargeMode(String contentChargeMode)
    {
        this.contentChargeMode = contentChargeMode;
    }

    public String getWeakVersion()
    {
        return weakVersion;
    }

    public void setWeakVersion(String weakVersion)
    {
        this.weakVersion = weakVersion;
    }
    
    public String getIsShowAD() {
        return isShowAD;
    }

    public void setIsShowAD(String isShowAD) {
        this.isShowAD = isShowAD;
    }

    public String getIsInKindleBlackList() {
        return isInKindleBlackList;
    }

    public void setIsInKindleBlackList(String isInKindleBlackList) {
        this.isInKindleBlackList = isInKindleBlackList;
    }

	/**
	 * @return the bookLevel
	 */
	public String getBookLevel() {
		// Null when the response carried no bookLevel element.
		return bookLevel;
	}

	/**
	 * @param bookLevel the bookLevel to set
	 */
	public void setBookLevel(String bookLevel) {
		this.bookLevel = bookLevel;
	}

	/**
	 * @return the isMixed
	 */
	public String getIsMixed() {
		// Null when the response carried no isMixed element.
		return isMixed;
	}

	/**
	 * @param isMixed the isMixed to set
	 */
	public void setIsMixed(String isMixed) {
		this.isMixed = isMixed;
	}
}
