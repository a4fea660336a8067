package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import java.io.ByteArrayOutputStream;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of safeBoxGetAppLoginStatus; pack() writes it from these annotations. */
@Root(name = "safeBoxGetAppLoginStatus", strict = false)
public class SafeBoxGetAppLoginStatusReq extends McsInput {
    @Path("safeBoxGetAppLoginStatusReq")
    @Element(name = "account", required = false)
    public String account;

    public SafeBoxGetAppLoginStatusReq(String account) {
        this.account = account;
    }

    public SafeBoxGetAppLoginStatusReq() {
    }

    @Override
    public String pack() throws McsException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            new Persister().write(this, os, "UTF-8");
        } catch (Exception e) {
            throw new McsException(e);
        }
        return os.toString();
    }
}
