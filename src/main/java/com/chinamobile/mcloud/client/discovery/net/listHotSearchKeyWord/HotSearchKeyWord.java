/*
 * Sends a bodiless GET to /ccopapi/content/listHotSearchKeyWord that asks for JSON, then turns the
 * response text into a HotSearchKeyWordOutput. DiscoveryRequest does the sending; this class only
 * supplies the method, path, headers, an empty body and the parse step, and leaves the parsed
 * result in the public output field.
 */
package com.chinamobile.mcloud.client.discovery.net.listHotSearchKeyWord;

import com.chinamobile.mcloud.client.discovery.net.DiscoveryRequest;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.google.gson.Gson;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class HotSearchKeyWord extends DiscoveryRequest {
    /**
     * Stays null if parsing throws on a fresh instance; a successful parse replaces any earlier
     * value.
     */
    public HotSearchKeyWordOutput output;
    public HotSearchKeyWord(McsCallback callback) {
        super("HotSearchKeyWord",callback);
    }

    @Override
    protected String getRequestMethod() throws McsException {
        return "GET";
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/ccopapi/content/listHotSearchKeyWord";
    }
    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        // Put after the base headers so this Accept value replaces any Accept entry the base
        // already put in the map.
        mRequestHeadMap.put("Accept", "application/json");

    }
    @Override
    protected String getRequestBody() throws McsException {
        return null;
    }

    /**
     * Parses the inherited mcsResponse text with Gson. A parse failure shows only through
     * result.mcsError and result.mcsDesc, because the return value is 0 on both paths.
     */
    @Override
    protected int onSuccess() {
        try {
            output = NBSGsonInstrumentation.fromJson(new Gson(), mcsResponse, HotSearchKeyWordOutput.class);
            LogUtil.i("HotSearchKeyWord", "HotSearchKeyWord parse(), output = " + mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            LogUtil.e("HotSearchKeyWord", "HotSearchKeyWord parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
