/*
 * Holds a calendar's detail fields behind private fields, each with its own getter and setter. The
 * setters assign without checks, so passing null replaces the "" default and the matching getter
 * then returns null. labelId is an int that stays 0 until set.
 */
package cn.evledex.calendar.net.model.response.defaultCalendar;

import cn.evledex.library.types.DroidType;

public class CalendarFetchDetailResponse implements DroidType{

	private String code = "";
	private String summary = "";
	private String gid = "";
	private int labelId;
	private String labelName = "";
	private String description = "";
	private String color = "";
	private String createTime = "";
	private String modifyTime = "";
	
	public String getCode() {
		return code;
	}
	public String getColor() {
		return color;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getDescription() {
		return description;
	}
	public String getGid() {
		return gid;
	}
	/**
	 * Returns 0 when setLabelId was never called, which a caller cannot tell apart from an id
	 * explicitly set to 0.
	 */
	public int getLabelId() {
		return labelId;
	}
	public String getLabelName() {
		return labelName;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public String getSummary() {
		return summary;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public void setLabelId(int labelId) {
		this.labelId = labelId;
	}
	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	@Override
	public String toString() {
		return "CalendarFetchDetailResponse [code=" + code + ", summary="
				+ summary + ", labelId=" + labelId + ", labelName="
				+ labelName + ", description=" + description + ", color="
				+ color + ", gid=" + gid + ", createTime=" + createTime
				+ ", modifyTime=" + modifyTime + "]";
	}
	
}
