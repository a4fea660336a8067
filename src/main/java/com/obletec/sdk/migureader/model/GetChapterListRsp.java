/*
 * Maps the body of a GetChapterListRsp XML response: book details such as author, logos and
 * description, an optional Bookmark and LastestChapter, and the list of VolumnInfo entries. Most
 * getters return the parsed text unchanged. Two add fallbacks: a null chapterVersion reads as an
 * empty string, and the total record count is also offered as an int that falls back to 0.
 */
package com.obletec.sdk.migureader.model;

import com.obletec.mgreadsdkbase.utils.StringUtil;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 详情返回
 */
@Root(name = "GetChapterListRsp",strict = false)
public class GetChapterListRsp {
    @Element(required = false)
    private String authorID;
    @Element(required = false)
    private String authorName;
    @Element(required = false)
    private String bigLogo;
    /**
     * Nested elements use explicit capitalised names (Bookmark and LastestChapter here,
     * VolumnInfoList below), while the plain fields bind by their lower-case field names. The XML
     * must match that case exactly, or the field stays null.
     */
    @Element(name = "Bookmark", required = false)
    private Bookmark bookmark;
    @Element(required = false)
    private String chapterVersion;
    @Element(required = false)
    private String description;
    @Element(name = "LastestChapter", required = false)
    private LastestChapter lastestChapter;
    @Element(required = false)
    private String smallLogo;
    @Element(required = false)
    private String supportDownloadFlag;
    @Element(required = false)
    private String totalRecordCount;
    /**
     * Null when the VolumnInfoList wrapper element is absent, rather than an empty list. Each
     * child of the wrapper becomes one VolumnInfo.
     */
    @ElementList(name = "VolumnInfoList", required = false)
    private List<VolumnInfo> volumnInfoList;


    public String getAuthorID() {
        return authorID;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getBigLogo() {
        return bigLogo;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    /**
     * Returns "" instead of null, so callers can compare or concatenate the version without a null
     * check. setChapterVersion can still store null, so the field itself may hold it.
     */
    public String getChapterVersion() {
        return chapterVersion == null ? "":chapterVersion;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Reads totalRecordCount as an int. It returns 0 when the text is null, empty or rejected by
     * StringUtil.isNumeric. For example, null gives 0, and "25" gives 25 once the numeric check
     * passes. getTotalRecordCount returns the same field as raw text.
     */
    public int getIntTotalRecordCount() {
        if(StringUtil.isNullOrEmpty(totalRecordCount)||!StringUtil.isNumeric(totalRecordCount)){
            return 0;
        }
        return Integer.parseInt(totalRecordCount);
    }

    public LastestChapter getLastestChapter() {
        return lastestChapter;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public String getSupportDownloadFlag() {
        return supportDownloadFlag;
    }

    /**
     * Raw counterpart of getIntTotalRecordCount: it returns the unparsed text, which may be null
     * or non-numeric.
     */
    public String getTotalRecordCount() {
        return totalRecordCount;
    }

    public List<VolumnInfo> getVolumnInfoList() {
        return volumnInfoList;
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

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    public void setChapterVersion(String chapterVersion) {
        this.chapterVersion = chapterVersion;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLastestChapter(LastestChapter lastestChapter) {
        this.lastestChapter = lastestChapter;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public void setSupportDownloadFlag(String supportDownloadFlag) {
        this.supportDownloadFlag = supportDownloadFlag;
    }

    public void setTotalRecordCount(String totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }

    public void setVolumnInfoList(List<VolumnInfo> volumnInfoList) {
        this.volumnInfoList = volumnInfoList;
    }
}
