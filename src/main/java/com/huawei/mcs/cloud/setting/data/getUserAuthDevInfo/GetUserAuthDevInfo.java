/*
 * Sends the query for a user's authorized devices as an AuthRequest. Callers set input before the
 * request runs, because getRequestBody() serializes it with pack(). The endpoint path comes from
 * getRequestUrl(). On success the XML response in mcsResponse is parsed into output. A parse
 * failure is recorded in result but is not thrown.
 */
package com.huawei.mcs.cloud.setting.data.getUserAuthDevInfo;

import android.text.TextUtils;
import android.util.Log;

import com.huawei.mcs.auth.AuthRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.database.XmlParser;

public class GetUserAuthDevInfo extends AuthRequest {

    public GetUserAuthDevInfoReq input;

    public GetUserAuthDevInfoOutPut output;

    public GetUserAuthDevInfo(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/tellin/getUserAuthDevInfo.do";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A null input stops the request with IllegalInputParam before anything is sent.
        if (null == input) {
            throw new McsException(McsError.IllegalInputParam, "GetUserLoginInfo is null", 0);
        }
        return input.pack();
    }

    @Override
    protected int onError() {
        Log.d("GetUserAuthDevInfo", "GetUserAuthDevInfo onError, output = " + mcsResponse);
        // Errors are only logged, and output keeps whatever value it held before.
        return 0;
    }

    @Override
    protected int onSuccess() {
        try {
            Log.d("GetUserAuthDevInfo", " this.mcsResponse " + mcsResponse);
            // An empty response skips parsing and leaves output unchanged, which means null on a
            // fresh instance.
            if (!TextUtils.isEmpty(mcsResponse)) {
                output = new XmlParser().parseXmlString(GetUserAuthDevInfoOutPut.class, mcsResponse);
            }
            Log.d("GetUserAuthDevInfo", "GetUserAuthDevInfo parse(), output = " + output);

        } catch (Exception e) {
            // Parse failures become IllegalOutputParam on result, while the method still returns 0
            // like the normal path.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Log.e("GetUserAuthDevInfo", "GetUserAuthDevInfo parse(), exception = " + e);
        }

        return 0;
    }
}
