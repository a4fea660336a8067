/*
 * Builds the XML request that lists the contents of an outbound link: account, link ID, optional
 * password, the directory to list, three sort settings and a numbered range. pack() calls
 * checkInput() first, so any rule break throws IllegalInputParam before the body is built. It
 * writes the text fields through CommonUtil.addCDATA and the int fields as plain numbers. It then
 * logs the body with the password element replaced by *** and returns the unmasked text.
 */
package com.huawei.mcs.cloud.share.data.getOutLinkGeneral;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * 获取外链内容简洁版请求
 */
public class GetOutLinkInfoInput extends McsInput {

    private static final String TAG = "GetOutLinkInfoInput";
    
    /** ID列表长度 */
    private static final int LIST_MAXLENGHT = 32;
    
    /** account最大长度 */
    private static final int ACCOUNT_MAXLENGHT = 128;
    
    /** 用户CloudID，必填 */
    public String account;
    
    /** 外链ID，必填 */
    public String linkID;
    
    /** 用户设置的密码(选填) */
    public String passwd;
    
    /** 分享根目录:如传C00C，列AD大CoA总览，列出当前目录下所有目录和文件 */
    public String pCaID;
    
    /** 请求目录开始编号 */
    public int caSrt;
    /** 请求文件开始编号 */
    public int coSrt;
    /** 请求目录位置菜单 */
    public int srtDr;
    /** 开始编号(此处传-1，则后面字段无效，获取所有内容) */
    public int bNum;
    
    /** 结束编号 */
    public int eNum;
    
    /** 检查输入 */
    private void checkInput() throws McsException {
        // The account must hold 1 to 128 characters.
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() account is null or error.", 0);
        }
        
        // linkID is capped by LIST_MAXLENGHT, so 1 to 32 characters pass.
        if (StringUtil.isNullOrEmpty(linkID) || linkID.length() > LIST_MAXLENGHT)
        {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() linkID is null or error.", 0);
        }
        // pCaID only has to be non-empty; no length cap applies to it here.
        if (StringUtil.isNullOrEmpty(pCaID))
        {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() pCaID is null or error.", 0);
        }
        // bNum must be -1 or at least 1: 0 and -2 throw, while -1 and 5 pass.
        if (0 == bNum || bNum < -1)
        {
            throw new McsException(McsError.IllegalInputParam, "GetOutLinkList pack() bNum is error.", 0);
        }
        // The range is checked only when bNum is not -1. bNum=1 with eNum=20 passes, and bNum=5
        // with eNum=3 throws. With bNum=-1, any eNum is accepted, and eNum equal to bNum is
        // allowed.
        if (-1 != bNum && eNum < bNum)
        {
            throw new McsException(McsError.IllegalInputParam, "GetOutLinkList pack() eNum or bNum is error.", 0);
        }
    }
    
    @Override
    public String pack() throws McsException {
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getOutLinkGeneral>");
        sb.append("<getOutLinkGeneralReq>");
        sb.append("<account>").append(CommonUtil.addCDATA(account)).append("</account>");
        sb.append("<linkID>").append(CommonUtil.addCDATA(linkID)).append("</linkID>");
        sb.append("<passwd>").append(CommonUtil.addCDATA(passwd)).append("</passwd>");
        sb.append("<pCaID>").append(CommonUtil.addCDATA(pCaID)).append("</pCaID>");
        // caSrt, coSrt and srtDr have no range check and are sent exactly as set, 0 by default.
        sb.append("<caSrt>").append(caSrt).append("</caSrt>");
        sb.append("<coSrt>").append(coSrt).append("</coSrt>");
        sb.append("<srtDr>").append(srtDr).append("</srtDr>");
        sb.append("<bNum>").append(bNum).append("</bNum>");
        sb.append("<eNum>").append(eNum).append("</eNum>");
        sb.append("</getOutLinkGeneralReq>");
        sb.append("</getOutLinkGeneral>");
        // the link password is masked before logging
        Logger.d(TAG, "input.pack, packedData = " + sb.toString().replace(
                "<passwd>" + CommonUtil.addCDATA(passwd) + "</passwd>", "<passwd>***</passwd>"));
        // Masking works by replacing the exact CDATA-wrapped fragment written for passwd, so it
        // only affects the logged copy; the returned body still carries the real password.
        return sb.toString();
    }
    
    @Override
    public String toString() {
        return "GetOutLinkInfoInput [account=" + account + ", linkID=" + linkID + ", passwd=" + passwd + ", " +
        		"pCaID=" + pCaID + ", caSrt=" + caSrt + ", coSrt=" + coSrt + ", srtDr=" + srtDr +
        		", bNum=" + bNum + ", eNum=" + eNum + "]";
    }
}
