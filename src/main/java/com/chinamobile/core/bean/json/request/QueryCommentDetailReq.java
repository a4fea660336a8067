/*
 * Holds a paged comment-detail query: a comment ID, a content ID, an account-based flag, account
 * info and page info, each behind a plain getter and setter. Nothing ties the IDs together, so a
 * caller may set either, both or neither.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

/**
 * 查询评论详情.
 * 
 */
public class QueryCommentDetailReq extends BaseJsonBean {
    // 评论列表查询接口，查询每条内容下的评论总数，最近评论的一条内容的评论ID信息、内容ID查看最近评论的一条的详情及回复信息。

    private String isBasedOnAccount;// =1表示使用用户账户信息来查询

    private String commentID;// 评论ID
    private String contentID;// 内容ID
    private CommonAccountInfo commonAccountInfo;
    /**
     * No default page is set, so it is null until setPageInfo is called.
     */
    private PageInfo pageInfo;

    public String getCommentID() {
        return commentID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public String getContentID() {
        return contentID;
    }

    public String getIsBasedOnAccount() {
        return isBasedOnAccount;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommonAccountInfo(
            CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    /**
     * Takes any string; the class does not limit it to "1" or empty.
     */
    public void setIsBasedOnAccount(String isBasedOnAccount) {
        this.isBasedOnAccount = isBasedOnAccount;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

}
