/*
 * Packs a recent-changes query into a qryResentChange and qryResentChangeReq XML body. account is
 * the only field checked, and startDate, dayNum and itemNum are written as they are.
 */
package com.huawei.mcs.transfer.file.data.change;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QryResentChangeReq extends McsInput
{
    /*
     * 用户账号
     */
    public String account;
    /*
     * 起始查询时间
     */
    public String startDate;
    /*
     * 查询天数
     */
    public int dayNum;
    /*
     * 最大返回数量
     */
    public int itemNum;
    
    @Override
    public String pack() throws McsException
    {
        // An account that StringUtil.isNullOrEmpty flags throws McsException, and no body is
        // built.
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        
        StringBuilder body = new StringBuilder();
        
        body.append("<qryResentChange>");
        
        body.append("<qryResentChangeReq>");
        
        body.append("<account>").append(account).append("</account>");
        
        // The element order is account, startDate, dayNum and then itemNum. An unset startDate
        // appears as the text null and unset counts appear as 0.
        body.append("<startDate>").append(startDate).append("</startDate>");
        
        body.append("<dayNum>").append(dayNum).append("</dayNum>");
        
        body.append("<itemNum>").append(itemNum).append("</itemNum>");
        
        body.append("</qryResentChangeReq>");
        
        body.append("</qryResentChange>");
        
        return body.toString();
    }
}
