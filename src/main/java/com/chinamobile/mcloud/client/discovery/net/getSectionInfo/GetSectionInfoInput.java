package com.chinamobile.mcloud.client.discovery.net.getSectionInfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * “发现”页栏目（ISection）请求体：account 必填；省、地市编码为空时按 -1 发送，version 为空时不写
 */
public class GetSectionInfoInput extends McsInput {

    public String account;

    public String areaCode;

    public String provCode;

    public String version;

    @Override
    public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "GetSectionInfoInput pack() account is null", 0);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<ISection>");
        sb.append("<account>").append(account).append("</account>");
        sb.append("<provCode>").append(StringUtil.isNullOrEmpty(provCode) ? "-1" : provCode).append("</provCode>");
        sb.append("<areaCode>").append(StringUtil.isNullOrEmpty(areaCode) ? "-1" : areaCode).append("</areaCode>");
        if (!StringUtil.isNullOrEmpty(version)) {
            sb.append("<version>").append(version).append("</version>");
        }
        sb.append("</ISection>");
        return sb.toString();
    }
}
