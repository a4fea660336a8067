package com.huawei.mcs.cloud.groupshare.data;

/** Account of a group member or operator (accountName, accountType), as the group API sends it. */
public class AccountInfo extends com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo {
    private static final long serialVersionUID = 1L;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
