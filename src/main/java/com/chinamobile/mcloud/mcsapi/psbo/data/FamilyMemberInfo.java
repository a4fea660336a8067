/*
 * Carries one family member as three public strings, filled either by the three-argument
 * constructor or by direct assignment; owner holds the role code as text.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

public class FamilyMemberInfo {
    //    "mobile": "", //成员手机号
    //    "cornet": "", //成员亲情号
    //    "owner": 2 //用户成员关系,0-家庭会員成員，1-家庭會員管理員，2-家庭會員創建人
    public String mobile;
    public String cornet;
    public String owner;

    public FamilyMemberInfo() {
    }

    public FamilyMemberInfo(String mobile, String cornet, String owner) {

        this.mobile = mobile;
        this.cornet = cornet;
        this.owner = owner;
    }
}
