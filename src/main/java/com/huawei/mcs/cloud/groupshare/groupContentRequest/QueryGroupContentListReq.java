/*
 * Listing request body holding the account, group, path and catalog, plus sort, range, filter and
 * type options; pack writes it to JSON.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

public class QueryGroupContentListReq extends McsInput {

    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    @SerializedName("groupID")
    public String groupID;
    @SerializedName("path")
    public String path;
    @SerializedName("catalogID")
    public String catalogID;
    /**
     * All int options are primitives, so an unset one is still sent as 0 rather than left out.
     */
    @SerializedName("catalogType")
    public int catalogType;
    @SerializedName("catalogSortType")
    public int catalogSortType;
    @SerializedName("contentSortType")
    public int contentSortType;
    @SerializedName("sortDirection")
    public int sortDirection;
    @SerializedName("startNumber")
    public int startNumber;
    @SerializedName("endNumber")
    public int endNumber;
    @SerializedName("filterType")
    public int filterType;
    @SerializedName("contentType")
    public int contentType;
    @SerializedName("contentSuffix")
    public String contentSuffix;
    /**
     * channelList is a plain String, so it goes out as one JSON string value, not a JSON array.
     */
    @SerializedName("channelList")
    public String channelList;

    /**
     * Used by QueryGroupContentList.getRequestBody.
     */
    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }


}
