package com.huawei.mcs.custom.mCloudAuth.data.createUser;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply of the AAS create-user call. */
@Root(name = "root", strict = false)
public class CreateUserOutput {
    @Element(name = "return", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;
}
