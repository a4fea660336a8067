package com.huawei.mcs.auth.data.GetNumAttribution;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/** Body of getnumattribution.do: the phone number whose home area is asked for. */
public class GetNumAttributionInput extends McsInput {
    public String msisdn;

    @Override
    public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(msisdn)) {
            throw new McsException(McsError.IllegalInputParam, "GetNumAttributionInput pack() msisdn is null.", 0);
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><msisdn>" + CommonUtil.addCDATA(msisdn)
                + "</msisdn></root>";
    }
}
