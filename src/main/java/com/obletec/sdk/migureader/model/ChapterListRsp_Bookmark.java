/*
 * Holds the bookmark part of a chapter list reply: a catalog id and name, a chapter size and an
 * int position.
 */
package com.obletec.sdk.migureader.model;

public class ChapterListRsp_Bookmark {

	private String catalogID;
	private String catalogName;
	private String chapterSize;
	private int position;

	/**
	 * Nulls the three strings but leaves position at its last value, so a reused object keeps the
	 * old position until setPosition is called.
	 */
	public void clear(){
		catalogID = null;
		catalogName = null;
		chapterSize = null;
	}

	public String getCatalogID() {
		return catalogID;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public String getChapterSize() {
		return chapterSize;
	}

	public int getPosition() {
		return position;
	}

	public void setCatalogID(String catalogID){
		this.catalogID = catalogID;
	}

	public void setCatalogName(String catalogName){
		this.catalogName = catalogName;
	}

	public void setChapterSize(String chapterSize){
		this.chapterSize = chapterSize;
	}

	public void setPosition(int position){
		this.position = position;
	}

}
