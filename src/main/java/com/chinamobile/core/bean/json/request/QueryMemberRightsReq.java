/*
 * Request bean for a membership-rights query, holding the account info and a photoID. Each
 * accessor stores or returns its value unchanged.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

/**
 * queryMemberRightsReq 会员权益查询请求
 *
 */
public class QueryMemberRightsReq extends BaseJsonBean {

    /**
     * 1、photoID：String，PCID
     * 
     */
    private CommonAccountInfo commonAccountInfo;
    /**
     * photoID is the only field the notes describe; the account info beside it is set through its
     * own setter.
     */
    private String photoID;

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

}
