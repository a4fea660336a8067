/*
 * Paged request for the users with the latest dynamics in one group, identified by groupID and
 * sent on behalf of operateAccount.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class QueryGroupLatestDynamicUserReq {
    @SerializedName("groupID")
    public String groupID;        // groupID			字符串。圈子ID
    @SerializedName("operateAccount")
    public AccountInfo operateAccount;        // operateAccount		操作账号
    @SerializedName("pageParameter")
    public PageParameter pageParameter;    // pageParameter		对象。翻页参数
}
