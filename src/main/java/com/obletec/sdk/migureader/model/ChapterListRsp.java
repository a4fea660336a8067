/*
 * Holds a book's chapter list reply: author and speaker details, logos, a description, a bookmark,
 * the chapter list, the latest chapter, volume entries and counts. Volumes can be set whole or
 * added one at a time through addVolumnInfo, which creates the list on first use. clear releases
 * the bookmark, the latest chapter and the volume list and nulls the text fields.
 */
package com.obletec.sdk.migureader.model;

import java.util.ArrayList;
import java.util.List;

public class ChapterListRsp {

    private String authorID;
    private String speakerID;
    private String authorName;
    private String smallLogo;
    private String bigLogo;
    private ChapterListRsp_Bookmark mBookmard;
    private String description;
    /**
     * Public, with no getter or setter, so callers read and write it directly; clear does not
     * touch it.
     */
    public boolean isFromMeb;
    private boolean isSupportDownload;
    /**
     * Not emptied or nulled by clear, unlike the volume list, so it survives a clear.
     */
    private List<ChapterListRsp_ChapterInfo> mChapterList;
    private ChapterListRsp_LastestChapter mLastestChapter;
    private ArrayList<ChapterListRsp_VolumnInfo> mVolumnInfoList;
    /**
     * The two counts are plain ints that start at 0 and are not reset by clear.
     */
    private int totalRecordCount;
    private int downloadRecordCount;
    private String chapterVersion;

    /**
     * Ignores null; the first non-null call creates the list, so getVolumnInfoList returns null
     * until then. Duplicates are kept.
     */
    public void addVolumnInfo(ChapterListRsp_VolumnInfo volumn) {
        if (volumn != null) {
            if (mVolumnInfoList == null) {
                mVolumnInfoList = new ArrayList<ChapterListRsp_VolumnInfo>();
            }

            mVolumnInfoList.add(volumn);
        }
    }

    /**
     * Each child object is cleared before its reference is dropped; chapterVersion,
     * isSupportDownload, the counts and the chapter list are left unchanged.
     */
    public void clear() {
        if (mBookmard != null) {
            mBookmard.clear();
            mBookmard = null;
        }

        if (mLastestChapter != null) {
            mLastestChapter.clear();
            mLastestChapter = null;
        }

        if (mVolumnInfoList != null) {
            mVolumnInfoList.clear();
            mVolumnInfoList = null;
        }

        authorID = null;
        speakerID = null;
        authorName = null;
        smallLogo = null;
        bigLogo = null;
        description = null;
    }

    public String getAuthorID() {
        return authorID;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBigLogo() {
        return bigLogo;
    }

    public ChapterListRsp_Bookmark getBookmark() {
        return mBookmard;
    }

    public List<ChapterListRsp_ChapterInfo> getChapterList() {
        return mChapterList;
    }

    /**
     * Returns "" instead of null when no version was set, so callers can compare it without a null
     * check.
     */
    public String getChapterVersion() {
        return (chapterVersion == null) ? "" : chapterVersion;
    }

    public String getDescription() {
        return description;
    }

    public int getDownloadRecordCount() {
        return downloadRecordCount;
    }

    public ChapterListRsp_LastestChapter getLastestChapter() {
        return mLastestChapter;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public String getSpeakerID() {
        return speakerID;
    }

    public int getTotalRecordCount() {
        return totalRecordCount;
    }

    public ArrayList<ChapterListRsp_VolumnInfo> getVolumnInfoList() {
        return mVolumnInfoList;
    }

    public boolean isSupportDownload() {
        return isSupportDownload;
    }

    public void setAuthorID(String authorID) {
        this.authorID = authorID;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setBigLogo(String bigLogo) {
        this.bigLogo = bigLogo;
    }

    public void setBookmark(ChapterListRsp_Bookmark bookmard) {
        mBookmard = bookmard;
    }

    public void setChapterList(List<ChapterListRsp_ChapterInfo> chapterList) {
        mChapterList = chapterList;
    }

    public void setChapterVersion(String chapterVersion) {
        this.chapterVersion = chapterVersion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadRecordCount(int downloadRecordCount) {
        this.downloadRecordCount = downloadRecordCount;
    }

    public void setLastestChapter(ChapterListRsp_LastestChapter lastChapter) {
        mLastestChapter = lastChapter;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public void setSpeakerID(String speakerID) {
        this.speakerID = speakerID;
    }

    public void setSupportDownload(boolean isSupportDownload) {
        this.isSupportDownload = isSupportDownload;
    }

    public void setTotalRecordCount(int totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    /**
     * Stores the caller's list itself, so later addVolumnInfo calls and clear act on that same
     * list.
     */
    public void setVolumnInfoList(ArrayList<ChapterListRsp_VolumnInfo> volumnInfo) {
        mVolumnInfoList = volumnInfo;
    }
}
