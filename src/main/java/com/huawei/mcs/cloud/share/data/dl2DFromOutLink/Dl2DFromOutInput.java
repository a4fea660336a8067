/*
 * Builds the XML request that names an outbound link, a target parent directory and the file and
 * directory IDs to take from that link. pack() calls checkInput() first, so a bad account, linkID
 * or pCaID throws IllegalInputParam before anything is written. It then writes the three text
 * fields through CommonUtil.addCDATA and appends both ID lists with their sizes. Last, it logs the
 * packed body at debug level. toString() reports only account and linkID.
 */
package com.huawei.mcs.cloud.share.data.dl2DFromOutLink;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.util.List;

public class Dl2DFromOutInput extends McsInput {

    private static final String TAG = "GetOutLinkInfoInput";
    
    /** ID列表长度 */
    private static final int LIST_MAXLENGHT = 32;
    
    /** account最大长度 */
    private static final int ACCOUNT_MAXLENGHT = 128;
    
    /** 用户CloudID，必填 */
    public String account;
    
    /** 外链ID */
    public String linkID;
    
    /** 目标父目录Id */
    public String pCaID;
    
    /** 文件列表*/
    public List<String> coIDLst;
    
    /** 目录id列表 */
    public List<String> caIDLst;
    
    
    /** 检查输入 */
    private void checkInput() throws McsException {
        // The account needs 1 to 128 characters.
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() account is null or error.", 0);
        }
        
        // linkID is capped by LIST_MAXLENGHT, so it must hold 1 to 32 characters; a 33-character
        // ID throws.
        if (StringUtil.isNullOrEmpty(linkID) || linkID.length() > LIST_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() linkID is null or error.", 0);
        }
        
        // pCaID follows the same 1 to 32 character rule as linkID.
        if (StringUtil.isNullOrEmpty(pCaID) || pCaID.length() > LIST_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() pCaID is null or error.", 0);
        }
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<dl2DFromOutLink>");
        sb.append("<dl2DFromOutLinkReq>");
        sb.append("<account>").append(CommonUtil.addCDATA(account)).append("</account>");
        sb.append("<linkID>").append(CommonUtil.addCDATA(linkID)).append("</linkID>");
        sb.append("<pCaID>").append(CommonUtil.addCDATA(pCaID)).append("</pCaID>");
        

        // checkInput() does not validate either list, so both must be non-null before pack() is
        // called. The length attribute is the list size: two file IDs give length="2", and an
        // empty list gives length="0".
        sb.append("<coIDLst length=\"").append(coIDLst.size()).append("\">");
        sb.append(CommonUtil.addItemData(coIDLst));
        sb.append("</coIDLst>");
        sb.append("<caIDLst length=\"").append(caIDLst.size()).append("\">");
        sb.append(CommonUtil.addItemData(caIDLst));
        sb.append("</caIDLst>");
        
        sb.append("</dl2DFromOutLinkReq>");
        sb.append("</dl2DFromOutLink>");
        
        // The full packed body, account included, goes to the debug log.
        Logger.d(TAG, "input.pack, packedData = " + sb.toString());
        return sb.toString();
    }
    
    @Override
    public String toString() {
        return "GetOutLinkInfoInput [account=" + account + ", linkID=" + linkID + "]";
    }
}
