/*
 * Request body for the user-status query, serialized by Gson from its three public string fields.
 */
package com.chinamobile.mcloud.client.logic.newUserGift.net.getGift;

import com.google.gson.Gson;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UserStateQueryInput extends McsInput {
    public String client;
    public String mobile;
    public String version;

    /**
     * Checks mobile, then client, then version, and throws IllegalInputParam for the first one
     * that is null or empty. Only when all three are set does it return the JSON, which carries
     * every public field.
     */
    public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(this.mobile)) {
            throw new McsException(McsError.IllegalInputParam, "mobile is null or empty", 0);
        } else if (StringUtil.isNullOrEmpty(this.client)) {
            throw new McsException(McsError.IllegalInputParam, "client is null or empty", 0);
        } else if (!StringUtil.isNullOrEmpty(this.version)) {
            return NBSGsonInstrumentation.toJson(new Gson(), this);
        } else {
            throw new McsException(McsError.IllegalInputParam, "version is null or empty", 0);
        }
    }
}
