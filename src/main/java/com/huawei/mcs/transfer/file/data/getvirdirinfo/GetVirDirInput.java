/*
 * Builds the XML request body for a virtual-directory info query. The caller fills the public
 * fields and then calls pack. pack runs checkInput first, so invalid input throws McsException
 * before any text is built. It then writes account, the optional catalog ID list and the four sort
 * and range numbers in a fixed order.
 */
package com.huawei.mcs.transfer.file.data.getvirdirinfo;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

public class GetVirDirInput extends McsInput
{
    public String account;
    
    public String[] catalogIDList;

    /**
     * 排序字段
     */
    public int sortType;

    /**
     * 排序方向
     */
    public int sortDirection;

    /**
     * 起始位置
     */
    public int startRange;

    /**
     * 结束位置
     */
    public int endRange;

    @Override
    public String pack() throws McsException
    {
        checkInput();
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        sBuffer.append("<getVirDirInfo>");
        sBuffer.append("<getVirDirInfoReq>");
        sBuffer.append("<account>");
        sBuffer.append(account);
        sBuffer.append("</account>");
        // When CommonUtil reports the array empty, the whole catalogIDList element is left out.
        // With ids a and b the output is <catalogIDList
        // length="2"><catalogID>a</catalogID><catalogID>b</catalogID></catalogIDList>.
        if (!CommonUtil.isStrArrayNullOrEmpty(catalogIDList))
        {
            sBuffer.append("<catalogIDList length=\"");
            sBuffer.append(catalogIDList.length).append("\">");
            for (String catalogID : catalogIDList)
            {
                sBuffer.append("<catalogID>").append(catalogID).append("</catalogID>");
            }
            sBuffer.append("</catalogIDList>");
        }
        // The four numeric fields are always written, so unset ones are sent as 0.
        sBuffer.append("<sortType>").append(sortType).append("</sortType>");
        sBuffer.append("<sortDirection>").append(sortDirection).append("</sortDirection>");
        sBuffer.append("<startRange>").append(startRange).append("</startRange>");
        sBuffer.append("<endRange>").append(endRange).append("</endRange>");
        sBuffer.append("</getVirDirInfoReq>");
        sBuffer.append("</getVirDirInfo>");
        return sBuffer.toString();
    }

    private void checkInput() throws McsException
    {
        String errDescription = "GetVirDirInput pack()";
        if (StringUtil.isNullOrEmpty(account))
        {
            throw new McsException(McsError.IllegalInputParam, errDescription + " account is null or error.", 0);
        }
        // A null list is rejected, but an empty array passes because only null and size are
        // checked. 200 ids pass and 201 throw; each failure uses IllegalInputParam.
        if (catalogIDList == null)
        {
            throw new McsException(McsError.IllegalInputParam, errDescription + " catalogIDList is null", 0);
        }
        if (catalogIDList != null && catalogIDList.length > 200)
        {
            throw new McsException(McsError.IllegalInputParam, errDescription + " catalogIDList is more than 200.", 0);
        }
    }
}
