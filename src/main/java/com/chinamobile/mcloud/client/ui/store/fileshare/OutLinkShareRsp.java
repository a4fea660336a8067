/*
 * Holds the result code, description and link ID parsed by Simple XML from an outLinkShareRspList
 * element; strict=false ignores unknown elements, and any absent field stays null.
 */
package com.chinamobile.mcloud.client.ui.store.fileshare;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "outLinkShareRspList", strict = false)
public class OutLinkShareRsp implements Serializable {
    /**
     * 结果码
     */
    @Element(name = "resultCode", required = false)
    public String resultCode;

    /**
     * 结果描述
     */
    @Element(name = "resultDesc", required = false)
    public String resultDesc;

    /**
     * 链接ID
     */
    @Element(name = "linkID", required = false)
    public String linkID;
}
