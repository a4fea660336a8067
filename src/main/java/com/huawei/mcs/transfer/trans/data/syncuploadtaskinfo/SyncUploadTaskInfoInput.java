/*
 * Builds the XML request body that syncs unfinished upload tasks for one account. pack first
 * validates the account, then assembles the document by plain string appends: an XML declaration,
 * the account element, and a taskList of liteTaskInfo entries built from taskList. A null task
 * list still yields a well-formed taskList element with a length of zero.
 */
package com.huawei.mcs.transfer.trans.data.syncuploadtaskinfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.trans.data.LiteTaskInfo;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

/**
 * @category 同步未完成任务
 * 
 */
public class SyncUploadTaskInfoInput extends McsInput
{
    /**
     * Must be non-empty and at most 128 characters, or pack throws.
     */
    public String account; // 账号 1~128 是

    /**
     * May be null; liteTaskInfoToString then writes an empty placeholder list.
     */
    public LiteTaskInfo[] taskList; // 需要同步的上传任务列表 是

    /**
     * 检查输入参数的正确性
     * 
     * @throws McsException 输入参数非法异常
     */
    private void checkInput() throws McsException
    {
        // A 129-character account fails here, and so does a null or empty one; taskList is not
        // validated.
        if (StringUtil.isNullOrEmpty(account) || account.length() > 128)
        {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
    }

    /**
     * 打包成可识别xml
     * 
     * @return xml字符串
     */
    private String covertToString()
    {
        return new StringBuffer().append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
            .append("<syncUploadTaskInfo>")
            .append("<account>")
            .append(this.account)
            .append("</account>")
            .append(this.liteTaskInfoToString(this.taskList))
            .append("</syncUploadTaskInfo>")
            .toString();
    }

    /**
     * liteTaskInfo对象转成字符串
     * 
     * @return liteTaskInfo字符串
     */
    private String liteTaskInfoToString(LiteTaskInfo[] taskList)
    {
        StringBuffer str = new StringBuffer();
        if (null != taskList)
        {
            // The length attribute reads the field rather than the parameter; both are the same
            // array because covertToString passes this.taskList.
            str.append("<taskList length=\"" + this.taskList.length + "\">");
            for (LiteTaskInfo task : taskList)
            {
                str.append("<liteTaskInfo>");
                str.append("<taskID>").append(task.taskID).append("</taskID>");
                str.append("<contentID>").append(task.contentID).append("</contentID>");
                // Only path is optional; a null taskID or contentID is still written, and
                // StringBuffer appends it as the text null.
                if (task.path != null)
                {
                    str.append("<path>").append(task.path).append("</path>");
                }
                str.append("</liteTaskInfo>");
            }
        }
        else
        {
            // For a null list the output is taskList length="0" wrapping a single empty
            // liteTaskInfo, not an empty taskList.
            str.append("<taskList length=\"0\">");
            str.append("<liteTaskInfo>");
            str.append("</liteTaskInfo>");
        }
        // Both branches leave taskList open, so the closing tag is added once here.
        return str.append("</taskList>").toString();
    }

    @Override
    public String pack() throws McsException
    {
        // Validation must come first so that invalid input throws McsException before any XML is
        // built.
        this.checkInput();
        return this.covertToString();
    }

    @Override
    public String toString()
    {
        return "SyncUploadTaskInfoInput [account=" + account + ", taskList=" + Arrays.toString(taskList) + "]";
    }
}
