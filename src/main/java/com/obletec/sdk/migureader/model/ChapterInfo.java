/*
 * Holds a chapter's id and name together with an int type code meant to be one of the six
 * constants below; the id has no setter, so it stays null here.
 */
package com.obletec.sdk.migureader.model;

public class ChapterInfo {

	public static final int Lasted_Title_Chapter = 0;
	public static final int Lasted_Chapter = 1;
	public static final int Volumn_Title_Chapter = 2;
	public static final int Common_Chapter = 3;		
	public static final int More_Title_Chapter = 4;
	public static final int More_Chapter = 5;
	
	/**
	 * Defaults to Common_Chapter (3) for the no-argument constructor; the two-argument constructor
	 * stores any int without checking it against the constants.
	 */
	protected int mChapterInfo_Type = Common_Chapter;
	
	private String mChapterID; 
	private String mChapterName;
	
	public ChapterInfo(){
	}
	
	public ChapterInfo(int infoType, String chapterName){
		mChapterInfo_Type = infoType;
		mChapterName = chapterName;
	}
	
	public int getChapterInfoType(){
		return mChapterInfo_Type;
	}

	
	public String getChapterID() {
		return mChapterID;
	}
	
	public String getChapterName() {
		return mChapterName;
	}
	
	
}
