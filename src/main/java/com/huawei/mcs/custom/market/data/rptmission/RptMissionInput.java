/*
 * Builds the XML body that reports progress on a mission: an account, a mission id and a
 * completion count. pack validates the two string fields, then concatenates a fixed rptMission
 * document. In that document the string values are escaped and the count is written as a decimal
 * number. Both strings must be set before packing.
 */
package com.huawei.mcs.custom.market.data.rptmission;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class RptMissionInput extends McsInput {
    
    public String account;
    
    public String missionId;
    
    /**
     * Not validated; an unset count is sent as 0, and negative values pass through unchanged.
     */
    public int finishCount;
    
    @Override
    public String pack() throws McsException {
        checkInput();
        
        return (new StringBuffer()
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<rptMission>")
                .append("<account>").append(escapeXml(account)).append("</account>")
                .append("<finishCount>").append(finishCount).append("</finishCount>")
                .append("<missionId >").append(escapeXml(missionId)).append("</missionId >")
                .append("</rptMission>"))
                .toString();
    }
    
    @Override
    public String toString() {
        return "RptMissionInput [account=" + account + ", missionId=" + missionId + ", finishCount=" + finishCount + "]";
    }

    /**
     * Rejects null and empty strings; account is checked first, so when both are missing only the
     * account error is raised.
     */
    private void checkInput() throws McsException {
        if(StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }
        
        if(StringUtil.isNullOrEmpty(missionId)) {
            throw new McsException(McsError.IllegalInputParam, "missionId is null or empty", 0);
        }
    }

    // 转义 XML 特殊字符，避免值破坏报文结构
    private static String escapeXml(String value) {
        // Reached only after checkInput has passed, so pack never hands in null; the guard keeps
        // the helper usable on any input.
        if (value == null) {
            return null;
        }
        // The & must be replaced first, otherwise the entities added later get escaped again, e.g.
        // "<" becomes "&lt;" and then "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
    
}
