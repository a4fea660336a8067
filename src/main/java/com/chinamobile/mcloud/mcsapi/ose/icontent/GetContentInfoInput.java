/*
 * Builds the getContentInfo request from an owner MSISDN, content ID, path and share catalog ID,
 * leaving out null fields; the content ID goes under the capitalised tag ContentID.
 */
package com.chinamobile.mcloud.mcsapi.ose.icontent;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="getContentInfo", strict=false)
public class GetContentInfoInput {
    @Element(name="ownerMSISDN",required=false)
    public String ownerMSISDN;
    @Element(name="ContentID",required=false)
    public String contentID;
    @Element(name="path", required=false)
    public String path;
    @Element(name="entryShareCatalogID",required=false)
    public String entryShareCatalogID;
}
