/*
 * Gathers productInfo elements into a list of DiscountProduct objects. Each element goes to
 * DiscountProduct.parseIntfXml, and the result is added in document order. QryProductRsp creates
 * this list for a productInfos element with a positive length and passes that tag name as end.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qryproduct;

import com.chinamobile.mcloud.client.logic.model.payment.DiscountProduct;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ProductInfoList
{
    public int length;
    
    /**
     * The constructor creates this list empty, so it is never null after construction; parse only
     * appends to it.
     */
    public List<DiscountProduct> discountProducts;
    
    public ProductInfoList()
    {
        super();
        discountProducts = new ArrayList<DiscountProduct>();
    }
    
    public void parse(KXmlParser parser, String end)
    {
        String name;
        boolean run = true;
        while (run)
        {
            try
            {
                // The loop inspects the current event before advancing, so the parser must start
                // on the opening tag. It returns on the first end tag named end, even a nested
                // one, and leaves the parser on it. A parse or I/O error prints the trace and
                // stops with the items read so far.
                int eventType = parser.getEventType();
                name = parser.getName();
                switch (eventType)
                {
                    // 开始
                    case KXmlParser.START_TAG:
                        if ("productInfo".equals(name))
                        {
                            DiscountProduct product = new DiscountProduct();
                            
                            product.parseIntfXml(parser, name);
                            
                            discountProducts.add(product);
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
