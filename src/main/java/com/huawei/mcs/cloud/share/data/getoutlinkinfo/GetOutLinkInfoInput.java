/*
 * Checks the fields of a request for outlink details and packs them into a getOutLinkInfoV3 XML
 * string. The string fields go through CommonUtil.addCDATA and the number fields are written
 * directly. pack() runs checkInput() first, then logs the XML at debug level with the password
 * text masked, then returns the unmasked XML.
 */
package com.huawei.mcs.cloud.share.data.getoutlinkinfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class GetOutLinkInfoInput extends McsInput {
    private static final String TAG = "GetOutLinkInfoInput";
    /**
     * 账号名
     */
    public String account;

    /**
     * 关联标识
     */
    public String linkID;

    /**
    * 密码
    */
    public String passwd;

    /**
     * 父目录的ID
     */
    public String pCaID;

    /**
     * 侧缘部分的组织排序方式
     */
    public int caSrt;

    /**
     * 核心部分的组织排序方式
     */
    public int coSrt;

    /**
     * 侧缘部分的排序顺序
     */
    public int srtDr;

    /**
     * 开始数目 注：-1表示取全部
     */
    public int bNum;

    /**
     * 结束数目
     */
    public int eNum;

    /**
     * account may have at most 128 characters.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;
    /**
     * Despite its name, this limit is applied to linkID: 32 characters pass, 33 are rejected.
     */
    private static final int LIST_MAXLENGHT = 32;

    private void checkInput() throws McsException {
        // check用户名是否存在
        if (StringUtil.isNullOrEmpty(account) || account.length() > ACCOUNT_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() account is null or error.", 0);
        }

        // linkID must be non-empty and at most 32 characters long.
        if (StringUtil.isNullOrEmpty(linkID) || linkID.length() > LIST_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() linkID is null or error.", 0);
        }

        // pCaID must be non-empty; no length limit is checked.
        if (StringUtil.isNullOrEmpty(pCaID)) {
            throw new McsException(McsError.IllegalInputParam, "MgtVirDirInfo pack() pCaID is null or error.", 0);
        }

        // Only -1 or values of 1 and above pass: 0 and -2 both throw.
        if (bNum == 0 || bNum < -1) {
            throw new McsException(McsError.IllegalInputParam, "GetOutLinkList pack() bNum is error.", 0);
        }

        // When bNum is -1 eNum is not checked; otherwise eNum must not be below bNum, so bNum 1
        // with eNum 20 passes and bNum 5 with eNum 3 throws.
        if (bNum != -1 && eNum < bNum) {
            throw new McsException(McsError.IllegalInputParam, "GetOutLinkList pack() eNum or bNum is error.", 0);
        }
    }

    @Override
    public String pack() throws McsException {

        checkInput();

        StringBuffer buffer = new StringBuffer();
        //头信息
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // 打包头标签begin
        buffer.append("<getOutLinkInfoV3>");

        buffer.append("<getOutLinkInfoReq>");

        buffer.append("<account>");
        buffer.append(CommonUtil.addCDATA(account));
        buffer.append("</account>");

        buffer.append("<linkID>");
        buffer.append(CommonUtil.addCDATA(linkID));
        buffer.append("</linkID>");

        buffer.append("<passwd>");
        buffer.append(CommonUtil.addCDATA(passwd));
        buffer.append("</passwd>");

        buffer.append("<pCaID>");
        buffer.append(CommonUtil.addCDATA(pCaID));
        buffer.append("</pCaID>");

        buffer.append("<caSrt>");
        buffer.append(caSrt);
        buffer.append("</caSrt>");

        buffer.append("<coSrt>");
        buffer.append(coSrt);
        buffer.append("</coSrt>");

        buffer.append("<srtDr>");
        buffer.append(srtDr);
        buffer.append("</srtDr>");

        buffer.append("<bNum>");
        buffer.append(bNum);
        buffer.append("</bNum>");

        buffer.append("<eNum>");
        buffer.append(eNum);
        buffer.append("</eNum>");

        // 打包头标签结束
        buffer.append("</getOutLinkInfoReq>");
        buffer.append("</getOutLinkInfoV3>");
        // 日志中不输出密码
        String packedData = buffer.toString();
        // Each occurrence of the passwd text in the log copy is replaced with ******; a short
        // password such as "1" would also mask every other "1" in the logged XML, including digits
        // of caSrt or bNum.
        Logger.d(TAG, "input.pack, packedData = "
                + (StringUtil.isNullOrEmpty(passwd) ? packedData : packedData.replace(passwd, "******")));
        // Builds a fresh string from the buffer, so the caller gets the unmasked XML, not the log
        // copy.
        return buffer.toString();
    }

    @Override
    public String toString() {
        return "GetOutLinkInfoInput [account=" + account + ", linkID=" + linkID + ", passwd=" + passwd + ", pCaID="
                + pCaID + ", caSrt=" + caSrt + ", coSrt=" + coSrt + ", srtDr=" + srtDr + ", bNum=" + bNum + ", eNum="
                + eNum + "]";
    }
}
