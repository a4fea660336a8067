/*
 * Simple XML mapping of the updateContentInfoRes element, carrying the file's fileEtag and
 * contentName; unknown elements are skipped and missing ones stay 0 or null.
 */
package com.huawei.mcs.transfer.file.data.updatecontentinfo;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Covert xml response of UpdateContentInfo.
 */
@Root(name = "updateContentInfoRes", strict = false)
public class UpdateContentInfoResult {
    @Element(name = "fileEtag", required = false)
    public long fileEtag;

    @Element(name = "contentName", required = false)
    public String contentName;

    @Override
    public String toString() {
        return "UpdateContentInfoResult [fileEtag=" + fileEtag + ", contentName=" + contentName + "]";
    }

}
