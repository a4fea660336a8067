/*
 * Builds the addOffLineTask XML request, which carries a user's msisdn, a URL and a target
 * catalogID. pack() validates these through checkInput(), then writes a full document that starts
 * with an XML declaration. It logs that document at debug level and returns it.
 */
package com.huawei.mcs.transfer.trans.data.addofflinetask;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

/**
 * 新建离线下载输入
 */
public class AddOffLineTaskInput extends McsInput {
    private static final String TAG = "AddOffLineTaskInput";
    /**
     * 登录用户
     */
    public String msisdn;
    /**
     * 需要主机下载的URL
     */
    public String url;
    /**
     * 下载指定存放路径
     */
    public String catalogID;

    /**
     * Length ceilings used by checkInput(): 128 for msisdn, 1024 for url and 32 for catalogID.
     */
    private static final int ACCOUNT_MAXLENGHT = 128;
    private static final int URL_MAXLENGHT = 1024;
    private static final int LIST_MAXLENGHT = 32;

    /**
     * msisdn and url are required and must be non-empty. catalogID may be null or empty, but
     * otherwise it is limited to 32 characters. Each failure throws IllegalInputParam with code 0.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(msisdn) || msisdn.length() > ACCOUNT_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam,
                    "AddOffLineTask pack() msisdn is null or error.", 0);
        }
        // The 1024 limit applies to the raw url. Escaping in pack() can make it longer, since each
        // & becomes &amp;.
        if (StringUtil.isNullOrEmpty(url) || url.length() > URL_MAXLENGHT) {
            throw new McsException(McsError.IllegalInputParam,
                    "AddOffLineTask pack() url is null or error.", 0);
        }

        if (!StringUtil.isNullOrEmpty(catalogID) && (catalogID.length() > LIST_MAXLENGHT)) {
            throw new McsException(McsError.IllegalInputParam,
                    "AddOffLineTask pack() catalogID is error.", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        // 检查输入
        checkInput();

        StringBuffer input = new StringBuffer();
        input.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        input.append("<addOffLineTask>");
        input.append("<MSISDN>").append(msisdn).append("</MSISDN>");
        // Only url is escaped, with TextUtils.htmlEncode; msisdn and catalogID are appended as
        // given.
        input.append("<url>").append(TextUtils.htmlEncode(url)).append("</url>");

        // Replacing null with "" writes to the field itself, so after pack() toString shows an
        // empty catalogID instead of null.
        if (catalogID == null) {
            catalogID = "";
        }

        input.append("<catalogID>").append(catalogID).append("</catalogID>");
        input.append("</addOffLineTask>");

        Logger.d(TAG, "input.pack, packedData = " + input.toString());
        return input.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AddOffLineTaskInput [msisdn=")
          .append(msisdn).append(", url=")
          .append(url).append(", catalogID=")
          .append(catalogID)
          .append("]");
        return sb.toString();
    }

}
