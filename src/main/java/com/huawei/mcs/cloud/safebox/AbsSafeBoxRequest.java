/*
 * Shared base for safe-box service calls. A subclass supplies the typed input, the class the reply
 * is parsed into, and whether the call carries a session header. The body comes from input.pack(),
 * and on success the XML in mcsResponse is parsed by XmlParser into output; parse failures are
 * recorded in result rather than thrown. The static sessionId is shared by all instances and is
 * sent in the x-app-sessionid header only for subclasses whose needWithSessionId returns true.
 */
package com.huawei.mcs.cloud.safebox;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public abstract class AbsSafeBoxRequest<I extends McsInput, O> extends OseRequest {
    private static final String REQUEST_URL = "richlifeApp/devapp/saes_safeBox.ISafeBox";

    /**
     * Class handed to XmlParser in onSuccess as the target of the reply.
     */
    protected abstract Class<O> getSubClass();

    protected abstract boolean needWithSessionId();

    /**
     * Static and volatile, so a value written on one thread is seen by requests built on any other
     * thread.
     */
    public static volatile String sessionId;

    public AbsSafeBoxRequest(Object reqId, McsCallback callback) {
        super(reqId, callback);
    }


    @Override protected String getRequestUrl() throws McsException {
        return REQUEST_URL;
    }

    @Override protected HttpClient getHttpClient() throws McsException {
        // Same pattern as the review requests, but keyed on the file flag; a missing flag means
        // the plain client.
        if (McsConfig.getObject("use_https_hicloud_file") != null
            && (boolean) McsConfig.getObject("use_https_hicloud_file")) {
            return McsClient.getOseHttpsClient();
        }
        return McsClient.getOseClient();
    }

    protected I input;

    public I getInput() {
        return input;
    }

    public void setInput(I input) {
        this.input = input;
    }

    public O output;

    public O getOutput() {
        return output;
    }

    @Override protected String getRequestBody() throws McsException {
        if (input != null) {
            // the body may hold credentials or security answers, so it is not logged
            Logger.i("AbsSafeBoxRequest", "request:packed");
            return input.pack();
        } else {
            throw new McsException(McsError.IllegalInputParam, "input is null.", 0);
        }
    }

    @Override protected int onSuccess() {
        try {
            // If any exception is thrown here, output is never assigned and keeps its previous
            // value, and result is marked IllegalOutputParam.
            output = new XmlParser().parseXmlString(getSubClass(), mcsResponse);
            // the response may hold a session id, so it is not logged
            Logger.i("AbsSafeBoxRequest", "result:parsed");
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml failed";
            Logger.i("AbsSafeBoxRequest", "result:" + "Parsing xml failed");
        }

        // Returns 0 whether or not parsing worked, so the outcome can be told only from
        // result.mcsError and output.
        return 0;
    }

    @Override protected int onError() {
        try {
            Logger.i("AbsSafeBoxRequest", "result:onError:" + mcsResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override protected void setRequestHead() throws McsException {
        super.setRequestHead();
        if (needWithSessionId()) {
            // Added after the base headers, so it extends them rather than replacing them.
            // TextUtils.isEmpty turns both null and "" into an empty value, so the header is
            // always present for subclasses that need it.
            mRequestHeadMap.put("x-app-sessionid", TextUtils.isEmpty(sessionId) ? "" : sessionId);
        }
    }
}
