/*
 * Request body carrying contentName for one content in a group, located by contentID, groupID and
 * path, for the given account.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

public class ModifyGroupContentReq
{
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;

    /** 群空间内的文件ID **/
    @SerializedName("contentID")
    public String contentID;

    /**群空间ID**/
    @SerializedName("groupID")
    public String groupID;

    /**路径**/
    @SerializedName("path")
    public String path;

    /**文件名称**/
    @SerializedName("contentName")
    public String contentName;

}
