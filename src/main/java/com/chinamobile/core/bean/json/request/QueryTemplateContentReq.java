/*
 * Mutable holder for a cloud ID, account info, a content type, a template ID and paging values,
 * each exposed through a plain getter and setter that does no checks. Paging uses the nested
 * PageInfo class, not the shared data PageInfo type that sibling classes import, and a new
 * instance starts on page 1 with 50 items.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;

import java.io.Serializable;

/**
 * Describe: QueryTemplateContent Request
 */
public class QueryTemplateContentReq extends BaseJsonBean {
    private String cloudID;
    private CommonAccountInfo commonAccountInfo;
    private Integer contType;
    /**
     * Set at construction, so a caller that never calls setPageInfo still reads page 1 with size
     * 50; setPageInfo(null) makes getPageInfo return null.
     */
    private PageInfo pageInfo = new PageInfo();
    private String templateID;

    /**
     * A non-static inner class, so each instance is bound to an enclosing QueryTemplateContentReq;
     * code outside must create one with outer.new PageInfo(...).
     */
    public class PageInfo implements Serializable {
        /**
         * Same value as the size the one-argument constructor passes on.
         */
        public static final int DEFAULT_PAGE_SIZE = 50;
        private int pageNum;
        private int pageSize;

        public int getPageNum() {
            return this.pageNum;
        }

        public int getPageSize() {
            return this.pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Chains through PageInfo(1) to PageInfo(1, 50).
         */
        public PageInfo() {
            this(1);
        }

        public PageInfo(int pageNum) {
            this(pageNum, 50);
        }

        /**
         * Stores both values as given; zero or negative numbers are not rejected.
         */
        public PageInfo(int pageNum, int pageSize) {
            this.pageSize = pageSize;
            this.pageNum = pageNum;
        }
    }

    public String getCloudID() {
        return this.cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return this.commonAccountInfo;
    }

    public Integer getContType() {
        return this.contType;
    }

    public PageInfo getPageInfo() {
        return this.pageInfo;
    }

    public String getTemplateID() {
        return this.templateID;
    }

    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContType(Integer contType) {
        this.contType = contType;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }
}
