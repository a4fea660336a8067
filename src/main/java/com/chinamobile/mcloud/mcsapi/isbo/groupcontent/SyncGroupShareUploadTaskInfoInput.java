/*
 * Input that sends an array of LiteTaskInfo upload tasks to be synced for the given account.
 */
package com.chinamobile.mcloud.mcsapi.isbo.groupcontent;

import com.chinamobile.mcloud.mcsapi.isbo.common.AccountInfo;
import com.chinamobile.mcloud.mcsapi.ose.upload.LiteTaskInfo;
import com.google.gson.annotations.SerializedName;

public class SyncGroupShareUploadTaskInfoInput
{
    
    @SerializedName("accountInfo")
    public AccountInfo accountInfo;
    
    @SerializedName("taskList")
    public LiteTaskInfo[] taskList;
    
}
