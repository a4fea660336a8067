package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

/**
 * 内容审核请求：待审核的文字
 */
public class ContentReviewReq extends BaseJsonBean {

    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
