package com.chinamobile.mcloud.client.discovery.net.getCatalogInfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

/**
 * “发现”页栏目内容（ICatalog）请求体：account 必填
 */
public class GetCataloginfoInput extends McsInput {

    public String account;

    @Override
    public String pack() throws McsException {
        if (StringUtil.isNullOrEmpty(account)) {
            throw new McsException(McsError.IllegalInputParam, "GetCataloginfoInput pack() account is null", 0);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<ICatalog>");
        sb.append("<account>").append(account).append("</account>");
        sb.append("</ICatalog>");
        return sb.toString();
    }
}
