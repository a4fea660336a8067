/*
 * Packs a query for the days that have changes into a qryChangeDays and qryChangeDaysReq XML body.
 * Only account is validated, and the other fields are written exactly as they are set.
 */
package com.huawei.mcs.transfer.file.data.change;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QryChangeDaysReq extends McsInput
{
    /**
     * 用户账号
     */
    public String account;
    /**
     * 起始查询时间
     */
    public String startDate;
    /**
     * 类型过滤
     */
    public int typeFilter;
    /**
     * 查询天数
     */
    public int dayNum;
    
    @Override
    public String pack() throws McsException
    {
        // Only account is checked here, so an unset startDate is written as the text null and the
        // unset ints are written as 0.
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        
        StringBuilder body = new StringBuilder();
        
        body.append("<qryChangeDays>");
        
        body.append("<qryChangeDaysReq>");
        
        body.append("<account>")
        .append(account)
        .append("</account>");
        
        body.append("<startDate>")
        .append(startDate)
        .append("</startDate>");
        
        // typeFilter and dayNum are written as decimal text, so a typeFilter of 3 becomes a
        // typeFilter element containing 3.
        body.append("<typeFilter>")
        .append(typeFilter)
        .append("</typeFilter>");
        
        body.append("<dayNum>")
        .append(dayNum)
        .append("</dayNum>");
        
        body.append("</qryChangeDaysReq>");
        
        body.append("</qryChangeDays>");
        
        return body.toString();
    }
    
}
