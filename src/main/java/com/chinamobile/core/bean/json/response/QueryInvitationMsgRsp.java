/*
 * Reply carrying a list of invitation messages and a total count.
 */
package com.chinamobile.core.bean.json.response;

import com.chinamobile.core.bean.json.data.InvitationMsg;

import java.util.List;

public class QueryInvitationMsgRsp extends BaseRsp {

    private List<InvitationMsg> invitationMsgList;
    /**
     * Boxed Integer, so getTotalCount can return null when no total was supplied.
     */
    private Integer totalCount;

    public List<InvitationMsg> getInvitationMsgList() {
        return invitationMsgList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setInvitationMsgList(List<InvitationMsg> invitationMsgList) {
        this.invitationMsgList = invitationMsgList;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }
}
