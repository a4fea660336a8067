/*
 * Maps a Bookmark XML element onto seven optional string fields that all start as empty strings,
 * and adds getIntPosition to read the position as a number. Only that method converts anything;
 * the others store and return values unchanged.
 */
package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Bookmark", strict = false)
public class Bookmark
{
	/**
	 * Each field starts as "" rather than null, so an object built without a value for it reads
	 * back as an empty string, though a setter can still store null.
	 */
	@Element(required = false)
	private String bookmarkID = "";

	@Element(required = false)
	private String chapterID = "";

	@Element(required = false)
	private String chapterName = "";

	@Element(required = false)
	private String position = "";

	@Element(required = false)
	private String bookmarkType = "";

	@Element(required = false)
	private String isSteal = "";
	
	@Element(required = false)
	private String chapterSize = "";

	public Bookmark()
	{

	}

	public String getBookmarkID()
	{
		return bookmarkID;
	}

	public String getBookmarkType()
	{
		return bookmarkType;
	}

	public String getChapterID()
	{
		return chapterID;
	}

	public String getChapterName()
	{
		return chapterName;
	}
	
	public String getChapterSize()
	{
		return chapterSize;
	}
	
	/**
	 * Returns 0 unless position is non-empty and passes StringUtil.isNumeric, and only then parses
	 * it; for example "120" gives 120, while "" or null gives 0 without any parsing.
	 */
	public int getIntPosition()
	{
		int result = 0;
		if (!StringUtil.isNullOrEmpty(position) && StringUtil.isNumeric(position))
		{
			result = Integer.parseInt(position);
		}

		return result;
	}

	public String getIsSteal()
	{
		return isSteal;
	}

	public String getPosition()
	{
		return position;
	}

	public void setBookmarkID(String bookmarkID)
	{
		this.bookmarkID = bookmarkID;
	}

	public void setBookmarkType(String bookmarkType)
	{
		this.bookmarkType = bookmarkType;
	}

	public void setChapterID(String chapterID)
	{
		this.chapterID = chapterID;
	}

	public void setChapterName(String chapterName)
	{
		this.chapterName = chapterName;
	}
	
	public void setChapterSize(String chapterSize)
	{
		this.chapterSize = chapterSize;
	}

	public void setIsSteal(String isSteal)
	{
		this.isSteal = isSteal;
	}

	public void setPosition(String position)
	{
		this.position = position;
	}

}
