package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

/**
 * All five fields are marked required, yet Gson omits null fields by default, so an unset one is
 * simply absent from the request body.
 */
public class QueryDynamicContentInfoReq {
    @SerializedName("contentID")
    public String contentID;	// contentID		Y		字符串类型，文件ID
    @SerializedName("dynamicID")
    public String dynamicID;	// dynamicID		Y		字符串类型，动态id
    @SerializedName("groupID")
    public String groupID;		// groupID		Y		字符串类型，圈子ID
    @SerializedName("operateAccount")
    public AccountInfo operateAccount;		// operateAccount	Y		对象，操作账户信息
    @SerializedName("pageParameter")
    public PageParameter pageParameter;		// pageParameter	Y		对象，翻页参数
}
