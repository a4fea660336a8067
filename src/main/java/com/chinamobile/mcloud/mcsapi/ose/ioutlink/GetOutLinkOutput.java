/*
 * Response envelope for creating out-links; the created links are reached through getOutLinkRes,
 * then its getOutLinkResSet, then one GetOutLinkResOne per object.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetOutLinkOutput extends BaseOseOutput {

    @Element(name = "getOutLinkRes", required = false)
    public GetOutLinkRes getOutLinkRes;

    public GetOutLinkOutput() {
    }

    @Override
    public String toString() {
        return "GetOutLinkOutput  [resultCode=" + resultCode + " ," +
                "getOutLinkRes=" + getOutLinkRes + "]";
    }
}
