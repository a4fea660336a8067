package com.huawei.mcs.auth.data.logout;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of Logout; pack() writes it from these annotations. */
@Root(name = "root", strict = false)
public class LogoutInput extends McsInput {
    @Element(name = "msisdn", data = true, required = false)
    public String msisdn;

    @Element(name = "userid", data = true, required = false)
    public String userid;

    @Element(name = "token", data = true, required = false)
    public String token;

    @Element(name = "loginid", data = true, required = false)
    public String loginid;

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
