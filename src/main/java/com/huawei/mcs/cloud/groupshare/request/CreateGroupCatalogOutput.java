/*
 * Receives the JSON reply of the create-group-catalog call. CreateGroupCatalog.onSuccess fills it
 * through GsonParser, matching keys by the SerializedName annotations. It holds the returned
 * catalog ID and name plus a Result for the server's status.
 */
package com.huawei.mcs.cloud.groupshare.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.Result;

public class CreateGroupCatalogOutput {

    @SerializedName(value = "catalogID")
    public String catalogID;

    @SerializedName(value = "catalogName")
    public String catalogName;

    @SerializedName(value = "result")
    public Result result;

    public String getCatalogID() {
        return catalogID;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public Result getResult() {
        return result;
    }

    public void setCatalogID(String catalogID) {
        this.catalogID = catalogID;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
