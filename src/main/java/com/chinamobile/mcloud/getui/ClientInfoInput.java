/*
 * Request input that turns a client's push id and device details into one rptClientId XML
 * document; pack builds the whole body as a single string, with one element per public field in a
 * fixed order.
 */
package com.chinamobile.mcloud.getui;

import android.text.TextUtils;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class ClientInfoInput extends McsInput {
    public String clientId;
    public String phone;
    /**
     * 渠道
     */
    public String channel;
    /**
     * 操作系统
     */
    public String operSys;
    /**
     * 运营商
     */
    public String operator;
    /**
     * 地域编码
     */
    public String areaCode;
    /**
     * 应用名称
     */
    public String appName;
    /**
     * 版本
     */
    public String version;

    @Override
    public String pack() throws McsException {
        // Only phone is normalised, with null or empty giving an empty element; any other null
        // field is appended as the text null, so a null channel gives <channel>null</channel>.
        return new StringBuffer()
                .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<rptClientId>")
                .append("<clientId>").append(clientId).append("</clientId>")
                .append("<phone>").append(TextUtils.isEmpty(phone) ? "" : phone).append("</phone>")
                .append("<channel>").append(channel).append("</channel>")
                .append("<operSys>").append(operSys).append("</operSys>")
                .append("<operator>").append(operator).append("</operator>")
                .append("<areaCode>").append(areaCode).append("</areaCode>")
                .append("<appName>").append(appName).append("</appName>")
                .append("<version>").append(version).append("</version>")
                .append("</rptClientId>")
                .toString();
    }
}
