/*
 * Request payload for listing a user's dynamic records: it combines operating account, group,
 * creator, paging, a content limit and a begin/end time pair, exposes plain getters and setters
 * over the public fields, and pack() serializes all of them through GsonParser.
 */
package com.huawei.mcs.cloud.groupshare.groupNewsRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryUserDynamicInfoReq extends McsInput {


    @SerializedName("operateAccount") public AccountInfo operateAccount;
    @SerializedName("groupID") public String groupID;
    @SerializedName("pageParameter") public PageParameter pageParameter;
    /**
     * createUser is its own AccountInfo, set independently of operateAccount.
     */
    @SerializedName("createUser") public AccountInfo createUser;
    /**
     * A primitive int, so it is 0 until set and is never null when packed.
     */
    @SerializedName("contentLimitCount") public int contentLimitCount;
    @SerializedName("endTime") public String endTime;
    /**
     * Both times are kept as Strings, so no date conversion happens in this class.
     */
    @SerializedName("beginTime") public String beginTime;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }

    /**
     * The accessors below read and write the public fields directly, so setting a field or calling
     * its setter has the same effect.
     */
    public String getBeginTime() {
        return beginTime;
    }

    public int getContentLimitCount() {
        return contentLimitCount;
    }

    public AccountInfo getCreateUser() {
        return createUser;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGroupID() {
        return groupID;
    }

    public AccountInfo getOperateAccount() {
        return operateAccount;
    }

    public PageParameter getPageParameter() {
        return pageParameter;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setContentLimitCount(int contentLimitCount) {
        this.contentLimitCount = contentLimitCount;
    }

    public void setCreateUser(AccountInfo createUser) {
        this.createUser = createUser;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setOperateAccount(AccountInfo operateAccount) {
        this.operateAccount = operateAccount;
    }

    public void setPageParameter(PageParameter pageParameter) {
        this.pageParameter = pageParameter;
    }
}
