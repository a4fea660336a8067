/*
 * Fetches a leave-message token by sending the packed input to a fixed host instead of the default
 * client's, then parses the XML reply into output. getHttpClient supplies the base address,
 * getRequestUrl the path under it, and setRequestHead the XML content headers. input must be set
 * before the body is built.
 */
package com.chinamobile.mcloud.client.logic.leaveMessage;

import com.chinamobile.mcloud.client.logic.leaveMessage.bean.GetLeaveMsgTokenInput;
import com.chinamobile.mcloud.client.logic.leaveMessage.bean.GetLeaveMsgTokenOutput;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.XmlParser;

public class GetLeaveMsgTokenRequest  extends McsRequest {

    public GetLeaveMsgTokenInput input;
    public GetLeaveMsgTokenOutput output;
    private static String TAG = "GetLeaveMsgToken";


    private static final String FORMAL_TOKEN_URL = "http://voicemsg.example:85/";
    /**
     * Public so other code can reach the token authentication page on the same host; this request
     * itself uses only the base address and the gettoken path.
     */
    public static final String FORMAL_MESSAGE_URL = "http://voicemsg.example:85/js/tokenauth";
    private static final String FORMAL_REQUEST = "/js/gettoken";

    public GetLeaveMsgTokenRequest(Object from, McsCallback callback) {
        super(from, callback);
    }

    @Override
    protected HttpClient getHttpClient() throws McsException {
        // Replaces the base request's client, so this request goes to its own fixed host.
        return  new HttpClient(FORMAL_TOKEN_URL);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "GetLeaveMsgToken pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected void setRequestHead() throws McsException  {
        super.setRequestHead();
        mRequestHeadMap.put("Accept", "application/xml");
        mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
    }

    @Override
    protected int onSuccess() {
        try {
            // 响应中含有token，只记录长度
            LogUtil.d(TAG, "GetLeaveMsgTokenRequest parse(), mcsResponse length = " + mcsResponse.length());
            output = new XmlParser().parseXmlString(GetLeaveMsgTokenOutput.class, mcsResponse);
            // GetLeaveMsgTokenOutput does not override toString, so this logs the object's class
            // and hash and not the token.
            LogUtil.d(TAG, "GetLeaveMsgTokenRequest parse(), output = " + output.toString());
        }catch (Exception e){
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "GetLeaveMsgTokenRequest  error";
            LogUtil.e(TAG, "GetLeaveMsgTokenRequest parse(), exception = " + e);

        }
        // Returns 0 in both branches; callers see a parse failure through result.mcsError set to
        // IllegalOutputParam.
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return FORMAL_REQUEST;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
