package com.huawei.mcs.cloud.msg.base.mms;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.addmsg.Upld;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;

/**
 * Moves an MMS attachment to or from the URL the message service gave: POST uploads the
 * Base64-encoded message set by setParam, GET leaves the downloaded data in byteData.
 */
public class DataTransfer extends MsgRequest {
    private final String url;
    private final String method;
    private Upld upld;
    private byte[] content;

    public DataTransfer(Object invoker, McsCallback callback, String url, String method) {
        super(invoker, callback);
        this.url = url;
        this.method = method;
    }

    public void setParam(Upld upld, byte[] content) {
        this.upld = upld;
        this.content = content;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return url;
    }

    @Override
    protected String getRequestMethod() throws McsException {
        return method;
    }

    @Override
    protected String getRequestBody() throws McsException {
        return null;
    }

    @Override
    protected Request createHttpRequest() throws McsException {
        Request request = super.createHttpRequest();
        if (content != null && "POST".equals(method)) {
            request.setBody(content);
        }
        return request;
    }

    @Override
    public String toString() {
        return "DataTransfer [method=" + method + ", url=" + url + ", upld=" + upld + "]";
    }
}
