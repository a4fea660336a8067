/*
 * Simple XML binding for the uploadResult element of an upload reply, carrying the upload task ID,
 * a redirection URL, the new content ID list and catalog IDs; every element is optional, so
 * missing values stay null.
 */
package com.huawei.mcs.transfer.trans.data.pcuploadfilerequest;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "uploadResult", strict = false)
public class UploadResult {
    @Element(name = "uploadTaskID", required = false)
    public String uploadTaskID;
    @Element(name = "redirectionUrl", required = false)
    public String redirectionUrl;
    @Element(name = "newContentIDList", required = false)
    public NewContentList newContentIDList;
    @Element(name = "catalogID", required = false)
    public String[] catalogIDList;
    @Override
    public String toString() {
        return "UploadResult [uploadTaskID=" + uploadTaskID + ", redirectionUrl=" + redirectionUrl + ", newContentIDList="
                + newContentIDList + ", catalogIDList=" + Arrays.toString(catalogIDList) + "]";
    }
}
