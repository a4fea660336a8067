package com.huawei.mcs.cloud.simsign.bean;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import java.io.ByteArrayOutputStream;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of getAbility; pack() writes it from these annotations. */
@Root(name = "getAbility", strict = false)
public class SIMSignAbilityReq extends McsInput {
    @Path("getAbilityReq")
    @Element(name = "account", required = false)
    public String account;

    public SIMSignAbilityReq(String account) {
        this.account = account;
    }

    public SIMSignAbilityReq() {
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
