/*
 * Builds the XML request that looks up the result of a sent message by account and task ID. pack()
 * writes account and taskID first. It then optionally writes an extInfo block built from the
 * ExtParam list.
 */
package com.huawei.mcs.custom.mCloudAuth.data;

import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

import java.util.ArrayList;

public class QuerySendSingleMsgResultInput extends McsInput
{

    public String 			    account;
    public String 			    taskID;
    public ArrayList<ExtParam>  extInfo;

    @Override
    public String pack() throws McsException
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sb.append("<root>");

        sb.append("<account>");
        sb.append(account);
        sb.append("</account>");

        sb.append("<taskID>");
        sb.append(taskID);
        sb.append("</taskID>");

        // The block is written only for a non-null, non-empty list. One param with key "a" and
        // value "b" gives extInfo, then extParam, then key a and value b. This is the same
        // extParam/key/value shape that QuerySendSingleMsgResultOutput reads back as a map.
        if (null != extInfo && !extInfo.isEmpty())
        {
            sb.append("<extInfo>");
            for (ExtParam extParam : extInfo)
            {
                sb.append("<extParam>");

                sb.append("<key>");
                sb.append(extParam.key);
                sb.append("</key>");

                sb.append("<value>");
                sb.append(extParam.value);
                sb.append("</value>");

                sb.append("</extParam>");
            }
            sb.append("</extInfo>");
        }

        sb.append("</root>");
        return sb.toString();
    }

}
