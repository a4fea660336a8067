/*
 * Shared fields of the upload-request bodies, which subclasses write under their own @Root names
 * through Simple XML. @Order fixes the order of nine elements; tagID, tagType and autoCreatePath
 * are outside it. String fields start empty rather than null, so they are written as empty
 * elements instead of being left out, while uploadContentList and autoCreatePath stay out of the
 * XML until set.
 */
package com.chinamobile.mcloud.mcsapi.ose.upload;

import com.chinamobile.mcloud.mcsapi.ose.common.UploadContentInfo;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

@Order(elements = {"ownerMSISDN", "fileCount", "totalSize", "uploadContentList", "newCatalogName", "parentCatalogID", "operation", "path", "manualRename"})
public class PcUploadFileBaseInput {

    public static final int TYPE_CLOUD = 0;
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_MULTIPART = 2;

    @Element(name = "ownerMSISDN", required = false)
    public String ownerMSISDN = "";

    @Element(name = "fileCount", required = false)
    public int fileCount;

    @Element(name = "totalSize", required = false)
    public long totalSize;

    @Element(name = "uploadContentList", required = false)
    public UploadContentList uploadContentList;


    @Element(name = "newCatalogName", required = false)
    public String newCatalogName = "";

    @Element(name = "parentCatalogID", required = false)
    public String parentCatalogID = "";

    @Element(name = "operation", required = false)
    public int operation;

    @Element(name = "path", required = false)
    public String path = "";

    @Element(name = "tagID", required = false)
    public String tagID = "";

    @Element(name = "tagType", required = false)
    public String tagType = "";

    @Element(name = "manualRename", required = false)
    public int manualRename;

    @Element(name = "autoCreatePath", required = false)
    public AutoCreatePath autoCreatePath;


    // Inner class, so an instance needs an enclosing PcUploadFileBaseInput; length is sent beside
    // the paths array and is not derived from it.
    @Root(strict = false)
    public class AutoCreatePath {
        @Attribute(name = "length", required = false)
        public int length;
        @ElementArray(entry = "String", required = false)
        public String paths[];
    }

    public static class UploadContentList {
        @Attribute(name = "length", required = false)
        public int length;

        @ElementList(entry = "uploadContentInfo", inline = true, required = false)
        public List<UploadContentInfo> uploadContentList;

        /**
         * Sets only the length attribute; the entry list stays null, and no entries are written,
         * until it is assigned.
         */
        public UploadContentList(int length) {
            this.length = length;
        }

    }

}
