/*
 * Response envelope for the out-link info call: Simple XML fills the inherited result fields and
 * the nested getOutLinkInfoRes element, which stays null if absent.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class GetOutLinkInfoOutput extends BaseOseOutput {

    @Element(name = "getOutLinkInfoRes", required = false)
    public GetOutLinkInfoRes getOutLinkInfoRes;


    public GetOutLinkInfoOutput() {
    }

    @Override
    public String toString() {
        // Prints resultCode, inherited from BaseOseOutput, next to the nested payload's own
        // toString.
        return "GetOutLinkInfoOutput " +
                "[resultCode=" + resultCode + ", " +
                "getOutLinkInfoRes=" + getOutLinkInfoRes + "]";
    }
}
