package com.chinamobile.mcloud.client.discovery.net.iReportClick;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * 广告点击上报（IReportClick）请求体：account、advId 必填
 */
public class IReportClickInput extends McsInput {

    public String account;

    public String advId;

    public String adposId;

    @Override
    public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(account) || StringUtil.isNullOrEmpty(advId)) {
            throw new McsException(McsError.IllegalInputParam, "IReportClickInput pack() account or advId is null", 0);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<IReportClick>");
        sb.append("<account>").append(account).append("</account>");
        sb.append("<advId>").append(advId).append("</advId>");
        if (!StringUtil.isNullOrEmpty(adposId)) {
            sb.append("<adposId>").append(adposId).append("</adposId>");
        }
        sb.append("</IReportClick>");
        return sb.toString();
    }
}
