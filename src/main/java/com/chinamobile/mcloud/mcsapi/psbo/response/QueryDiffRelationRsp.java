/*
 * Response bean that exposes, as public fields, the family members that were added and the phone
 * numbers of members that were removed.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyMemberInfo;

import java.util.List;

public class QueryDiffRelationRsp extends BaseRsp {
    /**
     * 新增的家庭成员信息
     */
    public List<FamilyMemberInfo> addedList;
    /**
     * 已移除的家庭成员的手机号
     */
    public List<String> deletedList;
}
