/*
 * Builds the XML request body for a prize claim. pack checks the required fields and then writes
 * all five fields, in a fixed order, as child elements of a marketGetPrize element.
 */
package com.chinamobile.mcloud.client.logic.prize.net.getprize;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class GetPrizeInput extends McsInput
{
    public String uuid;
    public String servnumber;
    public String time;
    public String oid;
    public String source;

    @Override
    public String pack() throws McsException
    {
        // uuid, servnumber, oid and source are required and are checked in that order, so only the
        // first missing one is reported. time is not checked and is written as given.
        if (StringUtil.isNullOrEmpty(uuid))
        {
            throw new McsException(McsError.IllegalInputParam, "uuid is null or empty", 0);
        }
        if (StringUtil.isNullOrEmpty(servnumber))
        {
            throw new McsException(McsError.IllegalInputParam, "servnumber is null or empty", 0);
        }

        if (StringUtil.isNullOrEmpty(oid))
        {
            throw new McsException(McsError.IllegalInputParam, "oid is null or empty", 0);
        }
        if (StringUtil.isNullOrEmpty(source))
        {
            throw new McsException(McsError.IllegalInputParam, "source is null or empty", 0);
        }

        // Example: uuid u1, servnumber 138, time t, oid 7 and source s pack to
        // <marketGetPrize><uuid>u1</uuid><servnumber>138</servnumber><time>t</time><oid>7</oid><source>s</source></marketGetPrize>,
        // with no whitespace between the elements.
        StringBuffer sb = new StringBuffer();
        sb.append("<marketGetPrize>");
        {
            sb.append("<uuid>").append(uuid).append("</uuid>");
            sb.append("<servnumber>").append(servnumber).append("</servnumber>");
            sb.append("<time>").append(time).append("</time>");
            sb.append("<oid>").append(oid).append("</oid>");
            sb.append("<source>").append(source).append("</source>");
        }
        sb.append("</marketGetPrize>");
        return sb.toString();
    }
}
