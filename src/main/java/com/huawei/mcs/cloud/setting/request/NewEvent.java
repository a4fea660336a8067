/*
 * Sends a new-event request to the timeline event path, with the body taken from input.pack(), and
 * parses the XML reply into NewEventOutput. input must be set before the body is requested, or
 * IllegalInputParam is thrown. A parse failure sets IllegalOutputParam and a description on the
 * inherited result instead of throwing, and onSuccess returns 0 in both cases.
 */
package com.huawei.mcs.cloud.setting.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.setting.data.newEvent.NewEventOutput;
import com.huawei.mcs.cloud.setting.data.newEvent.NewEventReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class NewEvent extends MsgRequest {
    private static final String TAG = "NewEvent";
    public NewEventReq input;
    /**
     * Stays null, or keeps an earlier value, when parsing the reply throws.
     */
    public NewEventOutput output;

    public NewEvent(Object caller_, McsCallback callback) {
        super(caller_, callback);
    }


    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "NewEvent pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/saes_timeline.IEvent";
    }

    @Override
    protected int onError() {
        // Returns 0 without touching result or output.
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(NewEventOutput.class, mcsResponse);
            Logger.i(TAG, "parse() success");
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml to NewEventOutput failed";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }
}
