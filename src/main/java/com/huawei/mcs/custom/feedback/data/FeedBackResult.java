package com.huawei.mcs.custom.feedback.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply of the feedback call: code 0 on success. */
@Root(strict = false)
public class FeedBackResult {
    @Element(name = "code", required = false)
    public String code;

    @Element(name = "desc", required = false)
    public String desc;
}
