/*
 * Validates and serializes a paged query for the contents of one tag. checkInput checks only the
 * lengths of account, tagID and tagType. pack then writes those strings followed by startNumber,
 * endNumber and sortDirection.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QryTagContentReq extends McsInput {

    public String account;

    public String tagID;

    public String tagType;

    public int startNumber;

    public int endNumber;

    public int sortDirection;

    public QryTagContentReq() {
    }

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        // tagID must be 1 to 32 characters, so a 33-character ID throws.
        if (StringUtil.isNullOrEmpty(tagID) || tagID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "tagID is error", 0);
        }
        // tagType follows the same 1 to 32 character rule as tagID.
        if (StringUtil.isNullOrEmpty(tagType) || tagType.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "tagType is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        final StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<qryTagContent>");
        strBuffer.append("<qryTagContentReq>");
        strBuffer.append("<account>").append(account).append("</account>");
        strBuffer.append("<tagID>").append(tagID).append("</tagID>");
        strBuffer.append("<tagType>").append(tagType).append("</tagType>");
        // The three integers are not range-checked; each is written as decimal text and is 0 if
        // never set.
        strBuffer.append("<startNumber>").append(startNumber).append("</startNumber>");
        strBuffer.append("<endNumber>").append(endNumber).append("</endNumber>");
        strBuffer.append("<sortDirection>").append(sortDirection).append("</sortDirection>");
        strBuffer.append("</qryTagContentReq>");
        strBuffer.append("</qryTagContent>");
        return strBuffer.toString();
    }

}
