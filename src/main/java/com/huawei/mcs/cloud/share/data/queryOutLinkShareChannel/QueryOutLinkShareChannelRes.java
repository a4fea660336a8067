/*
 * Holds the response's shareLineList, where each ShareLine entry element becomes one ShareLine
 * object; when the list is absent the array stays null.
 */
package com.huawei.mcs.cloud.share.data.queryOutLinkShareChannel;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "queryOutLinkShareChannelRes", strict = false)
public class QueryOutLinkShareChannelRes {

    @ElementArray(name = "shareLineList", entry="ShareLine", required = false)
    public  ShareLine[] shareLine; //分享路线列表
}
