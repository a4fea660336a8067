package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import java.io.ByteArrayOutputStream;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of safeBoxGetAppPwdV2; pack() writes it from these annotations. */
@Root(name = "safeBoxGetAppPwdV2", strict = false)
public class SafeBoxGetAppPwdReq extends McsInput {
    @Path("safeBoxGetAppPwdReq")
    @Element(name = "account", required = false)
    public String account;

    @Path("safeBoxGetAppPwdReq")
    @Element(name = "type", required = false)
    public Integer type;

    public SafeBoxGetAppPwdReq(String account, Integer type) {
        this.account = account;
        this.type = type;
    }

    public SafeBoxGetAppPwdReq() {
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
