/*
 * Maps a ChapterInfo XML element onto one chapter's data: ids, name, content, download attributes,
 * links to the previous and next chapter, its page list and several counts. Simple XML fills the
 * fields, and numeric values arrive and are stored as strings. getOrderNum, getPageOrder,
 * getTotalCount and getTotalPage turn them into ints on every call, falling back to 0, so each of
 * those setters takes a string while its getter returns an int.
 */
package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Shares the root name ChapterInfo with ChapterInfoSubChapterInfoList, so which class a reply is
 * read into depends on the class the caller passes to the parser.
 */
@Root(name = "ChapterInfo", strict = false)
public class ChapterInfo2
{
	// 章节ID
	@Element(required = false)
	private String chapterID;

	// 章节名称
	@Element(required = false)
	private String chapterName;

	// 章节内容
	@Element(required = false)
	private String content;

	// 下载属性
	@Element(required = false)
	private String downloadAttribute;

	// 按章节下载时的下载章节属性
	@Element(required = false)
	private String downloadAttributeByChapters;

	// 分册ID
	@Element(required = false)
	private String fascicleID;

	// 下一章节
	@Element(name = "NextChapter", required = false)
	private NextChapter nextChapter;

	// 章节排序
	@Element(required = false)
	private String orderNum;

	/**
	 * The PageList wrapper element holds the PageInfo entries; when it is absent the list stays
	 * null rather than empty, so callers must check it before iterating.
	 */
	@ElementList(name = "PageList", required = false)
	private List<PageInfo> pageInfoList;

	// 页面排序号
	@Element(required = false)
	private String pageOrder;

	// 上一章节
	@Element(name = "PrevChapter", required = false)
	private PrevChapter prevChapter;

	// 分章节简介Url
	@Element(required = false)
	private String summaryUrl;

	// 章节总数量
	@Element(required = false)
	private String totalCount;

	// 总页数
	@Element(required = false)
	private String totalPage;

	public String getChapterID()
	{
		return chapterID;
	}

	public String getChapterName()
	{
		return chapterName;
	}

	public String getContent()
	{
		return content;
	}

	public String getDownloadAttribute()
	{
		return downloadAttribute;
	}

	public String getDownloadAttributeByChapters()
	{
		return downloadAttributeByChapters;
	}

	public String getFascicleID()
	{
		return fascicleID;
	}

	public NextChapter getNextChapter()
	{
		return nextChapter;
	}

	/**
	 * Parses orderNum only when it is non-empty and passes StringUtil.isNumeric, otherwise returns
	 * 0; so "5" gives 5 while null or "" gives 0, and a real 0 cannot be told apart from a missing
	 * value.
	 */
	public int getOrderNum()
	{
		int result = 0;
		if (!StringUtil.isNullOrEmpty(orderNum) && StringUtil.isNumeric(orderNum))
		{
			result = Integer.parseInt(orderNum);
		}

		return result;
	}

	public List<PageInfo> getPageInfoList()
	{
		return pageInfoList;
	}

	/**
	 * Same rule as getOrderNum, applied to pageOrder.
	 */
	public int getPageOrder()
	{
		int result = 0;
		if (!StringUtil.isNullOrEmpty(pageOrder) && StringUtil.isNumeric(pageOrder))
		{
			result = Integer.parseInt(pageOrder);
		}

		return result;
	}

	public PrevChapter getPrevChapter()
	{
		return prevChapter;
	}

	public String getSummaryUrl()
	{
		return summaryUrl;
	}

	/**
	 * Same conversion for totalCount; a missing count reads as 0.
	 */
	public int getTotalCount()
	{
		int result = 0;
		if (!StringUtil.isNullOrEmpty(totalCount) && StringUtil.isNumeric(totalCount))
		{
			result = Integer.parseInt(totalCount);
		}

		return result;
	}

	/**
	 * Same conversion for totalPage, so a reply without it reports zero pages.
	 */
	public int getTotalPage()
	{
		int result = 0;
		if (!StringUtil.isNullOrEmpty(totalPage) && StringUtil.isNumeric(totalPage))
		{
			result = Integer.parseInt(totalPage);
		}

		return result;
	}

	public void setChapterID(String chapterID)
	{
		this.chapterID = chapterID;
	}

	public void setChapterName(String chapterName)
	{
		this.chapterName = chapterName;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public void setDownloadAttribute(String downloadAttribute)
	{
		this.downloadAttribute = downloadAttribute;
	}

	public void setDownloadAttributeByChapters(String downloadAttributeByChapters)
	{
		this.downloadAttributeByChapters = downloadAttributeByChapters;
	}

	public void setFascicleID(String fascicleID)
	{
		this.fascicleID = fascicleID;
	}

	public void setNextChapter(NextChapter nextChapter)
	{
		this.nextChapter = nextChapter;
	}

	public void setOrderNum(String orderNum)
	{
		this.orderNum = orderNum;
	}

	public void setPageInfoList(List<PageInfo> pageInfoList)
	{
		this.pageInfoList = pageInfoList;
	}

	public void setPageOrder(String pageOrder)
	{
		this.pageOrder = pageOrder;
	}

	public void setPrevChapter(PrevChapter prevChapter)
	{
		this.prevChapter = prevChapter;
	}

	public void setSummaryUrl(String summaryUrl)
	{
		this.summaryUrl = summaryUrl;
	}

	public void setTotalCount(String totalCount)
	{
		this.totalCount = totalCount;
	}

	public void setTotalPage(String totalPage)
	{
		this.totalPage = totalPage;
	}

}
