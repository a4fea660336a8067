/*
 * Holds paging and sorting values and packs them, in a fixed order, into a pageToken XML fragment
 * that has no XML declaration of its own.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;

public class PageToken extends McsInput
{
    // 排序方式
    public int order;

    // 排序序列
    public int orderField;
    
    //起始位置
    public int startRange;
    
    //结束位置
    public int endRange;

    @Override
    public String pack() throws McsException
    {
        checkInput();

        // For example, order=1, orderField=2, startRange=1 and endRange=50 pack to
        // "<pageToken><order>1</order><orderField>2</orderField><startRange>1</startRange><endRange>50</endRange></pageToken>".
        // The ints are written as decimal text, so zero or negative values appear unchanged.
        return new StringBuffer().append("<pageToken>").append("<order>").append(order).append("</order>")
                .append("<orderField>").append(orderField).append("</orderField>").append("<startRange>")
                .append(startRange).append("</startRange>").append("<endRange>").append(endRange).append("</endRange>")
                .append("</pageToken>").toString();
    }

    @Override
    public String toString()
    {
        return "PageToken [order=" + order + ", orderField=" + orderField + ", startRange=" + startRange
                + ", endRange=" + endRange + "]";
    }

    private void checkInput() throws McsException
    {
        
    }

}
