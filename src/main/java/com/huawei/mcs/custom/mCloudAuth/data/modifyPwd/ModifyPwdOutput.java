package com.huawei.mcs.custom.mCloudAuth.data.modifyPwd;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply of the AAS modify-password call. */
@Root(name = "root", strict = false)
public class ModifyPwdOutput {
    @Element(name = "return", required = false)
    public String resultCode;

    @Element(name = "desc", required = false)
    public String desc;
}
