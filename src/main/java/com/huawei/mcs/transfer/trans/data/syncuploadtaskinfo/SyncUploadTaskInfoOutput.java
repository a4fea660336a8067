/*
 * Receives the response to an unfinished-upload sync: a resultCode attribute on the root element
 * and an optional array element of UploadTaskInfo records. Both are optional, so a missing code
 * reads as 0 and a missing array as null.
 */
package com.huawei.mcs.transfer.trans.data.syncuploadtaskinfo;

import com.huawei.mcs.transfer.trans.data.UploadTaskInfo;

import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.Root;

/**
 * @category 同步未完成任务
 * 
 */
@Root(strict = false)
public class SyncUploadTaskInfoOutput
{
    @Attribute(name = "resultCode", required = false)
    public int resultCode; // 0:查询成功， 1：查询失败，其它异常情况

    @ElementArray(name = "array", required = false)
    public UploadTaskInfo[] uploadInfos; // 上传任务数组

    @Override
    public String toString()
    {
        // The label offLineArray shown here stands for the uploadInfos field.
        return "SyncUploadTaskInfoOutput [resultCode=" + resultCode + ", offLineArray="
                + Arrays.toString(uploadInfos) + "]";
    }
}
