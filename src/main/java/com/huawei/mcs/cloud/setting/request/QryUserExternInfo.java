/*
 * Queries a user's extended information on the user service path and parses the XML reply. The
 * request type comes from the setting data package, while the output type QryUserExternInfoOutput
 * comes from the com.chinamobile.mcloud.mcsapi.ose.iuser package. input.pack() supplies the body,
 * and onError is inherited unchanged. A parse failure is stored in the inherited result with
 * IllegalOutputParam, and onSuccess returns 0 in both cases.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.chinamobile.mcloud.mcsapi.ose.iuser.QryUserExternInfoOutput;
import com.huawei.mcs.cloud.setting.data.userExt.QryUserExternInfoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QryUserExternInfo extends MsgRequest {
    private static final String TAG = "QryUserExternInfo";
    /**
     * Required: a null value makes getRequestBody throw IllegalInputParam.
     */
    public QryUserExternInfoReq input;
    /**
     * Stays null, or keeps an earlier value, when parsing throws.
     */
    public QryUserExternInfoOutput output;

    public QryUserExternInfo(Object caller_, McsCallback callback) {
        super(caller_, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "QryUserExternInfo pack() input is null.", 0);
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
            output = new XmlParser().parseXmlString(QryUserExternInfoOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to QryUserExternInfo failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }
}
