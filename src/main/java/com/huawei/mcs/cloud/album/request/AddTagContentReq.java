/*
 * Builds the XML body for adding contents to a tag. pack first runs checkInput, so any broken rule
 * throws McsException with IllegalInputParam before any text is produced. It then writes account,
 * tagID, tagType and the content IDs in that order.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class AddTagContentReq extends McsInput {

    public String account;
    public String tagID;
    public String tagType;
    public String[] cntList;

    /**
     * Limits: account must hold 1 to 128 chars, tagID and tagType 1 to 32 chars, and cntList must
     * be non-null with at most 200 entries; an empty array passes.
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
        if (cntList == null || cntList.length > 200) {
            throw new McsException(McsError.IllegalInputParam, "cntList is error", 0);
        }
    }

    public String pack() throws McsException {
        checkInput();
        StringBuffer buffer = new StringBuffer();
        buffer.append("<addTagContent>");
        buffer.append("<addTagContentReq>");
        buffer.append("<account>");
        buffer.append(account);
        buffer.append("</account>");
        buffer.append("<tagID>");
        buffer.append(tagID);
        buffer.append("</tagID>");
        buffer.append("<tagType>");
        buffer.append(tagType);
        buffer.append("</tagType>");
        // The length attribute repeats the entry count, e.g. {"a","b"} gives <cntList
        // length="2"><string>a</string><string>b</string></cntList>, and an empty array gives
        // length="0" with no children.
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
        buffer.append("</addTagContentReq>");
        buffer.append("</addTagContent>");
        return buffer.toString();
    }
}
