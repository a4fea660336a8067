/*
 * Address-book difference: added entries as FamilyMemberInfo and deleted ones as plain strings.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.FamilyMemberInfo;

import java.util.List;

/**
 * 获取通讯录差异
 */
public class QueryDiffRelationRsp extends BaseRsp {
    public List<FamilyMemberInfo> addedList;
    public List<String> deletedList;
}
