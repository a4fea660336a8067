/*
 * Builds a reportRankOpr XML request for one account and a list of rank operations. pack()
 * validates through checkInput(), then writes the account and a rankOprs container whose length
 * attribute is the array size. It emits one rankOpr element per entry, in array order.
 */
package com.huawei.mcs.cloud.setting.data.reportRankOpr;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class ReportRankOprReq extends McsInput {
    public String account;
    public RankOpr[] rankOprs;
    
    private void checkInput() throws McsException {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected.
        if (TextUtils.isEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty.", 0);
        }
        // At least one operation is required; an empty array throws instead of producing an empty
        // rankOprs.
        if (rankOprs == null || rankOprs.length == 0) {
            throw new McsException(McsError.IllegalInputParam, "rankOprs is null or empty.", 0);
        }
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<reportRankOpr>");
        sb.append("<reportRankOprReq>");
        sb.append("<account>").append(account).append("</account>");
        // The length attribute comes from the array itself, so it always equals the number of
        // rankOpr elements that follow.
        sb.append("<rankOprs length=\"").append(rankOprs.length).append("\">");
        for (RankOpr rankOpr : rankOprs) {
            sb.append("<rankOpr>");
            // Only the opr field of each entry is written.
            sb.append("<opr>").append(rankOpr.opr).append("</opr>");
            sb.append("</rankOpr>");
        }
        sb.append("</rankOprs>");
        sb.append("</reportRankOprReq>");
        sb.append("</reportRankOpr>");
        return sb.toString();
    }
}
