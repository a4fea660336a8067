/*
 * Queries calendar VIP rights on the user service path and parses the reply into
 * QryCalendarVIPOutput. The body comes from input.pack(), and a null input is rejected with
 * IllegalInputParam. onError is not overridden here, so the MsgRequest version applies. A parse
 * error is recorded in the inherited result with IllegalOutputParam, and onSuccess still returns
 * 0.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.qryCalendar.QryCalendarVIPOutput;
import com.huawei.mcs.cloud.setting.data.qryCalendar.QryCalendarVIPReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class QryCalendarVIP extends MsgRequest {
    private static final String TAG = "QryCalendarVIP";
    /**
     * This path is shared with other requests in this package, such as GetSvcSetting,
     * QryUserExternInfo and QueryUserInfos.
     */
    private static final String REQUEST_URL = "/richlifeApp/devapp/saes_user.IUser";

    // 日历VIP权益
    public static final String CALENDAR_VIP_TYPE = "1";

    public QryCalendarVIPReq input;
    /**
     * Assigned only when parsing returns. It stays null, or keeps an earlier value, if the parser
     * throws.
     */
    public QryCalendarVIPOutput output;

    public QryCalendarVIP(Object caller_, McsCallback callback) {
        super(caller_, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "QryCalendarVIP pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return REQUEST_URL;
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(QryCalendarVIPOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to SetUserExternInfo failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }
}
