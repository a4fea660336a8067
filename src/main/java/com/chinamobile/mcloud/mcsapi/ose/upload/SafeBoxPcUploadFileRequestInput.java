/*
 * Safe-box upload request written by Simple XML, standalone rather than extending
 * PcUploadFileBaseInput. Each @Path annotation nests its element inside a
 * safeBoxPcUploadFileRequestReq element, so the body runs safeBoxPcUploadFileRequest, then
 * safeBoxPcUploadFileRequestReq, then ownerMSISDN and the rest. It has no path, newCatalogName or
 * tag fields, and sends contentSize and contentLength as strings.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import com.chinamobile.mcloud.mcsapi.ose.common.UploadContentInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Orders seven elements; contentSize and contentLength are not in the list.
 */
@Order(elements = {"ownerMSISDN", "fileCount", "totalSize", "uploadContentList", "parentCatalogID", "operation", "manualRename"})
@Root(name = "safeBoxPcUploadFileRequest", strict = false)
public class SafeBoxPcUploadFileRequestInput {

    @Element(name = "ownerMSISDN", required = false)
    @Path("safeBoxPcUploadFileRequestReq")
    public String ownerMSISDN = "";

    @Element(name = "fileCount", required = false)
    @Path("safeBoxPcUploadFileRequestReq")
    public int fileCount;

    @Element(name = "totalSize", required = false)
    @Path("safeBoxPcUploadFileRequestReq")
    public long totalSize;

    @Element(name = "uploadContentList", required = false)
    @Path("safeBoxPcUploadFileRequestReq")
    public SafeBoxPcUploadFileRequestInput.UploadContentList uploadContentList;

    @Element(name = "contentSize", required = false)
    @Path("safeBoxPcUploadFileRequestReq")
    public String contentSize;

    @Element(name = "contentLength", required = false)
    @Path("safeBoxPcUploadFileRequestReq")
    public String contentLength;

    // Unlike the base class, this starts null, so it is left out of the XML until set.
    @Element(name = "parentCatalogID", required = false)
    @Path("safeBoxPcUploadFileRequestReq")
    public String parentCatalogID;

    @Element(name = "operation", required = false)
    @Path("safeBoxPcUploadFileRequestReq")
    public int operation;

    @Element(name = "manualRename", required = false)
    @Path("safeBoxPcUploadFileRequestReq")
    public int manualRename;

    // Mirror of PcUploadFileBaseInput.UploadContentList; the constructor sets only length and
    // leaves the entry list null.
    public static class UploadContentList {
        @Attribute(name = "length", required = false)
        public int length;

        @ElementList(entry = "uploadContentInfo", inline = true, required = false)
        public List<UploadContentInfo> uploadContentList;

        public UploadContentList(int length) {
            this.length = length;
        }

    }

    // Prints path as a fixed empty string, since the class has no path field, and needs
    // uploadContentList to be non-null.
    @Override
    public String toString() {
        return "SafeBoxPcUploadFileRequestInput [ownerMSISDN=" + ownerMSISDN + ", fileCount=" + fileCount + ", totalSize=" + totalSize + ", uploadContentList="
                + uploadContentList.toString() + ", parentCatalogID=" + parentCatalogID + ", operation=" + operation + ", path=" + "" + ", manualRename="
                + manualRename + "]";
    }
}
