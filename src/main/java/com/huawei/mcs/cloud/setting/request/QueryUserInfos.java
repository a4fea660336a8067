/*
 * Queries user information on the user service path and parses the XML reply into
 * QueryUserInfosOutput. The body comes from input.pack(), so input must be set first, or
 * IllegalInputParam is thrown. onError is inherited from MsgRequest. A parse failure sets
 * IllegalOutputParam and a description on the inherited result, and onSuccess returns 0 in both
 * cases.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.QueryUserInfo.QueryUserInfosOutput;
import com.huawei.mcs.cloud.setting.data.QueryUserInfo.QueryUserInfosReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QueryUserInfos extends MsgRequest {
    /**
     * The log tag and the messages below use the singular QueryUserInfo, so search logs for that
     * form.
     */
    private static final String TAG = "QueryUserInfo";
    public QueryUserInfosReq input;
    /**
     * Stays null, or keeps an earlier value, when parsing throws.
     */
    public QueryUserInfosOutput output;

    public QueryUserInfos(Object caller_, McsCallback callback) {
        super(caller_, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "QueryUserInfo pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_user.IUser";
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(QueryUserInfosOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to QueryUserInfosOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }
}
