/*
 * Packs a catalog search condition, made of a parent catalog ID and a name, into a ctlgCond XML
 * fragment after checking the lengths of both fields.
 */
package com.huawei.mcs.transfer.file.data.advancesearch;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class CtlgCond extends McsInput {
    private static final int MAX_LENGTH_PRTCTLGID = 32;
    private static final int MAX_LENGTH_NAME = 512;

    public String prtCtlgID;
    public String name;

    /**
     * Both fields are optional and only non-null values are length-checked, with prtCtlgID capped
     * at 32 characters and name at 512.
     */
    private void checkInput() throws McsException {
        if (null != prtCtlgID && prtCtlgID.length() > MAX_LENGTH_PRTCTLGID) {
            throw new McsException(McsError.IllegalInputParam, "CtlgCond pack() prtCtlgID length over "
                    + MAX_LENGTH_PRTCTLGID + ".", 0);
        }

        if (null != name && name.length() > MAX_LENGTH_NAME) {
            throw new McsException(McsError.IllegalInputParam, "CtlgCond pack() name length over " + MAX_LENGTH_NAME
                    + ".", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        // Both child elements are always written and are empty when their field is null; for
        // example, with only name set the output starts with <ctlgCond><prtCtlgID></prtCtlgID>
        // followed by the encoded name.
        return new StringBuffer().append("<ctlgCond>").append("<prtCtlgID>").append(escape(prtCtlgID))
                .append("</prtCtlgID>").append("<name>").append(escape(name)).append("</name>").append("</ctlgCond>")
                .toString();
    }

    /**
     * Maps null to an empty string so the chained appends never write the text null.
     */
    private static String escape(String value) {
        return value == null ? "" : TextUtils.htmlEncode(value);
    }

    @Override
    public String toString() {
        return "CtlgCond [prtCtlgID=" + prtCtlgID + ", name=" + name + "]";
    }

}
