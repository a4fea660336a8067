package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 意见反馈请求：用户认证信息与反馈内容
 */
public class FeedbackReq extends BaseJsonBean {

    private CommonAccountInfo commonAccountInfo;

    private String advice;

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }
}
