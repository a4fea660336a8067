/*
 * Maps a GetReloadChapterInfoRsp XML response that carries a ChapterInfo2 and chapter-level status
 * text. Three getters apply defaults: isFinished falls back to "1", while isMixed and
 * totalRecordCount come back as ints that fall back to 0.
 */
package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetReloadChapterInfoRsp", strict = false)
public class GetReloadChapterInfoRsp {
	@Element(name = "chapterInfo", required = false)
	private ChapterInfo2 chapterInfo;
	@Element(required = false)
	private String contentChargeMode;
	@Element(required = false)
	private String isFinished;
	@Element(required = false)
	private String isMixed;
	@Element(required = false)
	private String orderNum;
	@Element(required = false)
	private String totalRecordCount;
	@Element(required = false)
	private String weakVersion;

	public ChapterInfo2 getChapterInfo() {
		return this.chapterInfo;
	}

	public String getContentChargeMode() {
		return this.contentChargeMode;
	}

	/**
	 * A null or empty isFinished reads as "1", so callers cannot tell a missing element from an
	 * explicit "1".
	 */
	public String getIsFinished() {
		if (StringUtil.isNullOrEmpty(this.isFinished))
			return "1";
		return this.isFinished;
	}

	/**
	 * Returns an int while setIsMixed takes a String, so the stored text cannot be read back
	 * unchanged. Null, empty, or text that StringUtil.isNumeric rejects gives 0; for example, "1"
	 * gives 1.
	 */
	public int getIsMixed() {
		if ((StringUtil.isNullOrEmpty(this.isMixed))
				|| (!StringUtil.isNumeric(this.isMixed)))
			return 0;
		return Integer.parseInt(this.isMixed);
	}

	public String getOrderNum() {
		return this.orderNum;
	}

	/**
	 * Follows the same rule as getIsMixed: for example, "40" gives 40, and "" or null gives 0.
	 */
	public int getTotalRecordCount() {
		if ((StringUtil.isNullOrEmpty(this.totalRecordCount))
				|| (!StringUtil.isNumeric(this.totalRecordCount)))
			return 0;
		return Integer.parseInt(this.totalRecordCount);
	}

	public String getWeakVersion() {
		return this.weakVersion;
	}

	public void setChapterInfo(ChapterInfo2 chapterInfo){
		this.chapterInfo = chapterInfo;
	}

	public void setContentChargeMode(String contentChargeMode){
		this.contentChargeMode = contentChargeMode;
	}

	public void setIsFinished(String isFinished){
		this.isFinished = isFinished;
	}

	public void setIsMixed(String isMixed){
		this.isMixed = isMixed;
	}

	public void setOrderNum(String orderNum){
		this.orderNum = orderNum;
	}

	public void setTotalRecordCount(String totalRecordCount){
		this.totalRecordCount = totalRecordCount;
	}

	public void setWeakVersion(String weakVersion){
		this.weakVersion = weakVersion;
	}
}
