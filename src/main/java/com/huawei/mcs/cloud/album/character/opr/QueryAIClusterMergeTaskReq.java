package com.huawei.mcs.cloud.album.character.opr;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import java.io.ByteArrayOutputStream;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/** Request body of queryAIClusterMergeTask; pack() writes it from these annotations. */
@Root(name = "queryAIClusterMergeTask", strict = false)
public class QueryAIClusterMergeTaskReq extends McsInput {
    @Path("queryAIClusterMergeTaskReq")
    @Element(name = "account", required = false)
    public String account;

    @Path("queryAIClusterMergeTaskReq")
    @Element(name = "taskID", required = false)
    public String taskID;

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
