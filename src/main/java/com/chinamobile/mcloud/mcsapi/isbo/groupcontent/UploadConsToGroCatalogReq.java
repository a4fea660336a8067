/*
 * Request body that places uploaded catalogs and contents, by ID, into the destination catalog of
 * group groupID for the given account.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadConsToGroCatalogReq
{
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    
    /** 目标目录ID **/
    @SerializedName("destCatalogID")
    public String destCatalogID;
    
    /**	应用下群 ID	**/
    @SerializedName("groupID")
    public String groupID;
    
    /** 操作的目录列表 **/
    @SerializedName("uploadCatalogList")
    public List<String> uploadCatalogList;
    
    /** 上传任务返回的文件对象 ID **/
    @SerializedName("uploadContentList")
    public List<String> uploadContentList;
    
}
