/*
 * Response bean for cloud members: one member, a list of members and a total count, each with
 * accessors.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import com.chinamobile.mcloud.mcsapi.psbo.data.CloudMember;

import java.util.ArrayList;

public class QueryCloudMemberRsp extends BaseRsp {
    private CloudMember cloudMember;
    private ArrayList<CloudMember> cloudMemberList;
    private int totalCount;

    public ArrayList<CloudMember> getCloudMemberList() {
        return cloudMemberList;
    }

    /**
     * The accessor names say memberInfo while the field is cloudMember; both getMemberInfo and
     * setMemberInfo work on that one field.
     */
    public CloudMember getMemberInfo() {
        return cloudMember;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setCloudMemberList(ArrayList<CloudMember> cloudMemberList) {
        this.cloudMemberList = cloudMemberList;
    }

    /**
     * Returns this so calls can be chained, unlike the other setters in this class, which return
     * void.
     */
    public QueryCloudMemberRsp setMemberInfo(CloudMember cloudMember) {
        this.cloudMember = cloudMember;
        return this;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
