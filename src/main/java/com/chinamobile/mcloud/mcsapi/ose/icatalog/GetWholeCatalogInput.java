/*
 * Holds a request written as getWholeCatalog whose only serialized element is ownerMSISDN; a null
 * number is left out.
 */
package com.chinamobile.mcloud.mcsapi.ose.icatalog;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "getWholeCatalog", strict = false)
public class GetWholeCatalogInput {
    private static final int ACCOUNT_MAXLENGHT = 128;

    /** 用户账号手机号码 */
    @Element(name = "ownerMSISDN", required = false)
    public String ownerMSISDN;
}
