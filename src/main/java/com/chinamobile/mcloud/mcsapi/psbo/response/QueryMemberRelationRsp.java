package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * 查询与对方帐号的成员关系；0 表示尚无关系
 */
public class QueryMemberRelationRsp extends BaseRsp {

    private int relation;

    public int getRelation() {
        return relation;
    }
}
