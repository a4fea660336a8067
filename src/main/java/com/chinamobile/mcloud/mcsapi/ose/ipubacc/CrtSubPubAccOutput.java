/*
 * Wraps the result reply of a crtSubPubAcc request, adding the crtSubPubAccRsp body to the fields
 * inherited from BaseOseOutput.
 */
package com.chinamobile.mcloud.mcsapi.ose.ipubacc;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class CrtSubPubAccOutput extends BaseOseOutput {

    @Element(name = "crtSubPubAccRsp", required = false)
    public CrtSubPubAccRsp crtSubPubAccRsp;

    @Override
    public String toString() {
        // resultCode is inherited from BaseOseOutput; a missing body prints as null.
        return "CrtSubPubAccOutput [resultCode=" + resultCode +", crtSubPubAccRsp=" + crtSubPubAccRsp + "]";
    }
}
