/*
 * Response holding one page of photo members plus the overall member total, adding only these two
 * fields to BaseRsp with no parsing or checks.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.PhotoMember;

import java.util.List;

/**
 * @ClassName: QueryPhotoMemberRsp
 * @PackageName: com.chinamobile.core.bean.json.response
 */
public class QueryPhotoMemberRsp extends BaseRsp {
    private List<PhotoMember> photoMemberList;
    /**
     * The total is kept as text, so callers must parse it before numeric use; it stays null when
     * the payload leaves it out.
     */
    private String totalMemberCount;

    public List<PhotoMember> getPhotoMemberList() {
        return photoMemberList;
    }

    public String getTotalMemberCount() {
        return totalMemberCount;
    }

    public void setPhotoMemberList(List<PhotoMember> photoMemberList) {
        this.photoMemberList = photoMemberList;
    }

    public void setTotalMemberCount(String totalMemberCount) {
        this.totalMemberCount = totalMemberCount;
    }
}
