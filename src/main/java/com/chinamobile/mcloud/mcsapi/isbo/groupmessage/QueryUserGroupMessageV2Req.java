/*
 * Second form of the user group message query request, adding filters for catalog, validity,
 * message types, group, audit state and extension data on top of paging, accounts, time window and
 * read state.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupmessage;

import com.chinamobile.mcloud.mcsapi.commondata.PageParameter;
import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.chinamobile.mcloud.mcsapi.isbo.common.NamedParameterList;
import com.chinamobile.mcloud.mcsapi.isbo.common.ReserveFields;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QueryUserGroupMessageV2Req {
    @SerializedName("pageParameter")
    public PageParameter pageParameter;

    @SerializedName("relationAccountInfo")
    public AccountInfo relationAccountInfo;

    @SerializedName("operateAccountInfo")
    public AccountInfo operateAccountInfo;

    /**
     * msgCatalog, isValid and auditStatus are boxed Integer here, not text as in
     * QueryMessageCntInput, so a filter can stay null, which Gson leaves out of the JSON by
     * default.
     */
    @SerializedName("msgCatalog")
    public Integer msgCatalog;

    @SerializedName("beginTime")
    public String beginTime;

    @SerializedName("endTime")
    public String endTime;

    @SerializedName("isRead")
    public String isRead;

    @SerializedName("isValid")
    public Integer isValid;

    /**
     * Takes several type codes at once; null leaves the key out under Gson's default settings.
     */
    @SerializedName("msgTypeList")
    public List<Integer> msgTypeList;

    @SerializedName("groupID")
    public String groupID;

    @SerializedName("auditStatus")
    public Integer auditStatus;

    @SerializedName("extInfo")
    public NamedParameterList extInfo;

    @SerializedName("reserveField")
    public ReserveFields reserveField;
}
