/*
 * Parses the apply-sign reply into a resultCode attribute on the root and its applySignRes body.
 */
package com.chinamobile.mcloud.mcsapi.ose.isim;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SIMSignLoginResp
{
    @Attribute(name = "resultCode", required = false)
    public String resultCode;
    
    /**
     * Because this is required, a reply without applySignRes makes deserialization throw instead
     * of leaving the field null.
     */
    @Element(name = "applySignRes", required = true)
    public SIMSignLoginData applySignRes;

    @Override
    public String toString() {
        // Prints only resultCode; the nested applySignRes body is not included.
        return "SIMSignLoginResp [resultCode=" + resultCode + ']';
    }
}
