/*
 * Builds the XML request body for a market task call. pack requires uuid, servnumber, type, time
 * and source, then writes them, plus an optional memo, inside a marketTaskQuery root element.
 */
package com.chinamobile.mcloud.client.logic.prize.net.prizemarket;

import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class MarketTaskNotifyInput extends McsInput {
    //客户端流水号
    public String uuid;
    //客户宽带/手机号码
    public String servnumber;
    public String type;
    public String time;
    public String source;

    /**
     * Optional: when null or empty it is left out of the body entirely rather than sent as an
     * empty element.
     */
    public String memo;


    @Override
    public String pack() throws McsException {
        // The checks run in field order, so the thrown IllegalInputParam exception names the first
        // missing required field.
        if (StringUtil.isNullOrEmpty(uuid)) {
            throw new McsException(McsError.IllegalInputParam, "uuid is null or empty", 0);
        }
        if (StringUtil.isNullOrEmpty(servnumber)) {
            throw new McsException(McsError.IllegalInputParam, "servnumber is null or empty", 0);
        }
        if (StringUtil.isNullOrEmpty(type)) {
            throw new McsException(McsError.IllegalInputParam, "type is null or empty", 0);
        }
        if (StringUtil.isNullOrEmpty(time)) {
            throw new McsException(McsError.IllegalInputParam, "time is null or empty", 0);
        }
        if (StringUtil.isNullOrEmpty(source)) {
            throw new McsException(McsError.IllegalInputParam, "source is null or empty", 0);
        }

        StringBuffer sb = new StringBuffer();
        sb.append("<marketTaskQuery>");
        {
            sb.append("<uuid>").append(uuid).append("</uuid>");
            sb.append("<servnumber>").append(servnumber).append("</servnumber>");
            sb.append("<type>").append(type).append("</type>");
            sb.append("<time>").append(time).append("</time>");
            sb.append("<source>").append(source).append("</source>");
            // With memo empty, the body goes straight from </source> to </marketTaskQuery>.
            if (StringUtils.isNotEmpty(memo)){
                sb.append("<memo>").append(memo).append("</memo>");
            }
        }
        sb.append("</marketTaskQuery>");
        return sb.toString();
    }
}
