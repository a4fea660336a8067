/*
 * Builds the XML request body for querying the accounts tied to an outgoing link over a range
 * given by bNum and eNum. checkInput() requires account and linkID to be non-empty and no longer
 * than 128 characters, and throws McsException with IllegalInputParam otherwise. pack() then
 * writes the elements in the order account, bNum, linkID, eNum. It logs the result at debug level
 * before returning it.
 */
package com.huawei.mcs.cloud.share.data.queryOutLinkFriendList;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class QueryOutLinkFriendListInput extends McsInput {

    private static final String TAG = "QueryOutLinkFriendListInput";

    private static final int ACCOUNT_MAXLENGHT = 128;

    private static final int LIST_MAXLENGHT = 32;


    public String account;
    public String linkID;
    public int bNum;
    public int eNum;

    private void checkInput() throws McsException {

        // The same 128-character limit applies to both account and linkID, so 128 passes and 129
        // throws.
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() account is null or error.", 0);
        }
        if (StringUtil.isNullOrEmpty(linkID) || linkID.length() > ACCOUNT_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() linkID is null or error.", 0);
        }

    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer packedData = new StringBuffer();
        packedData.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        packedData.append("<queryOutLinkFriendList>");
        packedData.append("<queryOutLinkFriendListReq>");
        // Only the account is wrapped by CommonUtil.addCDATA; linkID and the numbers are appended
        // as plain text.
        packedData.append("<account>").append(CommonUtil.addCDATA(account)).append("</account>");
        // bNum and eNum are not validated, so any int, including 0 or a begin value above the end
        // value, is sent as given.
        packedData.append("<bNum>").append(bNum).append("</bNum>");
        packedData.append("<linkID>").append(linkID).append("</linkID>");
        packedData.append("<eNum>").append(eNum).append("</eNum>");
        packedData.append("</queryOutLinkFriendListReq>");
        packedData.append("</queryOutLinkFriendList>");
        Logger.d(TAG, "input.pack, packedData = " + packedData.toString());
        return packedData.toString();
    }

    @Override
    public String toString() {
        return "QueryOutLinkFriendListInput{" +
                "account='" + account + '\'' +
                ", linkID='" + linkID + '\'' +
                ", bNum=" + bNum +
                ", eNum=" + eNum +
                '}';
    }
}
