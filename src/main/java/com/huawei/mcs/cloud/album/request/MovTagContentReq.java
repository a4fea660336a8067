/*
 * Validates and serializes a request that moves content items between tags. checkInput enforces
 * length limits on the account, both tag IDs, both tag types and every content ID, plus a cap on
 * the list size. pack calls it first, then writes the fields and a cntList element whose length
 * attribute equals the array size.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class MovTagContentReq extends McsInput {

    public String account;

    public String oldTagID;

    public String newTagID;

    public String oldTagType;

    public String newTagType;

    /**
     * contID的数量<=200
     */
    public String[] cntList;

    public MovTagContentReq() {
    }

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        if (StringUtil.isNullOrEmpty(oldTagID) || oldTagID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "oldTagID is error", 0);
        }
        if (StringUtil.isNullOrEmpty(newTagID) || newTagID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "newTagID is error", 0);
        }
        if (StringUtil.isNullOrEmpty(oldTagType) || oldTagType.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "oldTagType is error", 0);
        }
        if (StringUtil.isNullOrEmpty(newTagType) || newTagType.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "newTagType is error", 0);
        }
        // cntList must be non-null and hold at most 200 IDs; an empty array passes and yields an
        // empty cntList.
        if (cntList == null || cntList.length > 200) {
            throw new McsException(McsError.IllegalInputParam, "cntList is error", 0);
        }
        // Each ID may be at most 32 characters, and the first over-long ID aborts the whole
        // request.
        for (String cntID : cntList) {
            if (cntID.length() > 32) {
                throw new McsException(McsError.IllegalInputParam, "cntList is error", 0);
            }
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        final StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<movTagContent>");
        strBuffer.append("<movTagContentReq>");
        strBuffer.append("<account>").append(account).append("</account>");
        // The XML pairs each tag ID with its type: old ID, old type, new ID, new type. This
        // differs from the field order.
        strBuffer.append("<oldTagID>").append(oldTagID).append("</oldTagID>");
        strBuffer.append("<oldTagType>").append(oldTagType).append("</oldTagType>");
        strBuffer.append("<newTagID>").append(newTagID).append("</newTagID>");
        strBuffer.append("<newTagType>").append(newTagType).append("</newTagType>");
        // The length attribute is the array size; for example, three IDs give length="3" followed
        // by three string entries.
        strBuffer.append("<cntList length=\"").append(cntList.length).append("\">");
        // With zero IDs the element is written as length="0" with no children.
        if (cntList.length > 0) {
            for (int i = 0; i < cntList.length; i++) {
                strBuffer.append("<string>").append(cntList[i]).append("</string>");
            }
        }
        strBuffer.append("</cntList>");
        strBuffer.append("</movTagContentReq>");
        strBuffer.append("</movTagContent>");
        return strBuffer.toString();
    }

}
