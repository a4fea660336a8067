/*
 * Builds the complete XML body of a crtSubPubAcc request from an account, a list of public
 * accounts and a subscription flag. pack first validates all three fields and throws McsException
 * before any output is built, then writes the elements in a fixed order inside
 * crtSubPubAcc/crtSubPubAccReq.
 */
package com.huawei.mcs.cloud.setting.data.crtSubPubAcc;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class CrtSubPubAccReq extends McsInput {
    public String account;
    public String[] pubaccount;
    public int subflag;

    /**
     * All three fields are required. For subflag only zero is rejected, so negative values pass.
     * Array elements themselves are not checked.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }
        if (pubaccount == null || pubaccount.length == 0) {
            throw new McsException(McsError.IllegalInputParam, "pubaccount is null or empty", 0);
        }
        if (subflag == 0) {
            throw new McsException(McsError.IllegalInputParam, "subflag is null or empty", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<crtSubPubAcc>");
        sb.append("<crtSubPubAccReq>");
        sb.append("<account>").append(account).append("</account>");

        // The length attribute repeats the array size. For example, {"x","y"} gives <pubaccount
        // length="2"><string>x</string><string>y</string></pubaccount>.
        sb.append("<pubaccount length=\"");
        sb.append(pubaccount.length).append("\">");
        for (String mail : pubaccount) {
            sb.append("<string>").append(mail).append("</string>");
        }

        sb.append("</pubaccount>");

        sb.append("<subflag>").append(subflag).append("</subflag>");


        sb.append("</crtSubPubAccReq>");
        sb.append("</crtSubPubAcc>");
        return sb.toString();
    }

    /**
     * Arrays.toString prints the array contents rather than the array's identity hash.
     */
    @Override
    public String toString() {
        return "CrtSubPubAccReq [account=" + account + ", pubaccount=" + Arrays.toString(pubaccount) + ", subflag="
                + subflag + "]";
    }

}
