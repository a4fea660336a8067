/*
 * Holds one bookmark query result: a list of ContentInfo items and the total record count as text.
 * It has no @Root, so its element name comes from the field that embeds it in GetNewBookmarkRsp.
 */
package com.obletec.miguread.shelf.model;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class GetBookmarkRsp
{
    @ElementList(name = "ContentInfoList", required = false)
    private List<ContentInfo> contentInfoList;
    /**
     * Raw text that callers must parse; it is not checked against the size of contentInfoList.
     */
    @Element(required = false)
    private String totalRecordCount;
    
    /**
     * @return 返回 contentInfoList
     */
    public List<ContentInfo> getContentInfoList()
    {
        // Null when the ContentInfoList element is absent.
        return contentInfoList;
    }
    
    /**
     * @return 返回 totalRecordCount
     */
    public String getTotalRecordCount()
    {
        return totalRecordCount;
    }
    
    /**
     * @param 对contentInfoList进行赋值
     */
    public void setContentInfoList(List<ContentInfo> contentInfoList)
    {
        this.contentInfoList = contentInfoList;
    }
    
    /**
     * @param 对totalRecordCount进行赋值
     */
    public void setTotalRecordCount(String totalRecordCount)
    {
        this.totalRecordCount = totalRecordCount;
    }
    
}
