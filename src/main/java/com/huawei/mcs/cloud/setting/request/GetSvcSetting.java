/*
 * Sends a service-setting query to the user service path and turns the XML reply into a
 * GetSvcSettingOutput. The request body comes from input.pack(), so input has to be set before the
 * body is requested. onSuccess parses the reply text held in the inherited mcsResponse field. A
 * parse failure is written into the inherited result rather than thrown, and onSuccess returns 0
 * in both cases.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.getSvcSetting.GetSvcSettingOutput;
import com.huawei.mcs.cloud.setting.data.getSvcSetting.GetSvcSettingReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetSvcSetting extends MsgRequest {
    private static final String TAG = "GetSvcSetting";
    /**
     * Required: getRequestBody rejects a null value with IllegalInputParam before any packing
     * happens.
     */
    public GetSvcSettingReq input;
    /**
     * Assigned only when parsing returns; if the parser throws, this stays null or keeps any
     * earlier value.
     */
    public GetSvcSettingOutput output;

    public GetSvcSetting(Object caller_, McsCallback callback) {
        super(caller_, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "GetSvcSetting pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_user.IUser";
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(GetSvcSettingOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            // The exception ends here. Callers have to check result.mcsError to see the failure,
            // because the return value is 0 whether parsing worked or not.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to GetSvcSettingOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }
}
