/*
 * Serves as the root of the bookshelf reply, splitting it into a system section and a user
 * section, each parsed as a GetBookmarkRsp from its own named child element.
 */
package com.obletec.miguread.shelf.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 书架根目录bean类
 */
@Root(name = "GetNewBookmarkRsp", strict = false)
public class GetNewBookmarkRsp {

    /**
     * Either section may be missing from the reply, leaving its field null.
     */
    @Element(name = "GetSystemBookmarkRsp", required = false)
    private GetBookmarkRsp getSystemBookmarkRsp;
    @Element(name = "GetUserBookmarkRsp", required = false)
    private GetBookmarkRsp getUserBookmarkRsp;

    public GetBookmarkRsp getGetSystemBookmarkRsp() {
        return getSystemBookmarkRsp;
    }

    public GetBookmarkRsp getGetUserBookmarkRsp() {
        return getUserBookmarkRsp;
    }

    public void setGetSystemBookmarkRsp(GetBookmarkRsp getSystemBookmarkRsp) {
        this.getSystemBookmarkRsp = getSystemBookmarkRsp;
    }

    public void setGetUserBookmarkRsp(GetBookmarkRsp getUserBookmarkRsp) {
        this.getUserBookmarkRsp = getUserBookmarkRsp;
    }
}
