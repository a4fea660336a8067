/*
 * Holds one subscribed service and fills it from the child elements of one XML element through a
 * pull parser. Text fields are copied as read, while type and diskVolume are converted to numbers,
 * with empty text giving 0. SubSvcInfoList creates one per subSvcInfo element and calls
 * parseIntfXml with that tag name.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParserException;

public class SubSvcInfo implements Serializable
{
    /**
     * 订购Id
     */
    public String svcSubId;
    
    /**
     * 产品Id
     */
    public String productId;
    
    /**
     * 磁盘容量
     */
    public long diskVolume;
    
    /**
     * 产品类型
     */
    public int type;
    
    /**
     * 产品名称
     */
    public String serviceName;
    
    /**
     * 原价
     */
    public String originalPrice;
    
    /**
     * 创建日期
     */
    public String createDate;

    /**
     * 开始日期
     */
    public String startDate;

    /**
     * 结束日期
     */
    public String endDate;
    
    
    public SubSvcInfo()
    {
        
    }
    
    /**
     * Starts on the element's opening tag and stops on the first end tag named end, leaving the
     * parser there. Unknown tags are skipped, and a repeated tag overwrites the earlier value.
     */
    public void parseIntfXml(KXmlParser parser, String end)
    {
        String name;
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
                        // The XML tag subscribeId fills svcSubId, the only field whose tag differs
                        // from the field name. Each nextText leaves the parser on the child's end
                        // tag, which the next() call below steps past.
                        if ("subscribeId".equals(name))
                        {
                            svcSubId = parser.nextText();
                        }
                        else if ("productId".equals(name))
                        {
                            productId = parser.nextText();
                        }
                        else if ("type".equals(name))
                        {
                            // Empty or missing text gives 0; otherwise Integer.parseInt must
                            // succeed. Text such as "2a" throws NumberFormatException, which the
                            // catches below do not handle.
                            String text = parser.nextText();
                            type = StringUtil.isNullOrEmpty(text) ? 0
                                    : Integer.parseInt(text);
                        }
                        else if ("diskVolume".equals(name))
                        {
                            // Parsed as a long, so a value like 5368709120, above the int limit of
                            // 2147483647, is kept exactly; empty text gives 0.
                            String text = parser.nextText();
                            diskVolume = StringUtil.isNullOrEmpty(text) ? 0
                                    : Long.parseLong(text);
                        }
                        else if ("serviceName".equals(name))
                        {
                            serviceName = parser.nextText();
                        }
                        else if ("originalPrice".equals(name))
                        {
                            originalPrice = parser.nextText();
                        }        
                        else if ("createDate".equals(name))
                        {
                            createDate = parser.nextText();
                        }
                        else if ("startDate".equals(name))
                        {
                            startDate = parser.nextText();
                        }
                        else if ("endDate".equals(name))
                        {
                            endDate = parser.nextText();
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
                // On a parse or I/O error the trace is printed and parsing stops, keeping the
                // fields set so far.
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
