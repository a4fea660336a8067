/*
 * Request body for queryMbBenefitInfo: the user's AccountInfo and an optional string-to-string map
 * of extension data.
 */
package com.huawei.mcs.cloud.membership;

import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.request.McsJsonInput;

import java.util.HashMap;

public class QueryMbBenefitInfoInput extends McsJsonInput{
    public HashMap<String, String> extInfo;	//扩展信息，key和value都是string格式

    public AccountInfo account;		//用户账号信息
}
