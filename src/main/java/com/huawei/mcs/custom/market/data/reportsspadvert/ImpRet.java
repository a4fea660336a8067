/*
 * Maps one ImpRes element of a report response. Strict mode is off, so unknown child elements are
 * skipped, and missing children leave their fields null.
 */
package com.huawei.mcs.custom.market.data.reportsspadvert;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "ImpRes",strict = false)
public class ImpRet {
    @Element(name = "code",required = false)
    public String code;

    @Element(name = "impId",required = false)
    public String impId;

    @Element(name = "sspSid",required = false)
    public String sspSid;
}
