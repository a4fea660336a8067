package com.huawei.mcs.custom.echannel;

import org.simpleframework.xml.Element;

/** The phone number's customer type (custType, e.g. C001) with its own result code ("0000" is success). */
public class QueryBrandLevelRsp {
    @Element(name = "resultCode", required = false)
    public String resultCode;

    @Element(name = "custType", required = false)
    public String custType;
}
