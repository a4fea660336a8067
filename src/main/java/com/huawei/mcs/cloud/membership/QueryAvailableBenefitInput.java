/*
 * Request body for the available-benefit query: the user's Account plus a group ID, which the
 * field note says stays unset outside group scenarios.
 */
package com.huawei.mcs.cloud.membership;

import com.huawei.mcs.custom.membership.data.Account;
import com.huawei.mcs.transfer.base.request.McsJsonInput;

public class QueryAvailableBenefitInput extends McsJsonInput {
    private Account account;  //用户身份信息
    private String groupID;  //群ID（VIP特权优化新增，非群场景不填）

    public Account getAccount() {
        return account;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }
}
