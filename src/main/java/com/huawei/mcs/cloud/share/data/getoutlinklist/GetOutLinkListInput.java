/*
 * Checks the fields of a request for a list of outlinks and packs them into a getOutLinkLstV2 XML
 * string. pack() runs checkInput() first, so an invalid account or paging range throws before any
 * XML is built. pack() then writes the fields in a fixed order and logs the full XML at debug
 * level before returning it. linkType, srt, srtDr and qryType are not checked and are sent as they
 * are.
 */
package com.huawei.mcs.cloud.share.data.getoutlinklist;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class GetOutLinkListInput extends McsInput {
    private static final String TAG = "GetOutLinkListInput";
    /**
     * 账号名
     */
    public String account;
    /**
     * 关联类型
     */
    public int linkType;

    /**
     * 侧缘部分的组织排序方式
     */
    public int srt;
    
    /**
     * 侧缘部分的排序顺序
     */
    public int srtDr;
    
    /**
     * 开始数目
     */
    public int bNum;
    
    /**
     * 结束数目
     */
    public int eNum;
    
    /**
     * 开始时间
     */
    public String bTime;
    /**
     * 结束时间
     */
    public String eTime;
    
    /**
     * 查询类型
     */
    public int qryType;
    
    /**
     * account may have at most 128 characters; 129 is rejected.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;

    private void checkInput() throws McsException {
        // check用户名是否存在
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam, "GetOutLinkList pack() account is null or error.", 0);
        }

        // bNum must be -1 or at least 1: 0 and any value below -1 throw.
        if (bNum == 0 || bNum  < -1) {
            throw new McsException(McsError.IllegalInputParam, "GetOutLinkList pack() bNum is error.", 0);
        }

        // When bNum is -1 eNum may be anything; otherwise eNum must be at least bNum, for example
        // bNum 1 with eNum 10 passes and bNum 10 with eNum 1 throws.
        if (bNum != -1 && eNum < bNum) {
            throw new McsException(McsError.IllegalInputParam, "GetOutLinkList pack() eNum or bNum is error.", 0);
        }
    }
    
    @Override
    public String pack() throws McsException {
        
        checkInput();
        StringBuffer buffer = new StringBuffer();
        // 头信息
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // 打包头标签begin
        buffer.append("<getOutLinkLstV2>");
        buffer.append("<getOutLinkLstReq>");

        buffer.append("<account>");
        // Written as is, with no CDATA wrapping.
        buffer.append(account);
        buffer.append("</account>");
        
        buffer.append("<linkType>");
        buffer.append(linkType);
        buffer.append("</linkType>");
        
        buffer.append("<srt>");
        buffer.append(srt);
        buffer.append("</srt>");
        
        buffer.append("<srtDr>");
        buffer.append(srtDr);
        buffer.append("</srtDr>");
        
        buffer.append("<bNum>");
        buffer.append(bNum);
        buffer.append("</bNum>");
        
        buffer.append("<eNum>");
        buffer.append(eNum);
        buffer.append("</eNum>");
        
        // A null bTime is replaced on the field itself, so an empty bTime element is always
        // written and toString() afterwards shows ''.
        if (bTime == null) {
            bTime = "";
        }
        buffer.append("<bTime>");
        buffer.append(bTime);
        buffer.append("</bTime>");

        // Same handling as bTime: null becomes "" and an empty eTime element is written.
        if (eTime == null) {
            eTime = "";
        }
        buffer.append("<eTime>");
        buffer.append(eTime);
        buffer.append("</eTime>");
        
        buffer.append("<qryType>");
        buffer.append(qryType);
        buffer.append("</qryType>");

        // 打包头标签结束
        buffer.append("</getOutLinkLstReq>");
        buffer.append("</getOutLinkLstV2>");

        // Logs the whole XML, account included, with no masking.
        Logger.d(TAG, "input.pack, packedData = " + buffer.toString());
        return buffer.toString();
    }

    @Override
    public String toString() {
        return "GetOutLinkListInput{" + "account='" + account + '\'' + ", linkType=" + linkType + ", srt=" + srt
                + ", srtDr=" + srtDr + ", bNum=" + bNum + ", eNum=" + eNum + ", bTime='" + bTime + '\'' + ", eTime='"
                + eTime + '\'' + ", qryType=" + qryType + '}';
    }
}
