/*
 * Request for a user's benefits, optionally limited to the listed contract IDs, with a mode flag
 * that chooses how much detail to query.
 */
package com.chinamobile.mcloud.mcsapi.psbo.request;

import com.chinamobile.mcloud.mcsapi.psbo.BaseJsonBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;

import java.util.List;

/**
 * 查询用户权益
 *
 */

public class QueryUserBenefitsReq extends BaseJsonBean {
    /**
     * 带操作的合约ID	可以有多个合约
     * 可以为null
     */
    private List<String> contractIDList;

    /**
     * 用户认证信息
     * 必填
     */
    private CommonAccountInfo commonAccountInfo;

    /**
     * 是否需要查询权益具体信息
     * 0：查询列表，不用查询缓存；
     * 1：查询详情，查询列表和缓存；
     * 2：只查询内容信息，查看是否有新内容；
     * 查询列表和查询具体信息都默认为1
     */
    private Integer isNeedBenefit;

    /**
     * May return null, because a null list is left as it is rather than replaced with an empty
     * list.
     */
    public List<String> getContractIDList() {
        return contractIDList;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public Integer getIsNeedBenefit() {
        return isNeedBenefit;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setContractIDList(List<String> contractIDList) {
        this.contractIDList = contractIDList;
    }

    /**
     * Boxed Integer, so an unset mode stays null and is kept apart from 0, the list-only mode.
     */
    public void setIsNeedBenefit(Integer isNeedBenefit) {
        this.isNeedBenefit = isNeedBenefit;
    }
}
