/*
 * Response that splits the requested catalogs and contents into success and failure ID lists, next
 * to the result.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.commondata.Result;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadConsToGroCatalogRsp
{
    @SerializedName("failedCatalogList")
    public List<String> failedCatalogList;
    
    @SerializedName("failedContentIDList")
    public List<String> failedContentIDList;
    
    @SerializedName("result")
    public Result result;
    
    @SerializedName("successCatalogList")
    public List<String> successCatalogList;
    
    @SerializedName("successContentIDList")
    public List<String> successContentIDList;
    
}
