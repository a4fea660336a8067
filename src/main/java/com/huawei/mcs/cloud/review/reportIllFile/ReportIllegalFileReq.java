package com.huawei.mcs.cloud.review.reportIllFile;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import java.io.ByteArrayOutputStream;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of reportIllegalFile; pack() writes it from these annotations. */
@Root(name = "reportIllegalFile", strict = false)
public class ReportIllegalFileReq extends McsInput {
    @Path("reportIllegalFileReq")
    @Element(name = "account", required = false)
    public String account;

    @Path("reportIllegalFileReq")
    @Element(name = "contentId", required = false)
    public String contentId;

    @Path("reportIllegalFileReq")
    @Element(name = "ownerAccount", required = false)
    public String ownerAccount;

    @Path("reportIllegalFileReq")
    @Element(name = "comment", required = false)
    public String comment;

    @Path("reportIllegalFileReq")
    @Element(name = "path", required = false)
    public String path;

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
