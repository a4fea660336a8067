/*
 * Outer response for dlFromOutLink. It holds the inherited resultCode plus the optional
 * dlFromOutLinkRes child, which stays null when the response omits it.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class DlFromOutLinkOutput extends BaseOseOutput {
    /**
     * dlFromOutLink 请求返回的响应信息
     */
    @Element(name = "dlFromOutLinkRes", required = false)
    public DlFromOutLinkRes dlFromOutLinkRes;

    /**
     * Prints resultCode and the nested result through its toString.
     */
    @Override
    public String toString() {
        return "DlFromOutLinkOutput [resultCode=" + resultCode + ", DlFromOutLinkRes="
                + dlFromOutLinkRes + "]";
    }
}
