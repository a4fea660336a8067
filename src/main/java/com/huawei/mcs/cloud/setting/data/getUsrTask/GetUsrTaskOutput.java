package com.huawei.mcs.cloud.setting.data.getUsrTask;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/** Reply to getUsrTask as GetUsrTask hands it on. */
@Root(strict = false)
public class GetUsrTaskOutput {
    @Attribute(name = "resultCode", required = false)
    public int resultCode;

    public GetUsrTaskRes getUsrTaskRes;
}
