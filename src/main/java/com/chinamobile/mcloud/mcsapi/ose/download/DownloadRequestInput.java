/*
 * Builds the downloadRequest XML element sent to ask for a download, with @Order fixing the child
 * elements to the listed sequence.
 */
package com.chinamobile.mcloud.mcsapi.ose.download;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = {"appName", "MSISDN", "contentID", "OwnerMSISDN", "entryShareCatalogID", "operation", "fileVersion",
        "path"})
@Root(name = "downloadRequest",strict = false)
public class DownloadRequestInput {

    // appName, entryShareCatalogID and path start as empty strings, so they are written as empty
    // elements instead of being left out as a null optional element would be.
    @Element(name = "appName",required = false)
    public String appName = "";

    @Element(name = "MSISDN",required = false)
    public String msisdn;

    @Element(name = "contentID",required = false)
    public String contentID;

    @Element(name = "OwnerMSISDN",required = false)
    public String ownerMsisdn;

    @Element(name = "entryShareCatalogID",required = false)
    public String entryShareCatalogID = "";

    // operation and fileVersion are primitives, so they are always written, as 0 unless set.
    @Element(name = "operation",required = false)
    public int operation;

    @Element(name = "fileVersion",required = false)
    public long fileVersion;

    @Element(name = "path",required = false)
    public String path = "";

    @Override
    public String toString() {
        return "DownloadRequestInput [appName=" + appName + ", msisdn=" + msisdn + ", contentID=" + contentID
                + ", ownerMsisdn=" + ownerMsisdn + ", entryShareCatalogID=" + entryShareCatalogID + ", operation="
                + operation + ", fileVersion=" + fileVersion + ", path=" + path + "]";
    }




}
