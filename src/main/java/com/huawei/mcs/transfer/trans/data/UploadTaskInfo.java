/*
 * Maps an uploadTaskInfo XML element holding a task ID, an upload URL and an optional
 * fileUploadInfos array. Each entry of that array is parsed as a FileUploadInfo.
 */
package com.huawei.mcs.transfer.trans.data;

import java.util.Arrays;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

@Root(name = "uploadTaskInfo", strict = false)
public class UploadTaskInfo {
    @Element(name = "taskID", required = false)
    public String taskID;
    @Element(name = "uploadURL", required = false)
    public String uploadURL;
    @ElementArray(name = "fileUploadInfos", required = false)
    public FileUploadInfo[] fileUploadInfos;

    /**
     * The array prints through Arrays.toString, which calls each FileUploadInfo.toString and gives
     * "null" when the array is absent.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UploadTaskInfo [taskID=")
          .append(taskID).append(", uploadURL=")
          .append(uploadURL).append(", fileUploadInfos=")
          .append(Arrays.toString(fileUploadInfos))
          .append("]");
        return sb.toString();
    }

}
