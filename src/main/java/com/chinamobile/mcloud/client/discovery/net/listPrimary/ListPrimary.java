/*
 * Builds a GET for the primary column list, with the stored province code added as a query
 * parameter when there is one. It parses the JSON reply into a ListPrimaryOutput, kept in the
 * public output field. DiscoveryRequest supplies the sending; this class fills in the method, URL,
 * headers, an empty body and the parse step.
 */
package com.chinamobile.mcloud.client.discovery.net.listPrimary;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.discovery.net.DiscoveryRequest;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.google.gson.Gson;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ListPrimary extends DiscoveryRequest {
    public ListPrimaryOutput output;
    public ListPrimary(McsCallback callback) {
        super("ListPrimary",callback);
    }

    @Override
    protected String getRequestMethod() throws McsException {
        return "GET";
    }

    /**
     * The province code is read fresh on each call. For a code X1 the path is
     * /ccopapi/column/listPrimary?provCode=X1; for a null or empty code the query is dropped.
     */
    @Override
    protected String getRequestUrl() throws McsException {
        String provCode= ConfigUtil.getProvCode(CCloudApplication.getContext());
        if (!TextUtils.isEmpty(provCode)) {
            return "/ccopapi/column/listPrimary?provCode="+provCode;
        } else {
            return "/ccopapi/column/listPrimary";
        }
    }

    @Override
    protected void setRequestHead() throws McsException {
        super.setRequestHead();
        // Replaces any Accept entry set by the base headers and asks for UTF-8 JSON.
        mRequestHeadMap.put("Accept", "application/json; charset=UTF-8");
    }

    @Override
    protected String getRequestBody() throws McsException {
        return null;
    }

    /**
     * Returns 0 whether or not parsing works. On failure, output keeps its earlier value, and only
     * the result fields mark the error.
     */
    @Override
    protected int onSuccess() {
        try {
            output = NBSGsonInstrumentation.fromJson(new Gson(), mcsResponse, ListPrimaryOutput.class);
            LogUtil.i("ListPrimary", "HotSearchKeyWord parse(), output = " + mcsResponse);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            LogUtil.e("ListPrimary", "HotSearchKeyWord parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
