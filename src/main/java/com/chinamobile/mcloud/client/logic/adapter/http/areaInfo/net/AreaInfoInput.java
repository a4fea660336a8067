/*
 * Builds the XML body of a getAreaInfo request for exactly one user. pack first runs checkInput,
 * which throws McsException with IllegalInputParam when name or user_type is null or empty. It
 * then concatenates a fixed envelope around one user element, appending both values exactly as
 * given.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.areaInfo.net;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class AreaInfoInput extends McsInput {
    public String name;
    public String user_type;
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(name)) {
            throw new McsException(McsError.IllegalInputParam, "BuyProductReq pack() name is null", 0);
        }
        if (StringUtil.isNullOrEmpty(user_type)) {
            throw new McsException(McsError.IllegalInputParam, "BuyProductReq pack() user_type is null", 0);
        }
    }


    @Override
    public String pack() throws McsException {
        // Must run before any output so that an invalid input produces no partial body.
        checkInput();
        StringBuffer sb = new StringBuffer();
        sb.append("<?xml version='1.0' encoding='utf-8'?>");
        sb.append("<getAreaInfo>");
        sb.append("<userList length=\"1\">");
        sb.append("<user>");
        // For example, name "a" and user_type "1" give
        // <user><name>a</name><user_type>1</user_type></user> inside userList.
        sb.append("<name>").append(name).append("</name>");
        sb.append("<user_type>").append(user_type).append("</user_type>");
        sb.append("</user>");
        sb.append("</userList>");
        sb.append("</getAreaInfo>");
        return sb.toString();
    }
}
