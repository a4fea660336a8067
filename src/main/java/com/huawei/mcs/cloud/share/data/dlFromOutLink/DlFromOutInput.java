/*
 * Builds the XML request for the file stream of an outbound link, naming the account, the link and
 * the wanted file and directory IDs. pack() runs checkInput() first. It then writes account and
 * linkID through CommonUtil.addCDATA, appends both ID lists with their sizes and logs the result
 * at debug level.
 */
package com.huawei.mcs.cloud.share.data.dlFromOutLink;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.List;

/**
 * 获取文件流协议输入实体
 */
public class DlFromOutInput extends McsInput {

    private static final String TAG = "DlFromOutInput";
    
    /** ID列表长度 */
    private static final int LIST_MAXLENGHT = 32;
    
    /** account最大长度 */
    private static final int ACCOUNT_MAXLENGHT = 128;
    
    /** 用户CloudID，必填 */
    public String account;
    
    /** 外链ID */
    public String linkID;
    
    /** 文件id列表*/
    public List<String> coIDLst;
    
    /** 目录id列表 */
    public List<String> caIDLst;
    
    
    /** 检查输入 */
    private void checkInput() throws McsException {
        // The account must hold 1 to 128 characters.
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() account is null or error.", 0);
        }
        
        // linkID uses the LIST_MAXLENGHT limit, so 1 to 32 characters pass. No target directory is
        // checked in this request.
        if (StringUtil.isNullOrEmpty(linkID) || linkID.length() > LIST_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() linkID is null or error.", 0);
        }
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<dlFromOutLink>");
        sb.append("<dlFromOutLinkReq>");
        sb.append("<account>").append(CommonUtil.addCDATA(account)).append("</account>");
        sb.append("<linkID>").append(CommonUtil.addCDATA(linkID)).append("</linkID>");
        // Neither list is checked, so both must be non-null before pack() is called. Each list
        // becomes a length attribute holding its size, followed by the items from
        // CommonUtil.addItemData; an empty directory list, for example, gives length="0".
        sb.append("<coIDLst length=\"").append(coIDLst.size()).append("\">");
        sb.append(CommonUtil.addItemData(coIDLst));
        sb.append("</coIDLst>");
        sb.append("<caIDLst length=\"").append(caIDLst.size()).append("\">");
        sb.append(CommonUtil.addItemData(caIDLst));
        sb.append("</caIDLst>");
        
        sb.append("</dlFromOutLinkReq>");
        sb.append("</dlFromOutLink>");
        
        // The logged copy holds the account and all IDs unmasked.
        Logger.d(TAG, "input.pack, packedData = " + sb.toString());
        return sb.toString();
    }
    
    @Override
    public String toString() {
        return "GetOutLinkInfoInput [account=" + account + ", linkID=" + linkID + "]";
    }
}
