/*
 * Collects discountInfo elements from a pull parser into a list of DiscountProduct objects, one
 * per element, in document order. Each element's contents are read by
 * DiscountProduct.parseIntfXml. QryDiscountInfoRsp creates this list when a discountInfos tag has
 * a positive length attribute, and passes that tag name as the end marker.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo;

import com.chinamobile.mcloud.client.logic.model.payment.DiscountProduct;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class DiscountInfoList
{
    /**
     * The caller copies this from the length attribute; parse neither reads it nor checks it
     * against the number of items added.
     */
    public int length;
    
    public List<DiscountProduct> discountInfos = new ArrayList<DiscountProduct>();
    
    public DiscountInfoList()
    {
        super();
    }
    
    public void parse(KXmlParser parser, String end)
    {
        String name;
        boolean run = true;
        while (run)
        {
            try
            {
                // The current event is read before the parser advances, so the parser must already
                // sit on the opening tag. The loop stops on the first end tag named end, at any
                // depth, and leaves the parser there for the caller to step past.
                int eventType = parser.getEventType();
                name = parser.getName();
                switch (eventType)
                {
                    // 开始
                    case KXmlParser.START_TAG:
                        if ("discountInfo".equals(name))
                        {
                            DiscountProduct item = new DiscountProduct();
                            
                            item.parseIntfXml(parser, name);
                            
                            discountInfos.add(item);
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
    
}
