/*
 * Queries a brand level by phone type. The caller sets input, and getRequestBody packs it for the
 * fixed path that getRequestUrl returns. onSuccess then parses the XML reply into output. A parse
 * failure is recorded in result rather than thrown, and both callbacks return 0.
 */
package com.huawei.mcs.custom.echannel;

import com.huawei.mcs.custom.membership.VsboRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/**
 * Description:根据手机型号查询品牌等级接口
 */

public class QueryBrandLevel extends VsboRequest {
    private static final String TAG = "QueryBrandLevel";
    public QueryBrandLevelReq input;
    public QueryBrandLevelOutput output;

    public QueryBrandLevel(Object invoker, McsCallback callback) {
        super(invoker, callback);
    }

    @Override
    protected String getRequestBody() throws McsException {
        // A missing input stops the request with IllegalInputParam before anything is packed.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam, "CreateOrder pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/cloudSEE/openApi/queryPhoneType";
    }

    @Override
    protected int onSuccess() {
        try {
            output = new XmlParser().parseXmlString(QueryBrandLevelOutput.class, mcsResponse);
            Logger.d(TAG, "parse xml output" + output);
        } catch (Exception e) {
            // When parsing throws, output is not reassigned, and the failure is visible only
            // through result.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + e);
        }
        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }
}
