package com.chinamobile.mcloud.client.logic.leaveMessage.bean;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;

/**
 * 留言（语音信箱）取 token 的请求参数，uid 为本机号码
 */
public class GetLeaveMsgTokenInput {

    public String uid;

    /**
     * 例：uid 为 "13800000000" 时为 &lt;GetTokenReq&gt;&lt;uid&gt;13800000000&lt;/uid&gt;&lt;/GetTokenReq&gt;
     */
    public String pack() throws McsException {
        if (uid == null || uid.length() == 0) {
            throw new McsException(McsError.IllegalInputParam, "GetLeaveMsgTokenInput pack() uid is null.", 0);
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<GetTokenReq>");
        sb.append("<uid>").append(uid).append("</uid>");
        sb.append("</GetTokenReq>");
        return sb.toString();
    }
}
