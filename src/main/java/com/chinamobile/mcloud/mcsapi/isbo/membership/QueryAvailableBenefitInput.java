/*
 * Request holder for the available-benefit query that pairs an Android Account with a group ID
 * through plain accessors that do no checking.
 */
package com.chinamobile.mcloud.mcsapi.isbo.membership;

import android.accounts.Account;

public class QueryAvailableBenefitInput {
    private Account account;
    private String groupID;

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
