package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

/**
 * <p>
 * Title: 查询家庭成员
 * </p>
 * <p>
 * Description: 查询家庭成员
 * </p>
 * 
 */
public class QueryCloudMemberReq extends BaseJsonBean {
    /**
     * Only setReturnType and setSortDirection return this. The other setters return void, so only
     * those two can be chained.
     */
    private CommonAccountInfo commonAccountInfo;
    private String cloudID;
    private PageInfo pageInfo;
    private int returnType;
    // 筛选条件:每一位代表一个筛选条件,0:不过滤,1:筛选  末位<br>
    // 第一位：接收邀请标志<br>
    // 第二位：拒绝邀请标志<br>
    // 第三位：被邀请标志<br>
    // 第四位：被退回标志,默认值为0<br>
    private int filter = 0;
    /**
     * sortDirection and returnType stay 0 unless set.
     */
    private int sortDirection;
    /**
     * @param cloudID the cloudID to set
     */
    public void setCloudID(String cloudID) {
        this.cloudID = cloudID;
    }

    /**
     * @param commonAccountInfo the commonAccountInfo to set
     */
    public void setCommonAccountInfo(
            CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    /**
     * @param filter the filter to set
     */
    public void setFilter(int filter) {
        // The filter is a set of bit flags, not a count. 0, the initial value, applies no filter,
        // and each set bit adds one condition from the field comment.
        this.filter = filter;
    }

    /**
     * @param pageInfo the pageInfo to set
     */
    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public QueryCloudMemberReq setReturnType(int returnType) {
        this.returnType = returnType;
        return this;
    }

    public QueryCloudMemberReq setSortDirection(int sortDirection) {
        this.sortDirection = sortDirection;
        return this;
    }

    /**
     * @return the cloudID
     */
    public String getCloudID() {
        return cloudID;
    }

    /**
     * @return the commonAccountInfo
     */
    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    /**
     * @return the filter
     */
    public int getFilter() {
        return filter;
    }

    /**
     * @return the pageInfo
     */
    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getReturnType() {
        return returnType;
    }

    public int getSortDirection() {
        return sortDirection;
    }

}
