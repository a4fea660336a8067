/*
 * Reply to the individual content query, read from a result root: the inherited result code plus
 * an optional nested result with the content list.
 */
package com.chinamobile.mcloud.mcsapi.ose.isafebox;

import com.chinamobile.mcloud.mcsapi.ose.BaseOseOutput;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "result", strict = false)
public class SafeBoxGetIndividualContentOutput extends BaseOseOutput
{
    /**
     * Null when the reply omits this element.
     */
    @Element(name = "safeBoxGetIndividualContentRes", required = false)
    public SafeBoxGetIndividualContentRes safeBoxGetIndividualContentRes;

    @Override
    public String toString() {
        return "SafeBoxGetIndividualContentOutput [resultCode=" + resultCode
                + ", safeBoxGetIndividualContentRes=" + safeBoxGetIndividualContentRes + "]";
    }

}
