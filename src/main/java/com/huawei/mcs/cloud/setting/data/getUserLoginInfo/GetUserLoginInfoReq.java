package com.huawei.mcs.cloud.setting.data.getUserLoginInfo;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import java.io.ByteArrayOutputStream;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of getUserLoginInfo; pack() writes it from these annotations. */
@Root(name = "getUserLoginInfo", strict = false)
public class GetUserLoginInfoReq extends McsInput {
    @Path("getUserLoginInfoReq")
    @Element(name = "msisdn", required = false)
    public String msisdn;

    @Path("getUserLoginInfoReq")
    @Element(name = "endNum", required = false)
    public Integer endNum;

    @Path("getUserLoginInfoReq")
    @Element(name = "startNum", required = false)
    public Integer startNum;

    @Path("getUserLoginInfoReq")
    @Element(name = "recorderID", required = false)
    public String recorderID;

    @Path("getUserLoginInfoReq")
    @Element(name = "startTime", required = false)
    public String startTime;

    @Path("getUserLoginInfoReq")
    @Element(name = "endTime", required = false)
    public String endTime;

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
