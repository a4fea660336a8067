/*
 * Holds account info, a content ID, a vote ID, an isBasedOnAccount value and a page size. There is
 * a size field but no page-number field.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

public class QueryVoteDetailReq extends BaseJsonBean {
    private CommonAccountInfo commonAccountInfo;
    private String contentID;
    /**
     * Stored as a String rather than a boolean, so whatever text the caller sets is kept as it is.
     */
    private String isBasedOnAccount;
    /**
     * Primitive int, so it reads 0 until setPageSize is called.
     */
    private int pageSize;
    private String voteID;

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public String getContentID() {
        return this.contentID;
    }

    public String getIsBasedOnAccount() {
        return this.isBasedOnAccount;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    public String getVoteID() {
        return this.voteID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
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
