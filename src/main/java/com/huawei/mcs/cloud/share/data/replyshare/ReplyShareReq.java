/*
 * Builds the replyShare XML request that answers a share for one account. pack() rejects a null,
 * empty or over-128-character account, then writes the account, the catalog ID list, the content
 * ID list, and finally readStatus, status and replyAllFlag. Each ID list is written either as an
 * empty element or with a length attribute and one String element per ID. Unlike the channel
 * query, the account and IDs are appended exactly as given, with no CDATA wrapping.
 */
package com.huawei.mcs.cloud.share.data.replyshare;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class ReplyShareReq extends McsInput {

    private final static int MAX_LENGTH_ACCOUNT = 128;

    public String account;//订购账号

    public String[] catalogIDList;//目录 IDList

    public String[] contentIDList;// 内容IDList

    public int status;//是否接收

    public int readStatus; // 是否已读

    public int replyAllFlag;//是否应答所有

    private void checkInput() throws McsException {
        // Same inclusive 128-character limit as the other requests; a failing account throws
        // before any XML is built.
        if (StringUtil.isNullOrEmpty(account) || account.length() > MAX_LENGTH_ACCOUNT) {
            throw new McsException(McsError.IllegalInputParam,
                    "ReplyShareReq pack() account is null or error.", 0);
        }

    }

    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<replyShare>");
        sb.append("<replyShareReq>");
        sb.append("<account>");
        sb.append(account);
        sb.append("</account>");
        
        // A null or empty array gives an empty catalogIDList element. For example, {"a","b"} gives
        // a catalogIDList element with length="2" containing String elements for a and then b.
        if (CommonUtil.isStrArrayNullOrEmpty(catalogIDList)) {
            sb.append(" <catalogIDList/>");
        } else {
            sb.append("<catalogIDList length=\"");
            sb.append(catalogIDList.length + "\">");
            for (String caIDLst : catalogIDList) {
                sb.append("<String>");
                sb.append(caIDLst);
                sb.append("</String>");
            }
            sb.append("</catalogIDList>");
        }
        // Follows the same pattern as the catalog list, so the two lists are encoded
        // independently.
        if (CommonUtil.isStrArrayNullOrEmpty(contentIDList)) {
            sb.append("<contentIDList/>");
        } else {
            sb.append("<contentIDList length=\"");
            sb.append(contentIDList.length + "\">");
            for (String coIDLst : contentIDList) {
                sb.append("<String>");
                sb.append(coIDLst);
                sb.append("</String>");
            }
            sb.append("</contentIDList>");
        }
        // The three int fields are always written, even when never set, in which case they go out
        // as 0; readStatus precedes status in the output.
        sb.append("<readStatus>").append(readStatus).append("</readStatus>");
        sb.append("<status>").append(status).append("</status>");
        sb.append("<replyAllFlag>").append(replyAllFlag).append("</replyAllFlag>");
        sb.append("</replyShareReq>");
        sb.append("</replyShare>");
        return sb.toString();
    }

    @Override
    public String toString() {
        return "ReplyShareReq [account=" + account + ", catalogIDList=" + Arrays.toString(catalogIDList)
                + ", contentIDList=" + Arrays.toString(contentIDList) + ", status=" + status + ", readStatus="
                + readStatus + ", replyAllFlag=" + replyAllFlag + "]";
    }
}
