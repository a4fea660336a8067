/*
 * Receives a newContent XML element that describes a content item. Every mapped element is
 * optional, and unknown elements are skipped.
 */
package com.huawei.mcs.transfer.trans.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "newContent", strict = false)
public class NewContent {
    @Element(name = "contentID", required = false)
    public String contentID;
    @Element(name = "contentName", required = false)
    public String contentName;
    /**
     * isNeedUpload keeps the raw text of the element and is not parsed to a boolean here.
     */
    @Element(name = "isNeedUpload", required = false)
    public String isNeedUpload;
    /**
     * fileEtag and fileVersion are boxed Long, so an absent element stays null rather than 0 and
     * toString prints "null". The primitive int overridenFlag instead reads 0 when its element is
     * missing.
     */
    @Element(name = "fileEtag", required = false)
    public Long fileEtag;
    @Element(name = "fileVersion", required = false)
    public Long fileVersion;

    /**
     * 指示是否覆盖
     */
    @Element(name = "overridenFlag", required = false)
    public int overridenFlag;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("NewContent [contentID=").append(contentID)
          .append(", contentName=").append(contentName)
          .append(", isNeedUpload=").append(isNeedUpload)
          .append(", fileEtag=").append(fileEtag)
          .append(", fileVersion=").append(fileVersion)
          .append(", overridenFlag=").append(overridenFlag)
          .append("]");
        return sb.toString();
    }

}
