/*
 * Holds one chapter-info response as a mutable bean: details of the current chapter, the same kind
 * of details for its previous and next neighbours, and stream lists for the current and next
 * chapters. Callers fill it through setters and read it back through getters, except for five
 * public fields that are accessed directly. Nothing is validated or derived; each getter returns
 * what was last stored, apart from the WebP info and the default resource type.
 */
package com.obletec.sdk.migureader.productcharge;

import java.util.ArrayList;

public class ChapterInfoRsp {

	private String audioBookDescription;
	private boolean canBookUpdate;
	private String cartoonVersion;
	private String chapterID; // 章节码
	private String chapterName; // 章节名称
	/**
	 * Public with no accessors, so callers read and write it directly; a new object holds 0 until
	 * something assigns it.
	 */
	public int chapterTotalTime;
	private String content;
	/**
	 * Read through isSupportDownload() and written through setSupportDownload(); it is false until
	 * set.
	 */
	private boolean isSupportDownload;
	private String isShowLrc;
	private String isShowLrcNext;
	private String isUpdate;
	private String lrcUrl; // 歌词下载路径

	private String mimeType; // 资源mime类型
	private String nextChapterID; // 下一节章节码
	private String nextChapterName; // 下一节章节名称
	private String nextChapterType; // 下一章的章节类型
	private String nextChargeMode; // 下一章的收费类型
	private String nextLrcUrl; // 下一章歌词下载路径
	/**
	 * Public and without accessors, like prevPrice; it stays null until assigned directly.
	 */
	public String nextPrice; // 下一章的价格
	public int orderNum;
	private String prevChapterID; // 上一节章节码
	private String prevChapterName; // 上一节章节名称
	private String prevChapterType; // 上一章的章节类型
	private String prevChargeMode; // 上一章的收费类型
	public String prevPrice; // 上一章的价格
	/**
	 * Starts as "1", so getResourceType returns "1" on a new object even if setResourceType was
	 * never called; passing null to the setter replaces this default.
	 */
	private String resourceType = "1"; // 此章内容的类型
	private String soundMark;
	public int type;

	/**
	 * Null until setWebpInfo or the first getWebpInfo call, which creates an empty instance.
	 */
	private WebpInfo webpInfo;

	/**
	 * Both lists stay null until their setters run, and their getters return null rather than an
	 * empty list, so callers must check before iterating.
	 */
	private ArrayList<ChapterInfoRsp_Stream> mStreamList;
	private ArrayList<ChapterInfoRsp_Stream> mNextStreamList;

	public String getAudioBookDescription() {
		return audioBookDescription;
	}

	public String getCartoonVersion() {
		return cartoonVersion;
	}

	public String getChapterID() {
		return chapterID;
	}

	public ArrayList<ChapterInfoRsp_Stream> getChapterInfoStreamList() {
		return mStreamList;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getContent() {
		return content;
	}

	public String getIsShowLrc() {
		return isShowLrc;
	}

	public String getIsShowLrcNext() {
		return isShowLrcNext;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public String getLrcUrl() {
		return lrcUrl;
	}

	public String getMIMEType() {
		return mimeType;
	}

	public String getNextChapterID() {
		return nextChapterID;
	}

	public ArrayList<ChapterInfoRsp_Stream> getNextChapterInfoStreamList() {
		return mNextStreamList;
	}

	public String getNextChapterName() {
		return nextChapterName;
	}

	public String getNextChapterType() {
		return nextChapterType;
	}

	public String getNextChargeMode() {
		return nextChargeMode;
	}

	public String getNextLrcUrl() {
		return nextLrcUrl;
	}

	public String getPrevChapterID() {
		return prevChapterID;
	}

	public String getPrevChapterName() {
		return prevChapterName;
	}

	public String getPrevChapterType() {
		return prevChapterType;
	}

	public String getPrevChargeMode() {
		return prevChargeMode;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getSoundMark() {
		return soundMark;
	}

	/**
	 * Creates the object lazily on the first call and stores it, so later calls return the same
	 * instance and changes made to it persist in this response.
	 */
	public WebpInfo getWebpInfo() {
		if (webpInfo == null) {
			webpInfo = new WebpInfo();
		}
		return webpInfo;
	}

	public boolean isSupportDownload() {
		return isSupportDownload;
	}

	public void setAudioBookDescription(String audioBookDescription) {
		this.audioBookDescription = audioBookDescription;
	}

	public void setCanBookUpdate(boolean canBookUpdate) {
		this.canBookUpdate = canBookUpdate;
	}

	public void setCartoonVersion(String cartoonVersion) {
		this.cartoonVersion = cartoonVersion;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	/**
	 * Stores the caller's list reference without copying it, so later changes to that list appear
	 * through getChapterInfoStreamList.
	 */
	public void setChapterInfoStreamList(
			ArrayList<ChapterInfoRsp_Stream> streamList) {
		mStreamList = streamList;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIsShowLrc(String isShowLrc) {
		this.isShowLrc = isShowLrc;
	}

	public void setIsShowLrcNext(String isShowLrcNext) {
		this.isShowLrcNext = isShowLrcNext;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setLrcUrl(String lrcUrl) {
		this.lrcUrl = lrcUrl;
	}

	public void setMIMEType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setNextChapterID(String nextChapterID) {
		this.nextChapterID = nextChapterID;
	}

	/**
	 * Stores the reference as given, like the current-chapter list; null is accepted and is
	 * returned by getNextChapterInfoStreamList.
	 */
	public void setNextChapterInfoStreamList(
			ArrayList<ChapterInfoRsp_Stream> nextStreamList) {
		mNextStreamList = nextStreamList;
	}

	public void setNextChapterName(String nextChapterName) {
		this.nextChapterName = nextChapterName;
	}

	public void setNextChapterType(String nextChapterType) {
		this.nextChapterType = nextChapterType;
	}

	public void setNextChargeMode(String nextChargeMode) {
		this.nextChargeMode = nextChargeMode;
	}

	public void setNextLrcUrl(String nextLrcUrl) {
		this.nextLrcUrl = nextLrcUrl;
	}

	public void setPrevChapterID(String prevChapterID) {
		this.prevChapterID = prevChapterID;
	}

	public void setPrevChapterName(String prevChapterName) {
		this.prevChapterName = prevChapterName;
	}

	public void setPrevChapterType(String prevChapterType) {
		this.prevChapterType = prevChapterType;
	}

	public void setPrevChargeMode(String prevChargeMode) {
		this.prevChargeMode = prevChargeMode;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setSoundMark(String soundMark) {
		this.soundMark = soundMark;
	}

	public void setSupportDownload(boolean isSupportDownload) {
		this.isSupportDownload = isSupportDownload;
	}

	/**
	 * Passing null clears the stored value, so the next getWebpInfo call creates a new empty
	 * WebpInfo.
	 */
	public void setWebpInfo(WebpInfo webpInfo) {
		this.webpInfo = webpInfo;
	}
}
