/*
 * Groups the books of one shelf section: a record count and the ContentInfo entries read from a
 * ContentInfoList wrapper element.
 */
package com.obletec.miguread.shelf.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

/**
 * 书架子书、孙书bean类
 */

public class GetBookmarkRsp {
    /**
     * Kept as text and not checked against the size of contentInfoList.
     */
    @Element(required = false)
    private String totalRecordCount;//返回的书签个数
    @ElementList(name = "ContentInfoList", required = false)
    private List<ContentInfo> contentInfoList;

    /**
     * Null when the wrapper is absent.
     */
    public List<ContentInfo> getContentInfoList() {
        return contentInfoList;
    }

    public String getTotalRecordCount() {
        return totalRecordCount;
    }

    public void setContentInfoList(List<ContentInfo> contentInfoList) {
        this.contentInfoList = contentInfoList;
    }

    public void setTotalRecordCount(String totalRecordCount) {
        this.totalRecordCount = totalRecordCount;
    }
}
