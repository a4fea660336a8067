/*
 * Holds an account info object, a cloud ID and a channel type as public fields that callers assign
 * directly; all three start null.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 * 描述：邀请家人参加云相册请求
 */
public class InviteFamilyMemberReq extends BaseJsonBean {

   public CommonAccountInfo commonAccountInfo;
   public String cloudID ;
   public String channelType;
}
