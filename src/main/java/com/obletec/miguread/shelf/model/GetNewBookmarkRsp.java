/*
 * Top-level response read from a GetNewBookmarkRsp element. It splits the bookmarks into a system
 * part and a user part, and both parts have the same GetBookmarkRsp shape. Either part may be
 * missing, so either getter can return null.
 */
package com.obletec.miguread.shelf.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GetNewBookmarkRsp", strict = false)
public class GetNewBookmarkRsp
{
    @Element(name = "GetSystemBookmarkRsp", required = false)
    private GetBookmarkRsp getSystemBookmarkRsp;
    
    /**
     * Same type as the system part; only the element name tells the two apart during the read.
     */
    @Element(name = "GetUserBookmarkRsp", required = false)
    private GetBookmarkRsp getUserBookmarkRsp;
    
    /**
     * @return 返回 getSystemBookmarkRsp
     */
    public GetBookmarkRsp getGetSystemBookmarkRsp()
    {
        return getSystemBookmarkRsp;
    }
    
    /**
     * @return 返回 getUserBookmarkRsp
     */
    public GetBookmarkRsp getGetUserBookmarkRsp()
    {
        return getUserBookmarkRsp;
    }
    
    /**
     * @param 对getSystemBookmarkRsp进行赋值
     */
    public void setGetSystemBookmarkRsp(GetBookmarkRsp getSystemBookmarkRsp)
    {
        this.getSystemBookmarkRsp = getSystemBookmarkRsp;
    }
    
    /**
     * @param 对getUserBookmarkRsp进行赋值
     */
    public void setGetUserBookmarkRsp(GetBookmarkRsp getUserBookmarkRsp)
    {
        this.getUserBookmarkRsp = getUserBookmarkRsp;
    }
    
}
