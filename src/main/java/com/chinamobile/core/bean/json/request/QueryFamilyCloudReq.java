/*
 * Holds the query for family-cloud members as a mutable bean whose setters store values unchanged
 * and whose getters return them. relation chooses which member group is listed, and pageInfo pages
 * through the result.
 */
package com.chinamobile.core.bean.json.request;

import com.chinamobile.core.bean.json.BaseJsonBean;
import com.chinamobile.core.bean.json.data.CommonAccountInfo;
import com.chinamobile.core.bean.json.data.PageInfo;

public class QueryFamilyCloudReq extends BaseJsonBean {

    /**
     * 1,CloudID 云盘ID，字符串 2,cloudType 云盘类型，int 3,commonAccountInfo 公共信息，CommonAccountInfo
     * 4,pageInfo 分页信息，PageInfo 5,relation
     * 0为查询所有家庭成员,包含群组所有家庭成员; 1为查询创建了家庭成员的接口号码;2为查询主动加入了群组的接口号码; 3为查询创建了群组的接口号码;
     * 99为所有联系人，包含群组家庭成员及群组群主ID;
     *
     */
    private String CloudID;
    /**
     * cloudType starts at 99 and keeps that value unless setCloudType replaces it.
     */
    private int cloudType = 99;
    private CommonAccountInfo commonAccountInfo;
    private PageInfo pageInfo;
    private Integer relation;

    public String getCloudID() {
        return CloudID;
    }

    public int getCloudType() {
        return cloudType;
    }

    public CommonAccountInfo getCommonAccountInfo() {
        return commonAccountInfo;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * relation is stored as an Integer but returned as int. Set a non-null value before calling
     * this getter, because unboxing a null relation throws NullPointerException.
     */
    public int getRelation() {
        return relation;
    }

    /**
     * The field behind this setter is named CloudID with a capital C, while the accessor pair uses
     * cloudID.
     */
    public void setCloudID(String cloudID) {
        CloudID = cloudID;
    }

    public void setCloudType(int cloudType) {
        this.cloudType = cloudType;
    }

    public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
        this.commonAccountInfo = commonAccountInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setRelation(Integer relation) {
        this.relation = relation;
    }

}
