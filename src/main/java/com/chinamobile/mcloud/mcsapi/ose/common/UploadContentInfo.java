/*
 * Describes a file for an upload request as an uploadContentInfo XML element, mixing optional
 * fields with ones Simple treats as required.
 */
package com.chinamobile.mcloud.mcsapi.ose.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * 上传接口的bean
 *
 */
@Root(name = "uploadContentInfo",strict = false)
public class UploadContentInfo {
    @Element(name = "comlexFlag",required = false)
    public int comlexFlag;

    /**
     * data = true writes the value inside a CDATA section, so characters such as < and & in names
     * and descriptions pass through without escaping.
     */
    @Element(name = "contentDesc", required = false,data = true)
    public String contentDesc;

    @Element(name = "contentName", required = false,data = true)
    public String contentName;

    @Element(name = "contentSize", required = false)
    public long contentSize;

    @Element(name = "contentTAGList", required = false)
    public String contentTAGList;

    /**
     * From here on the elements leave out required, so Simple treats them as required and a
     * missing value is an error.
     */
    @Element(name = "digest")
    public String digest;

    @Element(name = "exif")
    public Exif exif;

    @Element(name = "updateContentID")
    public String updateContentID;

    @Element(name = "fileEtag")
    public long fileEtag;

    @Element(name = "fileVersion")
    public long fileVersion;

    public UploadContentInfo() {
    }

    /**
     * comlexFlag and exif are left out of the printed string.
     */
    @Override
    public String toString() {
        return "UploadContentInfo [contentName=" + contentName + ", contentSize=" + contentSize + ", contentDesc="
                + contentDesc + ", contentTAGList=" + contentTAGList + ", digest=" + digest + ", updateContentID="
                + updateContentID + ", fileEtag=" + fileEtag + ", fileVersion=" + fileVersion + "]";
    }

}
