/*
 * Binds a Simple XML GetChapterInfoRsp element to a chapter object, four lists of Stream entries
 * and three string flags. Each list reads from a wrapper element of the given name. An absent
 * wrapper leaves the list null rather than empty, so callers must check for null before iterating.
 */
package com.obletec.sdk.migureader.productcharge;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "GetChapterInfoRsp", strict = false)
public class GetChapterInfoRsp {
	@Element(name = "ChapterInfo", required = false)
	private ChapterInfo chapterInfo;

	/**
	 * The name attribute names the wrapper element; the entries inside it are bound as Stream
	 * objects.
	 */
	@ElementList(name = "StreamList", required = false)
	private List<Stream> streamList;

	@ElementList(name = "CommonStreamList", required = false)
	private List<Stream> commonStreamList;
	@ElementList(name = "NextStreamList", required = false)
	private List<Stream> nextStreamList;

	/**
	 * 下一章节中当前用户可以收听的码流列表
	 */
	@ElementList(name = "NextCommonStreamList", required = false)
	private List<Stream> nextCommonStreamList;

	// 是否支持打包下载
	@Element(required = false)
	private String supportDownloadFlag;

	// 书籍分级标记
	@Element(required = false)
	private String bookLevel;

	// 音频标记
	@Element(required = false)
	private String soundMark;

	/**
	 * Null if the response had no ChapterInfo element.
	 */
	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	/**
	 * Returns the stored list itself, so changes made by a caller show in this response object.
	 */
	public List<Stream> getStreamList() {
		return streamList;
	}

	public void setChapterInfo(ChapterInfo chapterInfo) {
		this.chapterInfo = chapterInfo;
	}

	public void setStreamList(List<Stream> streamList) {
		this.streamList = streamList;
	}

	public List<Stream> getCommonStreamList() {
		return commonStreamList;
	}

	public void setCommonStreamList(List<Stream> commonStreamList) {
		this.commonStreamList = commonStreamList;
	}

	public List<Stream> getNextStreamList() {
		return nextStreamList;
	}

	public void setNextStreamList(List<Stream> nextStreamList) {
		this.nextStreamList = nextStreamList;
	}

	public List<Stream> getNextCommonStreamList() {
		return nextCommonStreamList;
	}

	public void setNextCommonStreamList(List<Stream> nextCommonStreamList) {
		this.nextCommonStreamList = nextCommonStreamList;
	}

    public String getSupportDownloadFlag()
    {
        return supportDownloadFlag;
    }

    public void setSupportDownloadFlag(String supportDownloadFlag)
    {
        this.supportDownloadFlag = supportDownloadFlag;
    }

	public String getBookLevel() {
		return bookLevel;
	}

	public void setBookLevel(String bookLevel) {
		this.bookLevel = bookLevel;
	}

	/**
	 * Null when the response carried no soundMark element; the value is not interpreted here.
	 */
	public String getSoundMark() {
		return soundMark;
	}

	public void setSoundMark(String soundMark) {
		this.soundMark = soundMark;
	}
}
