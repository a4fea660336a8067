/*
 * Holds the parsed queryOutLinkShareChannelRes reply; strict=false skips unknown elements, and
 * shareLine stays null when shareLineList is absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * 获取共享通道的返回体
 */
@Root(name = "queryOutLinkShareChannelRes", strict = false)
public class QueryOutLinkShareChannelRes {

    @ElementArray(name = "shareLineList",entry = "ShareLine", required = false)
    public ShareLine[] shareLine;
}
