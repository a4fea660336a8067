package com.huawei.mcs.auth.data.checkVersion;

import com.chinamobile.mcloud.mcsapi.aas.common.ClientVersion;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/** Reply of the AAS version check: the result code and the newest client version. */
@Root(name = "root", strict = false)
public class CheckVersionOutput {
    @Element(name = "return", required = false)
    public int resultCode;

    @Element(name = "desc", required = false)
    public String desc;

    @Element(name = "clientVersion", required = false)
    public ClientVersion clientVesion;

    @Override
    public String toString() {
        return "CheckVersionOutput [resultCode=" + resultCode + ", desc=" + desc + "]";
    }
}
