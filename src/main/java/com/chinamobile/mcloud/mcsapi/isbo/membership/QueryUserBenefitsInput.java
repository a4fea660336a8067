package com.chinamobile.mcloud.mcsapi.isbo.membership;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;

import java.util.HashMap;

/**
 * 接口 queryUserBenefits入参
 */
public class QueryUserBenefitsInput {

    /** 账户信息 */
    public AccountInfo account;
    /** 是否需要权益：1-需要；2-不需要 */
    public int isNeedBenefit;
    /** 扩展内容 */
    public HashMap<String, String> extInfo;

}
