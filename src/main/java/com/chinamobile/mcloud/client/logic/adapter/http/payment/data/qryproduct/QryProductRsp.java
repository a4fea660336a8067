/*
 * Reads a product-query response from a pull parser. The total element becomes an int count, and a
 * productInfos element with a positive length attribute becomes a ProductInfoList. Each nested
 * parse returns on its own end tag, after which this loop steps on until the end tag named by the
 * caller.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qryproduct;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class QryProductRsp
{
    public int total;
    
    /**
     * Stays null when no productInfos element arrives or when its length is 0 or less.
     */
    public ProductInfoList productInfoList;
    
    public QryProductRsp()
    {
        super();
    }
    
    public void parse(KXmlParser parser, String end)
    {
        String name;
        String attValue;
        boolean run = true;
        while (run)
        {
            try
            {
                int eventType = parser.getEventType();
                name = parser.getName();
                switch (eventType)
                {
                    // 开始
                    case KXmlParser.START_TAG:
                        if ("productInfos".equals(name))
                        {
                            // getAttributeValue gives null when the attribute is absent.
                            // Integer.parseInt then throws NumberFormatException, which is not
                            // caught here and leaves parse.
                            attValue = parser.getAttributeValue(null, "length");
                            int length = Integer.parseInt(attValue);
                            if (length > 0)
                            {
                                productInfoList = new ProductInfoList();
                                productInfoList.length = length;
                                productInfoList.parse(parser, name);
                            }
                        }
                        else if("total".equals(name))
                        {
                            // Example: <total>12</total> sets total to 12, an empty element gives
                            // 0, and non-numeric text throws NumberFormatException. nextText
                            // leaves the parser on the total end tag, which the next() call below
                            // steps past.
                            String text = parser.nextText();
                            total = StringUtil.isNullOrEmpty(text) ? 0
                                    : Integer.parseInt(text);
                        }
                        break;
                    // 结束
                    case KXmlParser.END_TAG:
                        if (name.equals(end))
                        {
                            run = false;
                        }
                        break;
                    default:
                        break;
                }
                if (run)
                {
                    parser.next();
                }
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
                run = false;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                run = false;
            }
        }
    }
    
    @Override
    public String toString()
    {
        return "QryProductRsp [ ProductInfoList=" + (productInfoList == null ? null : productInfoList.hashCode()) + "]";
    }
}
