/*
 * Request body that creates one batch task to delete, move or copy the catalogs and contents in
 * catalogList and contentList, from a source space to a destination catalog; the matching response
 * returns the new taskID.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateBatchOprTaskReq
{
    @SerializedName("accountInfo")
    public AccountInfo commonAccountInfo;
    
    /** 目标目录ID **/
    @SerializedName("destCatalogID")
    public String destCatalogID;
    
    /** 目标群ID，如果是移动到家庭，则不填该字段 **/
    @SerializedName("destGroupID")
    public String destGroupID;
    
    /** 目标目录路径 **/
    @SerializedName("destPath")
    public String destPath;
    
    /** 目标分类，1:个人，2:群组 **/
    @SerializedName("destType")
    public Integer destType;
    
    /** 源群 ID **/
    @SerializedName("srcGroupID")
    public String srcGroupID;
    
    /** 源分类，1:个人，2:群组 **/
    @SerializedName("srcType")
    public Integer srcType;
    
    /** 取值: 1:删除 2:移动 3:复制 **/
    @SerializedName("taskType")
    public Integer taskType;
    
    /** 多条记录，复制多条时该字段填多条记录，对象编码，如果是目录，则格式如下(示例):{PC:catalog:1111111} **/
    @SerializedName("catalogList")
    public List<String> catalogList;
    
    /** 多条记录，复制多条时该字段填多条记录，对象编码，如果是文件，则格式如下:{BABY:content:2} **/
    @SerializedName("contentList")
    public List<String> contentList;
    
}
