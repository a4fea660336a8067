/*
 * Builds the XML request body that asks for a list of task IDs filtered by owner, task type and
 * task status. A caller sets the public fields and then calls pack. pack first runs checkInput, so
 * a bad owner throws McsException before any text is built. It then nests the three values inside
 * queryDpTaskIdList and queryDpTaskIdListReq elements. Both filters default to 99.
 */
package com.huawei.mcs.transfer.file.data.querydptaskidlist;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class QueryDpTaskIdListInput extends McsInput
{
    /**
     * 用户统一帐号（不带域）UID，如果无UID，输入手机号；扫码获取的token，从IBSS获取UID
     */
    public String ownerMSISDN;
    
    /**
     * 取值范围： 0：下载 1：上传  99：全部
     */
    public int taskType = 99;
    
    /**
     * 取值范围： 0：执行中 1：已完成 2：失败 3：暂停  5：等待重试 99：全部
     */
    public int taskStatus = 99;
    
    /**
     * Upper bound on ownerMSISDN length: a 128-character value passes and a 129-character value
     * fails.
     */
    private static final int MSISDN_MAX_LENGTH = 128;

    protected void checkInput() throws McsException
    {
        // Only the owner is checked: null, empty or over-long values are rejected, while taskType
        // and taskStatus are sent as given.
        if (ownerMSISDN == null || ownerMSISDN.length() == 0 || ownerMSISDN.length() > MSISDN_MAX_LENGTH)
        {
            throw new McsException(McsError.IllegalInputParam, "ownerMSISDN is error", 0);
        }
    }

    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuilder strXmlBuild = new StringBuilder();
        strXmlBuild.append("<queryDpTaskIdList>");
        strXmlBuild.append("<queryDpTaskIdListReq>");
        //用户统一帐号（不带域）UID，如果无UID，输入手机号；扫码获取的token，从IBSS获取UID
        strXmlBuild.append("<ownerMSISDN>").append(ownerMSISDN).append("</ownerMSISDN>");
        //取值范围： 0:下载 1：上传  99：全部
        strXmlBuild.append("<taskType>").append(taskType).append("</taskType>");
        //取值范围： 0:执行中 1：已完成 2：失败 3：暂停  5：等待重试 99：全部
        strXmlBuild.append("<taskStatus>").append(taskStatus).append("</taskStatus>");
        strXmlBuild.append("</queryDpTaskIdListReq>");
        strXmlBuild.append("</queryDpTaskIdList>");
        return strXmlBuild.toString();
    }

}
