/*
 * Request body for queryUserBenefits: the account, an optional string map of extension data, and
 * isNeedBenefit, where 1 asks for benefit details and 0 does not.
 */
package com.huawei.mcs.cloud.membership;

import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.request.McsJsonInput;

import java.util.HashMap;

public class QueryUserBenefitsInput extends McsJsonInput{
    public HashMap<String, String> extInfo;	//扩展信息，key和value都是string格式

    public AccountInfo account;		//用户账号信息

    public int isNeedBenefit;	//是否需要查询权益信息：0-不需要 1-需要
}
