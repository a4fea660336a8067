/*
 * Builds the XML body for a calendar VIP query. pack() checks the account, then nests it as msisdn
 * inside qryCalendarVIPReq within qryCalendarVIP, with no XML declaration.
 */
package com.huawei.mcs.cloud.setting.data.qryCalendar;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class QryCalendarVIPReq extends McsInput {
    public String account;
    
    public String pack() throws McsException {
        // A null or empty account fails with IllegalInputParam before any XML is built.
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "QryCalendarVIPReq pack() account is null or error.", 0);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<qryCalendarVIP>");
        sb.append("<qryCalendarVIPReq>");
        sb.append("<msisdn>");
        // The account text is inserted as given, so account "abc" yields
        // <qryCalendarVIP><qryCalendarVIPReq><msisdn>abc</msisdn></qryCalendarVIPReq></qryCalendarVIP>.
        sb.append(account);
        sb.append("</msisdn>");
        sb.append("</qryCalendarVIPReq>");
        sb.append("</qryCalendarVIP>");
        Logger.d("QryUserExternInfoReq", "input.pack, packedData = " + sb.toString());
        return sb.toString();
    }
}
