package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import java.io.ByteArrayOutputStream;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of safeBoxRefreshSessionID; pack() writes it from these annotations. */
@Root(name = "safeBoxRefreshSessionID", strict = false)
public class SafeBoxRefreshSessionIDReq extends McsInput {
    @Path("safeBoxRefreshSessionIDReq")
    @Element(name = "account", required = false)
    public String account;

    public SafeBoxRefreshSessionIDReq(String account) {
        this.account = account;
    }

    public SafeBoxRefreshSessionIDReq() {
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
