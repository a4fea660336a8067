/*
 * Request for paging through the content under a family album template. Callers fill in the cloud
 * ID, account info, template ID and the optional content type. The page block is created together
 * with the object, so it is non-null unless setPageInfo(null) is called.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.io.Serializable;

/**
 * 查询模板下的内容
 */
public class QueryTemplateContentReq extends BaseJsonBean {
    /**
     * 家庭云ID	长整型，1~15位
     * 必填
     */
    private String cloudID;

    /**
     * 	用户认证信息
     * 必填
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 	0 查询家庭共享相册下的内容，1 查询个人共享相册下的内容
     * 可空，空传为0
     */
    private Integer contType;

    /**
     * 	分页信息
     * 必填
     */
    private PageInfo pageInfo = new PageInfo();

    /**
     * 家庭相册模板ID	（步骤1查询到的模板ID）
     * 必填
     */
    private String templateID;

    public String getCloudID() {
        return cloudID;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * contType is boxed, so leaving it unset keeps null rather than 0, and 0 and 1 stay distinct
     * choices.
     */
    public Integer getContType() {
        return contType;
    }

    /**
     * Starts as page 1 with 50 records per page, from the no-argument constructor.
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public String getTemplateID() {
        return templateID;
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

    /**
     * 分页
     */
    public class PageInfo implements Serializable {
        /**
         * 页数
         */
        private int pageNum;

        /**
         * 每页记录数
         */
        private int pageSize;

        /**
         * Page size applied by the no-argument and one-argument constructors.
         */
        public static final int DEFAULT_PAGE_SIZE = 50;

        /**
         * Chains to PageInfo(1) and then to PageInfo(1, 50), which gives page 1 with the default
         * size.
         */
        public PageInfo() {
            this(1);
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Keeps the given page and applies DEFAULT_PAGE_SIZE, so PageInfo(3) gives page 3 with 50
         * records.
         */
        public PageInfo(int pageNum) {
            this(pageNum, DEFAULT_PAGE_SIZE);
        }

        /**
         * Stores both values as given with no range check, so zero or negative values pass
         * through.
         */
        public PageInfo(int pageNum, int pageSize) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }
    }
}
