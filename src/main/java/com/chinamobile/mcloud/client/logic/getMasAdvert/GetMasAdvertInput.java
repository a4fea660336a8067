/*
 * Holds the fields of an advert share report and turns them into the JSON request body; pack
 * rejects the call before serializing if target, aid or nonce is missing.
 */
package com.chinamobile.mcloud.client.logic.getMasAdvert;

import com.google.gson.Gson;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class GetMasAdvertInput extends McsInput {
    public String target;
    public String aid;
    public String nonce;
    public int type;
    @Override
    public String pack() throws McsException {
        // Only the three strings are checked; type is an int, so its default 0 is sent when it is
        // never set.
        if(StringUtil.isNullOrEmpty(target)){
            throw new McsException(McsError.IllegalInputParam, "target is null or empty", 0);
        }
        if(StringUtil.isNullOrEmpty(aid)){
            throw new McsException(McsError.IllegalInputParam, "aid is null or empty", 0);
        }
        if(StringUtil.isNullOrEmpty(nonce)){
            throw new McsException(McsError.IllegalInputParam, "nonce is null or empty", 0);
        }

        Gson json = new Gson();
        return  NBSGsonInstrumentation.toJson(json, this);
    }
}
