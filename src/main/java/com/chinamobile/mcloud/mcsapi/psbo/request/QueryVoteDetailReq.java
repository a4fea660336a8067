/*
 * Request for vote details. It carries account info, a vote ID, a content ID, an account-based
 * flag kept as a String, and a page size.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

/**
 *
 *投票详情
 */
public class QueryVoteDetailReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String voteID;

    public String getContentID() {
        return contentID;
    }

    private String contentID;
    private String isBasedOnAccount;
    /**
     * Primitive int, so a page size that was never set reads as 0 rather than null.
     */
    private int pageSize;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getVoteID() {
        return voteID;
    }

    /**
     * Returned exactly as set, since no parsing into a boolean happens here.
     */
    public String getIsBasedOnAccount() {
        return isBasedOnAccount;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID){
        this.contentID=contentID;
    }

    public void setIsBasedOnAccount(String isBasedOnAccount) {
        this.isBasedOnAccount = isBasedOnAccount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setVoteID(String voteID) {
        this.voteID = voteID;
    }
}
