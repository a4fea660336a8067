/*
 * Concrete area-info call. The caller sets input before sending, and getRequestBody packs it into
 * XML. onSuccess parses mcsResponse into output. Parse failures are recorded in result rather than
 * thrown, and both hooks return 0.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.areaInfo.net;

import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.database.XmlParser;
import com.huawei.mcs.transfer.base.request.McsCallback;

public class GetAreaInfo extends AreaInfoRequest {
    public AreaInfoInput input;
    public AreaInfoOutput output;
    public GetAreaInfo(Object _object, McsCallback _callback) {
        super(_object, _callback);
    }


    @Override
    protected String getRequestBody() throws McsException {
        // Without input there is no body to send, so the request fails here with
        // IllegalInputParam.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "GetAreaInfo is null", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            // If parsing throws, output keeps its earlier value, which is null unless a caller set
            // it.
            output = new XmlParser().parseXmlString(AreaInfoOutput.class, mcsResponse);
            LogUtil.d("GetAreaInfo", "GetAreaInfo parse(), output = " + output);
        } catch (Exception e) {
            // This marks the call as failed through result even though onSuccess still returns 0.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            LogUtil.e("GetAreaInfo", "GetAreaInfo parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
