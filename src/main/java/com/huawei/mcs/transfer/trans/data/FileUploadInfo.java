/*
 * Maps one fileUploadInfo XML element onto three optional string fields through Simple XML.
 * Unknown child elements are ignored, and a missing element leaves its field null.
 */
package com.huawei.mcs.transfer.trans.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "fileUploadInfo", strict = false)
public class FileUploadInfo {

    @Element(name = "fName", required = false)
    public String fName;
    @Element(name = "pgs", required = false)
    public String pgs;
    @Element(name = "contentID", required = false)
    public String contentID;

    /**
     * UploadTaskInfo.toString reaches this method through Arrays.toString, so each array entry
     * prints in this bracketed form, with null fields shown as "null".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FileUploadInfo [fName=")
          .append(fName).append(", pgs=").append(pgs)
          .append(", contentID=").append(contentID).append("]");
        return sb.toString();
    }
}
