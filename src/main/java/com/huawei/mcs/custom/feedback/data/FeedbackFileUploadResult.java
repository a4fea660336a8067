package com.huawei.mcs.custom.feedback.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Where a feedback log file goes: the upload url, its task id and the file id it will get. */
@Root(name = "result", strict = false)
public class FeedbackFileUploadResult {
    @Element(name = "url", required = false)
    public String url;

    @Element(name = "fileId", required = false)
    public String fileId;

    @Element(name = "taskId", required = false)
    public String taskId;
}
