/*
 * Request body for creating a batch task. It describes the source group and type, the destination
 * group, type, catalog and path, the task type, and the content and catalog ID lists to process.
 * pack serializes it to JSON with the annotated key names.
 */
package com.huawei.mcs.cloud.groupshare.groupContentRequest;

import com.google.gson.annotations.SerializedName;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.GsonParser;

import java.util.List;

public class CreateBatchOprTaskReq extends McsInput {
    //账号相关信息
    @SerializedName("accountInfo")
    public AccountInfo commonAccountInfo;

    //原群组ID
    @SerializedName("srcGroupID")
    public String srcGroupID;
    //原类型
    @SerializedName("srcType")
    public Integer srcType;

    //目标群组ID
    @SerializedName("destGroupID")
    public String destGroupID;
    //目标类型
    @SerializedName("destType")
    public Integer destType;
    //目标目录ID
    @SerializedName("destCatalogID")
    public String destCatalogID;
    //目标路径
    @SerializedName("destPath")
    public String destPath;
    //任务类型
    @SerializedName("taskType")
    public Integer taskType;

    //内容ID列表
    @SerializedName("contentList")
    public List<String> contentList;
    //目录ID列表
    @SerializedName("catalogList")
    public List<String> catalogList;

    @Override
    public String pack() throws McsException {
        return new GsonParser().toJson(this);
    }
}
