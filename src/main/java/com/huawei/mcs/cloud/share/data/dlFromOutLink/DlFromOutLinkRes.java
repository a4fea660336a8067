/*
 * Simple XML binds the optional redrUrl element of dlFromOutLinkRes into a string, which stays
 * null when the element is missing.
 */
package com.huawei.mcs.cloud.share.data.dlFromOutLink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 获取文件流协议返回实体
 *
 */
@Root(name="dlFromOutLinkRes",strict=false)  
public class DlFromOutLinkRes {
    @Element(name="redrUrl",required=false)
    public String redrUrl;//url

    @Override
    public String toString() {
        return "DlFromOutLinkRes{" +
                "redrUrl='" + redrUrl + '\'' +
                '}';
    }
}
