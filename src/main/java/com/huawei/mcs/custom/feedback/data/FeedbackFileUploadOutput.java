package com.huawei.mcs.custom.feedback.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply of the feedback file upload request. */
@Root(strict = false)
public class FeedbackFileUploadOutput {
    @Element(name = "code", required = false)
    public String code;

    @Element(name = "result", required = false)
    public FeedbackFileUploadResult result;
}
