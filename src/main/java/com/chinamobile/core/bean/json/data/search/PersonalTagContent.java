/*
 * Holds one tag record as eight private String fields, each read and written through its own
 * getter and setter with no checks or conversion, so unset fields read as null.
 */
package com.chinamobile.core.bean.json.data.search;

public class PersonalTagContent {
	/**
	 * contIDList is a single String rather than a collection; nothing here splits or validates it,
	 * so turning it into separate ids is left to callers.
	 */
	private String contIDList;
	private String crtTm;
	private String descInfo;
	private String ownerAccount;
	private String tagID;
	private String tagName;
	private String tagType;
	private String updTm;
	public String getContIDList() {
		return contIDList;
	}
	public String getCrtTm() {
		return crtTm;
	}
	public String getDescInfo() {
		return descInfo;
	}
	public String getOwnerAccount() {
		return ownerAccount;
	}
	public String getTagID() {
		return tagID;
	}
	public String getTagName() {
		return tagName;
	}
	public String getTagType() {
		return tagType;
	}
	public String getUpdTm() {
		return updTm;
	}
	public void setContIDList(String contIDList) {
		this.contIDList = contIDList;
	}
	public void setCrtTm(String crtTm) {
		this.crtTm = crtTm;
	}
	public void setDescInfo(String descInfo) {
		this.descInfo = descInfo;
	}
	public void setOwnerAccount(String ownerAccount) {
		this.ownerAccount = ownerAccount;
	}
	public void setTagID(String tagID) {
		this.tagID = tagID;
	}
	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
	public void setTagType(String tagType) {
		this.tagType = tagType;
	}
	public void setUpdTm(String updTm) {
		this.updTm = updTm;
	}
	
	

}
