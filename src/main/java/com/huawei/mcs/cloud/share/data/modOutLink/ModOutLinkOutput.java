package com.huawei.mcs.cloud.share.data.modOutLink;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** Reply to modOutLink; only the result code. */
@Root(strict = false)
public class ModOutLinkOutput {
    @Attribute(name = "resultCode", required = false)
    public String resultCode;

    @Override
    public String toString() {
        return "ModOutLinkOutput [resultCode=" + resultCode + "]";
    }
}
