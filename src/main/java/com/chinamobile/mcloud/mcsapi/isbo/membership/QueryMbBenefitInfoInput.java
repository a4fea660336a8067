package com.chinamobile.mcloud.mcsapi.isbo.membership;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;

import java.util.HashMap;

/**
 * 接口QueryMbBenefitInfo入参
 */
public class QueryMbBenefitInfoInput {

    /** 账户信息 */
    public AccountInfo account;

    /** 扩展内容 */
    public HashMap<String, String> extInfo;
}
