/*
 * Validates and serializes the parameters for deleting one user tag. pack runs checkInput first,
 * so an invalid field throws IllegalInputParam and no XML is returned. Otherwise it nests account
 * and tagID inside delUserTag and delUserTagReq elements.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class DelUserTagReq extends McsInput {

    public String account;

    public String tagID;

    public DelUserTagReq() {
    }

    private void checkInput() throws McsException {
        // account must be non-empty and at most 128 characters; a 129-character value fails here.
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        // tagID is limited to 32 characters, so a 33-character ID is rejected.
        if (StringUtil.isNullOrEmpty(tagID) || tagID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "tagID is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        final StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<delUserTag>");
        strBuffer.append("<delUserTagReq>");
        // Values are appended as given, without CDATA wrapping.
        strBuffer.append("<account>").append(account).append("</account>");
        strBuffer.append("<tagID>").append(tagID).append("</tagID>");
        strBuffer.append("</delUserTagReq>");
        strBuffer.append("</delUserTag>");
        return strBuffer.toString();
    }

}
