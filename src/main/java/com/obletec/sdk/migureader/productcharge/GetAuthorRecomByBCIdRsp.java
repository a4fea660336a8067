/*
 * Maps a Simple XML GetAuthorRecomByBCIdRsp element onto string fields with plain getters and
 * setters. Unknown child elements are ignored because strict is false. Every element is optional,
 * so an absent one leaves the field at its initializer: an empty string, or "0" for isOnShelf.
 */
package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * <b>功能：根据BookID和ChapterID查询的作者推荐信息<b>
 */
@Root(name = "GetAuthorRecomByBCIdRsp", strict = false)
public class GetAuthorRecomByBCIdRsp implements Serializable
{

    /**
     * Element names are taken from the field names, so renaming a field changes which XML element
     * it binds to.
     */
    @Element(required = false)
    // 书籍ID
    private String bookId = "";

    @Element(required = false)
    // 章节ID
    private String chapterId = "";

    @Element(required = false)
    // 名称
    private String bookName = "";

    @Element(required = false)
    // 偏移量
    private String offset = "";

    @Element(required = false)
    // 书籍封面信息
    private String bookCover = "";

    @Element(required = false)
    // 书籍详情url
    private String bookDetailUrl = "";

    @Element(required = false)
    private String authorName = "";

    /**
     * The only field whose default is not empty; a response without isOnShelf reads back as "0".
     */
    @Element(required = false)
    private String isOnShelf = "0";

    /**
     * Kept as raw text; no value is checked or converted here.
     */
    @Element(required = false)
    private String contentType = "";

    /**
     * Getters return the stored value as is; after a setter is passed null, the getter returns
     * null rather than the default.
     */
    public String getAuthorName()
    {
        return authorName;
    }

    public String getBookCover()
    {
        return bookCover;
    }

    public String getBookDetailUrl()
    {
        return bookDetailUrl;
    }

    public String getBookId()
    {
        return bookId;
    }

    public String getBookName()
    {
        return bookName;
    }

    public String getChapterId()
    {
        return chapterId;
    }

    public String getContentType()
    {
        return contentType;
    }

    public String getIsOnShelf()
    {
        return isOnShelf;
    }

    public String getOffset()
    {
        return offset;
    }

    public void setAuthorName(String authorName)
    {
        this.authorName = authorName;
    }

    public void setBookCover(String bookCover)
    {
        this.bookCover = bookCover;
    }

    public void setBookDetailUrl(String bookDetailUrl)
    {
        this.bookDetailUrl = bookDetailUrl;
    }

    public void setBookId(String bookid)
    {
        this.bookId = bookid;
    }

    public void setBookName(String bookName)
    {
        this.bookName = bookName;
    }

    public void setChapterId(String chapterId)
    {
        this.chapterId = chapterId;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public void setIsOnShelf(String isOnShelf)
    {
        this.isOnShelf = isOnShelf;
    }

    public void setOffset(String offset)
    {
        this.offset = offset;
    }

}
