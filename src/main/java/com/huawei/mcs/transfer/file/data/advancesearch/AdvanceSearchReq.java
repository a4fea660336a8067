/*
 * Builds the XML body of an advance search request. checkInput validates the account and the
 * result range; pack then writes the account, scope, the optional file, catalog and message
 * conditions, the range and the optional time bounds, in that fixed order. Each condition packs
 * itself, so its McsException aborts the whole request.
 */
package com.huawei.mcs.transfer.file.data.advancesearch;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class AdvanceSearchReq extends McsInput {

    /**
     * An account longer than this is rejected by checkInput.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    public String account;

    public int scope;

    public FileCond fileCond;

    public CtlgCond ctlgCond;

    public MsgCond msgCond;

    public int startNum;

    public int endNum;

    public String startTime;

    public String endTime;

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam, "SimpleSearchReq pack() account is null or error.", 0);
        }

        // startNum must be either -1 or at least 1, so startNum=0 and startNum=-5 both throw.
        if (startNum == 0 || startNum < -1) {
            throw new McsException(McsError.IllegalInputParam, "SimpleSearchReq pack() startNumber is error.", 0);
        }

        // The range is checked only when startNum is not -1. With startNum=3, an endNum of 2
        // throws while 3 or more passes; with startNum=-1, endNum is not checked at all.
        if (startNum != -1) {
            if (endNum < startNum) {
                throw new McsException(McsError.IllegalInputParam,
                        "SimpleSearchReq pack() endNumber or startNumber is error.", 0);
            }
        }

    }

    /**
     * Validation runs before any output, so a bad field raises an exception rather than producing
     * a partial document.
     */
    @Override
    public String pack() throws McsException {
        // check input param is valid.
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<advanceSearchReq>");

        // account.
        sb.append("<account>").append(escape(account)).append("</account>");

        // scope.
        sb.append("<scope>").append(scope).append("</scope>");

        // set file condition.
        if (null != fileCond) {
            sb.append(fileCond.pack());
        }

        // set catalog condition.
        if (null != ctlgCond) {
            sb.append(ctlgCond.pack());
        }

        // set message condition
        if (null != msgCond) {
            sb.append(msgCond.pack());
        }

        // start number.
        sb.append("<startNum>").append(startNum).append("</startNum>");

        // end number
        sb.append("<endNum>").append(endNum).append("</endNum>");

        // start time.
        if (!TextUtils.isEmpty(startTime)) {
            // Empty or null time bounds are left out entirely rather than sent as empty elements.
            sb.append("<startTime>").append(escape(startTime)).append("</startTime>");

        }

        // end time.
        if (!TextUtils.isEmpty(endTime)) {
            sb.append("<endTime>").append(escape(endTime)).append("</endTime>");

        }

        sb.append("</advanceSearchReq>");
        return sb.toString();
    }

    /**
     * HTML-encodes characters such as <, & and quotes so the text cannot break the XML; null
     * passes through unchanged.
     */
    private static String escape(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    @Override
    public String toString() {
        return "AdvanceSearchReq [account=" + account + ", scope=" + scope + ", fileCond=" + fileCond + ", ctlgCond="
                + ctlgCond + ", msgCond=" + msgCond + ", startNum=" + startNum + ", endNum=" + endNum + "]";
    }

}
