/*
 * Sends the packed QueryControlSwitchReq to a fixed path and parses the XML reply into output. A
 * caller sets input before sending and reads output once the request succeeds. A failed parse
 * leaves output unset and records the error in result.
 */
package com.chinamobile.mcloud.client.ui.share.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryControlSwitch extends MsgRequest {

    public static final String IS_WHITE_VIP = "1";
    public QueryControlSwitchReq input;

    private static final String TAG = "QueryControlSwitch";

    public QueryControlSwitch(Object requestTag, McsCallback callback) {
        super(requestTag, callback);
    }

    public QryControlSwitchOutput output;

    /**
     * 重写请求路由参数
     */
    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_UserCommon.IControl";
    }

    /**
     * 重写请求body参数
     */
    @Override
    protected String getRequestBody() throws McsException {
        // A null input throws IllegalInputParam while the body is being built.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "SetUserExternInfo pack() input is null.", 0);
        } else {
            return input.pack();
        }
    }

    /**
     * 重写成功获取数据的处理
     */
    @Override
    protected int onSuccess() {
        try {
            // A new XmlParser reads mcsResponse straight into QryControlSwitchOutput.
            output = new XmlParser().parseXmlString(QryControlSwitchOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            // On a parse failure output keeps its prior value, which is null on a fresh request.
            // The error goes into result instead.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to SetUserExternInfo failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        // Returns 0 whether or not parsing succeeded, so callers must check result.mcsError or
        // output for null.
        return 0;
    }
}
