/*
 * Builds the XML request body for the out-link share channel query from a single account string.
 * pack() first calls checkInput, which throws McsException with IllegalInputParam for a null,
 * empty or over-128-character account, so no XML is built for bad input. A valid account is passed
 * through CommonUtil.addCDATA and placed inside account, queryOutLinkShareChannelReq and
 * queryOutLinkShareChannel elements, and the finished string is logged and returned.
 */
package com.huawei.mcs.cloud.share.data.queryOutLinkShareChannel;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class QueryOutLinkShareChannelInput extends McsInput{

    /**
     * call事件名称
     */
    private static final String TAG = "QueryOutLinkShareChannelInput";

    /**
     * 入参长度上限
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    /**
     * 数组最大个数
     */
    private static final int LIST_MAXLENGHT = 32;

    /**
     * 账号
     */
    public String account;

    /**
     * 参数检查
     *
     * @throws McsException
     */
    private void checkInput() throws McsException {

        // The limit is inclusive: a 128-character account passes and a 129-character one is
        // rejected.
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam,
                    "MgtVirDirInfo pack() account is null or error.", 0);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.huawei.mcs.transfer.base.request.McsInput#pack()
     */
    @Override
    public String pack() throws McsException {

        // Validation must come first so pack() either throws or returns a complete body, never a
        // partial one.
        checkInput();

        StringBuffer sb = new StringBuffer();

        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<queryOutLinkShareChannel>");
        sb.append("<queryOutLinkShareChannelReq>");
        sb.append("<account>");
        // Only the account value goes through addCDATA; the element tags around it are fixed text.
        sb.append(CommonUtil.addCDATA(account));
        sb.append("</account>");
        sb.append("</queryOutLinkShareChannelReq>");
        sb.append("</queryOutLinkShareChannel>");
        // The whole packed body, including the account, is written to the debug log before it is
        // returned.
        Logger.d(TAG, "input.pack, packedData = " + sb.toString());
        return sb.toString();
    }

    @Override
    public String toString() {
        return "QueryOutLinkShareChannelInput{"
                + "account='" + account + '\'' +
                '}';
    }
}
