/*
 * Outer response for dl2DFromOutLink. Simple XML fills the inherited resultCode and maps the
 * dl2DFromOutLinkRes child to a Dl2FromOutLinkRes.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Dl2DFromOutLinkOutput extends BaseOseOutput {
    /**
     * dl2DFromOutLink 请求返回的响应信息
     */
    @Element(name = "dl2DFromOutLinkRes", required = false)
    public Dl2FromOutLinkRes dl2FromOutLinkRes;

    /**
     * Prints resultCode and the nested result through its toString, under the label
     * GetOutLinkInfoOutput.
     */
    @Override
    public String toString() {
        return "GetOutLinkInfoOutput [resultCode=" + resultCode + ", Dl2FromOutLinkRes="
                + dl2FromOutLinkRes + "]";
    }
}
