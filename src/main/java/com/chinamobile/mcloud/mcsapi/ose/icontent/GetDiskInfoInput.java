/*
 * Builds the getDiskInfo request, whose only element is the MSISDN.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="getDiskInfo", strict=false)
public class GetDiskInfoInput {
    @Element(name="MSISDN",required=false)
    public String msisdn;
}
