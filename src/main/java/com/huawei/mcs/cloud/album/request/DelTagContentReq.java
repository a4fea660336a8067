/*
 * Builds the XML body for removing contents from a tag, with the same element layout as the add
 * request but different list rules. pack runs checkInput first, so an invalid field throws
 * McsException with IllegalInputParam before any text is built.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class DelTagContentReq extends McsInput {

    public String account;
    public String tagID;
    public String tagType;
    public String[] cntList;

    /**
     * Limits: account must hold 1 to 128 chars and tagID and tagType 1 to 32 chars; cntList must
     * hold at least one entry, with no cap on the count.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        if (StringUtil.isNullOrEmpty(tagID) || tagID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "tagID is error", 0);
        }
        if (StringUtil.isNullOrEmpty(tagType) || tagType.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "tagType is error", 0);
        }
        if (cntList == null || cntList.length == 0) {
            throw new McsException(McsError.IllegalInputParam, "cntList is error", 0);
        } else {
            // Each content ID may hold at most 32 chars, e.g. a single 33-char ID rejects the
            // whole request.
            for (String item : cntList) {
                if (item.length() > 32) {
                    throw new McsException(McsError.IllegalInputParam, "cntList is error", 0);
                }
            }
        }
    }

    public String pack() throws McsException {
        checkInput();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<delTagContent>");
        buffer.append("<delTagContentReq>");
        buffer.append("<account>");
        buffer.append(account);
        buffer.append("</account>");
        buffer.append("<tagID>");
        buffer.append(tagID);
        buffer.append("</tagID>");
        buffer.append("<tagType>");
        buffer.append(tagType);
        buffer.append("</tagType>");
        // Example: {"x"} gives <cntList length="1"><string>x</string></cntList>, wrapped inside
        // delTagContentReq and delTagContent.
        buffer.append("<cntList length=\"");
        buffer.append(cntList.length);
        buffer.append("\">");
        if (cntList.length > 0) {
            for (String item : cntList) {
                buffer.append("<string>");
                buffer.append(item);
                buffer.append("</string>");
            }
        }
        buffer.append("</cntList>");
        buffer.append("</delTagContentReq>");
        buffer.append("</delTagContent>");
        return buffer.toString();
    }
}
