/*
 * Builds the XML body that reports a click on a pushed message, carrying an account and a message
 * id. pack first validates both values, then concatenates a fixed rptClickMsg document with each
 * value escaped. A caller must therefore set both fields before the request body is built, or
 * packing throws.
 */
package com.huawei.mcs.custom.market.data.rptclickmsg;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class RptClickMsgInput extends McsInput {
    
    public String account;

    public String msgInfoId;
    
    @Override
    public String pack() throws McsException {
        // Validation runs before any text is built, so an empty field fails with IllegalInputParam
        // instead of sending an empty element.
        checkInput();
        
        return (new StringBuffer()
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<rptClickMsg>")
                .append("<account>").append(escapeXml(account)).append("</account>")
                .append("<msgInfoId>").append(escapeXml(msgInfoId)).append("</msgInfoId>")
                .append("</rptClickMsg>"))
                .toString();
    }
    
    @Override
    public String toString() {
        return "RptClickMsgInput [account=" + account + ", msgInfoId=" + msgInfoId + "]";
    }

    /**
     * Rejects null and empty values; account is checked first, so when both are missing only the
     * account error is raised.
     */
    private void checkInput() throws McsException {
        if(StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }
        
        if(StringUtil.isNullOrEmpty(msgInfoId)) {
            throw new McsException(McsError.IllegalInputParam, "msgInfoId is null or empty", 0);
        }
    }

    // 转义 XML 特殊字符，避免值破坏报文结构
    private static String escapeXml(String value) {
        // pack calls this only after checkInput has passed, so null is not expected from there;
        // appending a returned null to a StringBuffer would write the text null.
        if (value == null) {
            return null;
        }
        // The & must be replaced first, otherwise the entities added later get escaped again, e.g.
        // "<" becomes "&lt;" and then "&amp;lt;".
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
    
}
