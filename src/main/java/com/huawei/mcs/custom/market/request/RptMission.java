/*
 * Reports mission progress through the shared MarketRequest flow. It uses the same mission API
 * path as the mission-info fetch. The body comes from RptMissionInput, which validates its strings
 * and writes the count. onSuccess parses mcsResponse into output.
 */
package com.huawei.mcs.custom.market.request;

import com.huawei.mcs.custom.market.MarketRequest;
import com.huawei.mcs.custom.market.data.rptmission.RptMissionInput;
import com.huawei.mcs.custom.market.data.rptmission.RptMissionOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class RptMission extends MarketRequest {
    
    private final static String TAG = "RptMission";

    public RptMissionInput input;

    public RptMissionOutput output;
    
    public RptMission(Object top, McsCallback callback) {
        super(top, callback);
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/mcmm/api/IFreeMission";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if (input == null) {
            // Throws IllegalInputParam for a missing input; pack raises the same code for an empty
            // account or mission id.
            throw new McsException(McsError.IllegalInputParam, "RptMission pack() input is null.", 0);
        }
        return input.pack();
    }

    @Override
    protected int onSuccess() {
        try {
            // Parse failures become IllegalOutputParam in result instead of an exception, leaving
            // output unassigned.
            output = new XmlParser().parseXmlString(RptMissionOutput.class, mcsResponse);
            Logger.d(TAG, "RptMission parse(), output = " + output);
        } catch (Exception e) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "RptMission parse(), exception = " + e);
        }
        // Always returns 0; success or failure shows only in result.
        return 0;
    }

    @Override
    protected int onError() {
        // No extra error handling; returns 0.
        return 0;
    }
    
}
