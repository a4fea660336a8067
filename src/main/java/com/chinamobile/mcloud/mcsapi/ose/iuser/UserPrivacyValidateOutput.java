/*
 * Extends the shared output base with validateResult, read from inside a userPrivacyValidateRes
 * element.
 */
package com.chinamobile.mcloud.mcsapi.ose.iuser;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class UserPrivacyValidateOutput extends BaseOseOutput {
    /**
     * Stays 0 when the element is absent.
     */
    @Element(name = "validateResult", required = false)
    @Path("userPrivacyValidateRes")
    public int validateResult;
}
