/*
 * Response envelope for the out-link list call; the nested result is read from a
 * getOutLinkLstV2Res element, whose name differs from the field name, and stays null if that
 * element is missing.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetOutLinkListOutput extends BaseOseOutput {

    @Element(name = "getOutLinkLstV2Res", required = false)
    public GetOutLinkLstRes getOutLinkLstRes;

    public GetOutLinkListOutput() {
    }

    @Override
    public String toString() {
        return "GetOutLinkListOutput [resultCode=" + resultCode + ", getOutLinkLstRes=" + getOutLinkLstRes + "]";
    }
}
