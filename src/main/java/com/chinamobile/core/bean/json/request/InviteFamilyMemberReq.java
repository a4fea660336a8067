/*
 * Invites a family member, with public fields set directly. Its account type comes from the psbo
 * data package.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

public class InviteFamilyMemberReq extends BaseJsonBean{
    public CommonAccountInfo commonAccountInfo;
    public String channelType;//邀请渠道
    public String cloudID;
}
