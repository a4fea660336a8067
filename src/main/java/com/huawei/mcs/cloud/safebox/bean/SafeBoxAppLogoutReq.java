package com.huawei.mcs.cloud.safebox.bean;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import java.io.ByteArrayOutputStream;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of safeBoxAppLogout; pack() writes it from these annotations. */
@Root(name = "safeBoxAppLogout", strict = false)
public class SafeBoxAppLogoutReq extends McsInput {
    @Path("safeBoxAppLogoutReq")
    @Element(name = "account", required = false)
    public String account;

    public SafeBoxAppLogoutReq(String account) {
        this.account = account;
    }

    public SafeBoxAppLogoutReq() {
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
