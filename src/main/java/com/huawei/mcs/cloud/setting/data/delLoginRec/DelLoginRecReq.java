/*
 * Builds the XML body of a delLoginRec request from an account and an optional list of record ids.
 * Validation runs first, then the elements are written in a fixed order.
 */
package com.huawei.mcs.cloud.setting.data.delLoginRec;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class DelLoginRecReq extends McsInput {
    public String account;
    public String[] ids;

    /**
     * Only account is required. ids may be null or empty, and pack handles that case.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }

    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<delLoginRec>");
        sb.append("<delLoginRecReq>");
        sb.append("<account>").append(account).append("</account>");
        // When CommonUtil judges ids null or empty, a self-closing <ids/> is written. Otherwise
        // each id gets its own item, for example {"7"} gives <ids length="1"><item>7</item></ids>.
        if (CommonUtil.isStrArrayNullOrEmpty(ids)) {
            sb.append("<ids/>");
        } else {
            sb.append("<ids length=\"").append(ids.length).append("\">");
            for (String id : ids) {
                sb.append("<item>").append(id).append("</item>");
            }
            sb.append("</ids>");
        }
        sb.append("</delLoginRecReq>");
        sb.append("</delLoginRec>");

        return sb.toString();
    }
}
