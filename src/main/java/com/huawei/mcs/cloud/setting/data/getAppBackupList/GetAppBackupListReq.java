/*
 * Builds the XML body of a getAppBackupList request from account, client identification, filter,
 * sort, range and sync fields. pack calls checkInput first, so an invalid object throws
 * McsException before any XML is produced. Otherwise every field is written, in declaration order,
 * inside getAppBackupList/getAppBackupListReq.
 */
package com.huawei.mcs.cloud.setting.data.getAppBackupList;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class GetAppBackupListReq extends McsInput {
    public String account;
    public int os;
    public String userAgent;
    public String ua;
    public int state;
    public int srt;
    public int srtDr;
    public int bNum;
    public int eNum;
    public int sync;


    /**
     * account, userAgent and ua must be non-empty, and the range must not be reversed. os, state,
     * srt, srtDr and sync are never checked, so an unset one is written as 0.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "account is null or empty", 0);
        }

        if (StringUtil.isNullOrEmpty(userAgent)) {
            throw new McsException(McsError.IllegalInputParam, "userAgent is null or empty", 0);
        }

        if (StringUtil.isNullOrEmpty(ua)) {
            throw new McsException(McsError.IllegalInputParam, "ua is null or empty", 0);
        }

        // Equal bounds pass: bNum=5 and eNum=5 are accepted, while bNum=1 with eNum=0 throws.
        if (eNum < bNum) {
            throw new McsException(McsError.IllegalInputParam, "eNum can not be smaller than bNum", 0);
        }
    }


    @Override
    public String pack() throws McsException {
        checkInput();

        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<getAppBackupList>");
        sb.append("<getAppBackupListReq>");
        sb.append("<account>").append(account).append("</account>");
        sb.append("<os>").append(os).append("</os>");
        // Only userAgent goes through CommonUtil.addCDATA. ua and every other field is appended
        // exactly as held.
        sb.append("<userAgent>").append(CommonUtil.addCDATA(userAgent)).append("</userAgent>");
        sb.append("<ua>").append(ua).append("</ua>");
        sb.append("<state>").append(state).append("</state>");
        sb.append("<srt>").append(srt).append("</srt>");
        sb.append("<srtDr>").append(srtDr).append("</srtDr>");
        sb.append("<bNum>").append(bNum).append("</bNum>");
        sb.append("<eNum>").append(eNum).append("</eNum>");
        sb.append("<sync>").append(sync).append("</sync>");
        sb.append("</getAppBackupListReq>");
        sb.append("</getAppBackupList>");
        return sb.toString();
    }

}
