/*
 * Builds the XML request for querying a user's authorized devices. checkInput() requires msisdn
 * before pack() writes anything. msisdn and deviceID are always emitted. queryType is derived from
 * whether authRecordID is set, and the queryType and authStatus fields are not written.
 */
package com.huawei.mcs.cloud.setting.data.getUserAuthDevInfo;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 
 * 
 * 查询用户授权设备信息的请求参数
 * 
 */
public class GetUserAuthDevInfoReq extends McsInput {
    /**
     * 手机号码
     */
    public String msisdn;

    /**
     * 授权设备ID
     */
    public String deviceID;

    /**
     * 
     * 查询类型 0:未指定授权记录ID 1:根据授权记录ID查询
     */
    public Integer queryType;

    /**
     * 授权记录ID
     */
    public String authRecordID;

    /**
     * 授权状态
     */
    public String authStatus;

    /**
     * 校验传入接口的参数信息
     * 
     * @throws McsException
     */
    private void checkInput() throws McsException {
        // Only msisdn is validated, so a null or empty msisdn throws IllegalInputParam and no XML
        // is built.
        if (StringUtil.isNullOrEmpty(msisdn)) {
            throw new McsException(McsError.IllegalInputParam, "GetUserAuthDevInfoReq pack() msisdn is null", 0);
        }
    }

    /**
     * 打包xml请求参数
     */
    @Override
    public String pack() throws McsException {

        checkInput();

        StringBuffer strBuf = new StringBuffer();
        // The declaration uses single quotes and lowercase utf-8, and the body is wrapped in a
        // bare root element.
        strBuf.append("<?xml version='1.0' encoding='utf-8'?>");
        strBuf.append("<root>");
        strBuf.append("<msisdn>");
        strBuf.append(msisdn);
        strBuf.append("</msisdn>");
        strBuf.append("<deviceID>");
        strBuf.append(deviceID);
        strBuf.append("</deviceID>");

        // For example, authRecordID "R1" writes <authRecordID>R1</authRecordID> followed by
        // <queryType>1</queryType>. A null or empty ID omits that element and writes queryType 0.
        if (!TextUtils.isEmpty(authRecordID)) {
            strBuf.append("<authRecordID>");
            strBuf.append(authRecordID);
            strBuf.append("</authRecordID>");

            strBuf.append("<queryType>");
            strBuf.append(1);
            strBuf.append("</queryType>");
        } else {
            strBuf.append("<queryType>");
            strBuf.append(0);
            strBuf.append("</queryType>");
        }

        strBuf.append("</root>");

        return strBuf.toString();
    }
}
