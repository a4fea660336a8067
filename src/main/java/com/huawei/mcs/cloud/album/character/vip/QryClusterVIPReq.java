package com.huawei.mcs.cloud.album.character.vip;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import java.io.ByteArrayOutputStream;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of qryClusterVIPV2; pack() writes it from these annotations. */
@Root(name = "qryClusterVIPV2", strict = false)
public class QryClusterVIPReq extends McsInput {
    @Path("qryClusterVIPReq")
    @Element(name = "msisdn", required = false)
    public String msisdn;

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
