/*
 * Request that asks whether the operating account has a new-message reminder; the account is its
 * only field.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupdynamic;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class QueryGroupLatestFlagReq {
    @SerializedName("operateAccount")
    public AccountInfo operateAccount;        // operateAccount		对象
}
