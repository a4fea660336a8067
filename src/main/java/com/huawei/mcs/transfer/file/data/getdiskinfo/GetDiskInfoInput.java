package com.huawei.mcs.transfer.file.data.getdiskinfo;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of GetDiskInfo; pack() writes it from these annotations. */
@Root(name = "getDiskInfo", strict = false)
public class GetDiskInfoInput extends McsInput {
    @Element(name = "MSISDN", required = false)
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
