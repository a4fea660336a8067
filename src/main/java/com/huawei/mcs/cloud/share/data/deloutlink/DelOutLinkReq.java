/*
 * Builds the XML body of a request that deletes one or more outbound links of an account. pack()
 * runs checkInput() first, so bad input throws an IllegalInputParam McsException before any text
 * is built. Only after that does it write the delOutLink/delOutLinkReq envelope, with the account
 * and one item element per link ID.
 */
package com.huawei.mcs.cloud.share.data.deloutlink;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 删除外链请求类
 */
public class DelOutLinkReq extends McsInput {
    /** 每次删除外链最多个数 */
    private static final int LIST_MAXLENGHT = 50;
    /** account最大长度 */
    private static final int ACCOUNT_MAXLENGHT = 128;
    
    /** 用户CloudID，必填 */
    public String account;
    
    /** 外链ID */
    public String[] linkIDs;
    
    /** 检查输入 */
    private void checkInput() throws McsException {
        
        // The account must hold 1 to 128 characters; a 129-character account throws here.
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "DelOutLink pack() Account is null or error.", 0);
        }
        
        // Null and zero-length arrays both throw, so a packed request names at least one link.
        if (linkIDs == null || linkIDs.length < 1)
        {
            throw new McsException(McsError.IllegalInputParam, "DelOutLink pack() LinkIDs is null.", 0);
        }
        
        // The upper bound is inclusive: 50 IDs pass and 51 throw.
        if (linkIDs.length > LIST_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "DelOutLink pack() LinkIDs is more than "
                    + LIST_MAXLENGHT + ".", 0);
        }
    }
    
    /** 拼装报文 */
    @Override
    public String pack() throws McsException {
        checkInput();
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<delOutLink>");
        sb.append("<delOutLinkReq>");
        sb.append("<account>").append(account).append("</account>");
        // The length attribute is the array size, so three IDs give length= '3' followed by three
        // item elements; each ID is appended as given, with no CDATA wrapping.
        sb.append("<linkIDs length= '").append(linkIDs.length).append("'>");
        for (String linkID : linkIDs)
        {
            sb.append("<item>").append(linkID).append("</item>");
        }
        sb.append("</linkIDs>");
        sb.append("</delOutLinkReq>");
        sb.append("</delOutLink>");
        
        return sb.toString();
    }
}
