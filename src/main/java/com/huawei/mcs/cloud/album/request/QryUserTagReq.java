/*
 * Validates and serializes a paged query for a user's tags. Only account is checked, and it must
 * be non-empty and at most 128 characters. pack then writes four integers, each 0 if never set.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QryUserTagReq extends McsInput {

    public String account;

    public int startNumber;

    public int endNumber;

    public int sortDirection;

    public int withCover;

    public QryUserTagReq() {
    }

    private void checkInput() throws McsException {
        // A null, empty or longer-than-128-character account stops the request before any XML is
        // built.
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        final StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<qryUserTag>");
        strBuffer.append("<qryUserTagReq>");
        strBuffer.append("<account>").append(account).append("</account>");
        // The element order is sortDirection, withCover, startNumber, endNumber, which differs
        // from the field order; none of them is range-checked.
        strBuffer.append("<sortDirection>").append(sortDirection).append("</sortDirection>");
        strBuffer.append("<withCover>").append(withCover).append("</withCover>");
        strBuffer.append("<startNumber>").append(startNumber).append("</startNumber>");
        strBuffer.append("<endNumber>").append(endNumber).append("</endNumber>");
        strBuffer.append("</qryUserTagReq>");
        strBuffer.append("</qryUserTag>");
        return strBuffer.toString();
    }

}
