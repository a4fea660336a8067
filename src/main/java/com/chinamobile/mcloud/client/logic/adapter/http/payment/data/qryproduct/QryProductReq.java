/*
 * Builds the XML body of a product query from a product type, a start and end range, and optional
 * object ids. pack checks the type first, then writes each field in a fixed order inside
 * qryProduct and qryProductReq tags.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qryproduct;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.tep.utils.StringUtil;

import java.util.Arrays;

public class QryProductReq extends McsInput
{
    
    public String productType;
    
    /**
     * Both range bounds default to -1 and are written as they are, so an unset request sends
     * <startRange>-1</startRange> and <endRange>-1</endRange>. pack does not check their order.
     */
    public int startRange = -1;
    
    public int endRange = -1;
    
    public String[] objectIds;
    
    public QryProductReq()
    {
        super();
    }
    
    private void checkInput() throws McsException
    {
        // A productType for which StringUtil.isNullOrEmpty holds throws McsException with
        // IllegalInputParam, so no partial XML is returned.
        if (StringUtil.isNullOrEmpty(productType))
        {
            throw new McsException(McsError.IllegalInputParam, "QryProductReq pack() productType is null", 0);
        }
        
    }
    
    @Override
    public String pack() throws McsException
    {
        checkInput();
        
        StringBuffer buffer = new StringBuffer();
        buffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        buffer.append("<qryProduct>");
        buffer.append("<qryProductReq>");
        
        buffer.append("<productType>");
        buffer.append(productType);
        buffer.append("</productType>");
        
        buffer.append("<startRange>");
        buffer.append(startRange);
        buffer.append("</startRange>");
        
        buffer.append("<endRange>");
        buffer.append(endRange);
        buffer.append("</endRange>");
        
        
        // Example: ids {"x"} give <objectIds length= '1'><string>x</string></objectIds>, and null
        // gives <objectIds length= '0'/>. Each id is appended verbatim.
        if(objectIds != null)
        {
            buffer.append("<objectIds length= '" + objectIds.length + "'>");
            
            for (String id : objectIds)
            {
                buffer.append("<string>");
                buffer.append(id);
                buffer.append("</string>");
            }
            
            buffer.append("</objectIds>");
        }
        else
        {
            buffer.append("<objectIds length= '0'/>");
        }
        
        
        buffer.append("</qryProductReq>");
        buffer.append("</qryProduct>");
        
        return buffer.toString();
    }
    
    @Override
    public String toString()
    {
        return "QryProductReq [productType=" + productType + ", startRange=" + startRange + ", endRange=" + endRange + ", objectIds=" + Arrays.toString(objectIds) + "]";
    }

    
}
