/*
 * Validates and serializes a request that changes a user tag's name and description. pack calls
 * checkInput first and stops with IllegalInputParam on the first bad field. It then writes
 * account, tagID, tagName and descInfo, in that order, inside modUserTag and modUserTagReq.
 */
package com.huawei.mcs.cloud.album.request;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class ModUserTagReq extends McsInput {

    public String account;

    public String tagID;

    /**
     * 相簿标签名称
     */
    public String tagName;

    /**
     * 标签描述，不允许为空
     */
    public String descInfo;

    public ModUserTagReq() {
    }

    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        // tagID must hold 1 to 32 characters, the same rule the other tag requests use.
        if (StringUtil.isNullOrEmpty(tagID) || tagID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "tagID is error", 0);
        }
        // tagName is capped at 128 characters and descInfo at 512, and both must be non-empty; for
        // example, a 513-character description is rejected.
        if (StringUtil.isNullOrEmpty(tagName) || tagName.length() > 128) {
            throw new McsException(McsError.IllegalInputParam, "tagName is error", 0);
        }
        if (StringUtil.isNullOrEmpty(descInfo) || descInfo.length() > 512) {
            throw new McsException(McsError.IllegalInputParam, "descInfo is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        final StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("<modUserTag>");
        strBuffer.append("<modUserTagReq>");
        strBuffer.append("<account>").append(account).append("</account>");
        strBuffer.append("<tagID>").append(tagID).append("</tagID>");
        // Name and description go inside CDATA sections so characters such as < or & in free text
        // are not read as markup; account and tagID are written plainly.
        strBuffer.append("<tagName><![CDATA[").append(tagName).append("]]></tagName>");
        strBuffer.append("<descInfo><![CDATA[").append(descInfo).append("]]></descInfo>");
        strBuffer.append("</modUserTagReq>");
        strBuffer.append("</modUserTag>");
        return strBuffer.toString();
    }

}
