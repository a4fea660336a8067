/*
 * Packs a query for one day's changes into a qryOneDayChange and qryOneDayChangeReq XML body after
 * checking that account and date are set. The paging fields startId and num are written without
 * checks.
 */
package com.huawei.mcs.transfer.file.data.change;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

public class QryOneDayChangeReq extends McsInput
{
    /**
     * 用户账号
     */
    public String account;
    /**
     * 日期
     */
    public String date;
    /**
     * 类型过滤。
     */
    public int typeFilter;
    /**
     * 起始查询记录标识
     */
    public long startId;
    /**
     * 查询数量
     */
    public int num;
    
    @Override
    public String pack() throws McsException
    {
        // Both checks run before any XML is built, and a missing account is reported before a
        // missing date.
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, "account is error", 0);
        }
        
        if (StringUtil.isNullOrEmpty(date))
        {
            throw new McsException(McsError.IllegalInputParam, "date is error", 0);
        }
        
        StringBuilder body = new StringBuilder();
        
        body.append("<qryOneDayChange>");
        
        body.append("<qryOneDayChangeReq>");
        
        body.append("<account>").append(account).append("</account>");
        
        body.append("<date>").append(date).append("</date>");
        
        body.append("<typeFilter>").append(typeFilter).append("</typeFilter>");
        
        // startId is a long, so values beyond the int range still serialize exactly: 5000000000 is
        // written as 5000000000.
        body.append("<startId>").append(startId).append("</startId>");
        
        // If num, typeFilter or startId are never set, they are written as 0.
        body.append("<num>").append(num).append("</num>");
        
        body.append("</qryOneDayChangeReq>");
        
        body.append("</qryOneDayChange>");
        
        return body.toString();
    }
    
}
