package com.chinamobile.mcloud.mcsapi.psbo.response;

/**
 * 查询相册成员数上限的结果
 */
public class QueryPhotoMemberCntLimitRsp extends BaseRsp {

    private int maxNum;

    public int getMaxNum() {
        return maxNum;
    }
}
