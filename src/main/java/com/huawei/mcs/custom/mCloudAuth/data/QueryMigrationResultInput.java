package com.huawei.mcs.custom.mCloudAuth.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of QueryMigrationResult; pack() writes it from these annotations. */
@Root(name = "root", strict = false)
public class QueryMigrationResultInput extends McsInput {
    @Element(name = "migrationId", required = false)
    public String migrationId;

    @Element(name = "account", required = false)
    public String account;

    @ElementList(name = "extInfo", required = false)
    public ArrayList<ExtParam> extInfo;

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
