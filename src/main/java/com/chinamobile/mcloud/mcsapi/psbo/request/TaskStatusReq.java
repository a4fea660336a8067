package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;

/**
 * 查询红点（任务状态）请求：用户帐号
 */
public class TaskStatusReq extends BaseJsonBean {

    private String account;

    public void setAccount(String account) {
        this.account = account;
    }
}
