/*
 * Packs an account and a switch type into the XML request body that QueryControlSwitch sends.
 */
package com.chinamobile.mcloud.client.ui.share.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class QueryControlSwitchReq extends McsInput {

    public String account;

    public int controlSwitchType;

    @Override
    public String pack() throws McsException {
        // Only account is checked; a null or empty account throws. controlSwitchType is sent even
        // if never set, as the int default 0.
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "SetUserExternInfoReq pack() whiteListlimitValue is null or error.", 0);
        } else {
            StringBuffer buf = new StringBuffer();
            buf.append("<queryControlSwitch>");
            {
                buf.append("<queryControlSwitchReq>");
                {
                    buf.append("<account>").append(account).append("</account>");
                    buf.append("<controlSwitchType>").append(controlSwitchType).append("</controlSwitchType>");
                }
                buf.append("</queryControlSwitchReq>");
            }
            buf.append("</queryControlSwitch>");
            // Logs the whole packed body, account included, at debug level.
            Logger.d("queryControlSwitch", "input.pack, packedData = " + buf.toString());
            return buf.toString();
        }
    }
}
