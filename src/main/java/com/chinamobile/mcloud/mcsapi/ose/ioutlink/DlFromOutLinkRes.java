/*
 * Holds the redirect URL returned by dlFromOutLink, read from an optional redrUrl element.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 定制下载返回对象
 */
@Root(name = "dlFromOutLinkRes", strict = false)
public class DlFromOutLinkRes {

    /**
     * 定制后生成的下载url
     */
    @Element(required = false, name = "redrUrl")
    public String redrUrl;

    /**
     * Shows the URL in single quotes, so a missing one prints as 'null'.
     */
    @Override
    public String toString() {
        return "DlFromOutLinkRes{" +
                "redrUrl='" + redrUrl + '\'' +
                '}';
    }
}
