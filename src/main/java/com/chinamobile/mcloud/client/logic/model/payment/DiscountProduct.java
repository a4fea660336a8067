/*
 * Serializable model of a discounted product, filled by pull-parsing one XML element with
 * KXmlParser. parseIntfXml walks events from the parser's current position and matches each child
 * start tag to a field. It stops at the end tag named rootNodeName. An extInfo child is read by an
 * inline ParseableHashMap that collects namedParameter key/value pairs until the extInfo end tag.
 * Only beginTime and endTime are then copied into a DiscountExtInfo. On a parse or IO error the
 * stack trace is printed and parsing stops, so fields read so far are kept and the rest stay at
 * their defaults.
 */
package com.chinamobile.mcloud.client.logic.model.payment;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.DiscountExtInfo;
import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo.DiscountNamedParameter;
import com.chinamobile.mcloud.client.logic.model.ParseableHashMap;
import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DiscountProduct implements Serializable
{
    
    public static final int PRODUCT_TYPE_DISK = 1;// 购买空间
    
    public static final int PRODUCT_TYPE_PUBACC_MONTH = 3;// 包月公众号
    
    public int productType;
    
    public String productId;
    
    public String productName;
    
    public String productDesc;
    
    public String originalPrice;
    
    public int validPeriod;
    
    public String objectId;
    
    public int orgPrice;
    
    public int activeDiscount;
    
    public int discount;
    
    public String desc;
    
    public DiscountExtInfo extInfo;
    
    public CloudProductDetail detail;
    
    /**
     * xml解析
     * @param parser
     * @param rootNodeName 根节点名称
     */
    public void parseIntfXml(KXmlParser parser, String rootNodeName)
    {
        // Loop flag. It is cleared only at the end tag named rootNodeName. The parser should be on
        // or inside that element when the method is called, otherwise the loop runs to the end of
        // the input or to an error.
        boolean flag = true;
        while (flag)
        {
            try
            {
                // The current event is read before advancing, so the starting START_TAG (usually
                // the root itself) is examined too. It matches no field and is skipped.
                int event = parser.getEventType();
                String name = parser.getName();
                switch (event)
                {
                    case XmlPullParser.START_TAG:
                    {
                        if ("productType".equals(name))
                        {
                            // nextText reads the child's text and leaves the parser on that
                            // child's END_TAG. The next() at the bottom then moves past it.
                            String value = parser.nextText();
                            // An empty value keeps the current value (0 on a new object).
                            // Non-numeric text makes Integer.parseInt throw NumberFormatException,
                            // which neither catch block handles, so it leaves this method.
                            // Example: <productType>1</productType> sets 1, and
                            // <discount></discount> leaves discount at 0.
                            productType = StringUtil.isNullOrEmpty(value) ? productType : Integer.parseInt(value);
                        }
                        else if ("productId".equals(name))
                        {
                            productId = parser.nextText();
                        }
                        else if ("productName".equals(name))
                        {
                            productName = parser.nextText();
                        }
                        else if ("productDesc".equals(name))
                        {
                            productDesc = parser.nextText();
                        }
                        else if ("originalPrice".equals(name))
                        {
                            originalPrice = parser.nextText();
                        }
                        else if ("validPeriod".equals(name))
                        {
                            String value = parser.nextText();
                            validPeriod = StringUtil.isNullOrEmpty(value) ? validPeriod : Integer.parseInt(value);
                        }
                        else if ("objectId".equals(name))
                        {
                            objectId = parser.nextText();
                        }
                        else if ("orgPrice".equals(name))
                        {
                            String value = parser.nextText();
                            // Same empty-keeps-previous rule as productType. orgPrice is an int,
                            // unlike the string originalPrice above.
                            orgPrice = StringUtil.isNullOrEmpty(value) ? orgPrice : Integer.parseInt(value);
                        }
                        else if ("validPeriod".equals(name))
                        {
                            String value = parser.nextText();
                            validPeriod = StringUtil.isNullOrEmpty(value) ? validPeriod : Integer.parseInt(value);
                        }
                        else if ("activeDiscount".equals(name))
                        {
                            String value = parser.nextText();
                            // Same parsing rule. activeDiscount and discount are filled
                            // independently from their own tags.
                            activeDiscount = StringUtil.isNullOrEmpty(value) ? activeDiscount : Integer.parseInt(value);
                        }
                        else if ("discount".equals(name))
                        {
                            String value = parser.nextText();
                            discount = StringUtil.isNullOrEmpty(value) ? discount : Integer.parseInt(value);
                        }
                        else if ("desc".equals(name))
                        {
                            desc = parser.nextText();
                        }
                        else if ("extInfo".equals(name))
                        {
                            // The extInfo tag must carry a numeric length attribute. If it is
                            // missing, getAttributeValue gives null and Integer.parseInt throws
                            // NumberFormatException. With length 0 or less the children are left
                            // to the outer loop, which ignores tags it does not know.
                            int length = Integer.parseInt(parser.getAttributeValue(null, "length"));
                            if (length > 0)
                            {
                                // Starts on the extInfo START_TAG and consumes events up to the
                                // matching extInfo END_TAG.
                                ParseableHashMap map = new ParseableHashMap(){
                                    @Override
                                    public void parse(
                                            KXmlParser parser, String rootNodeName)
                                    {
                                        //解析父节点内容
                                        boolean flag = true;
                                        while (flag)
                                        {
                                            try
                                            {
                                                int event = parser.getEventType();
                                                String name = parser.getName();
                                                switch (event)
                                                {
                                                    case XmlPullParser.START_TAG:
                                                    {
                                                        if ("namedParameter".equals(name))
                                                        {
                                                            DiscountNamedParameter parameter = new DiscountNamedParameter();
                                                            // parameter is filled from the namedParameter
                                                            // element, and its key and value are then stored in
                                                            // this map.
                                                            parameter.parseIntfXml(parser, name);
                                                            put(parameter.key, parameter.value);
                                                        }
                                                        break;
                                                    }
                                                    case XmlPullParser.END_TAG:
                                                    {
                                                        // 到达父节点结束标签时解析完成
                                                        if (name.equals(rootNodeName))
                                                        {
                                                            flag = false;
                                                        }
                                                        break;
                                                    }
                                                    default:
                                                        break;
                                                }
                                                // The parser does not advance once the end tag is
                                                // reached. It is left on the extInfo END_TAG, and
                                                // the outer loop's next() steps past it.
                                                if (flag)
                                                {
                                                    parser.next();
                                                }
                                            }
                                            catch (XmlPullParserException e)
                                            {
                                                // An error ends only this inner loop. The outer loop
                                                // then carries on from wherever the parser stopped.
                                                e.printStackTrace();
                                                break;
                                            }
                                            catch (IOException e)
                                            {
                                                e.printStackTrace();
                                                break;
                                            }
                                        }
                                    }
                                };
                                map.parse(parser, name);
                                
                                // extInfo is created only if at least one namedParameter was read,
                                // otherwise it stays null. beginTime or endTime is null when its
                                // key is absent.
                                if (!map.isEmpty())
                                {
                                    extInfo = new DiscountExtInfo();
                                    extInfo.beginTime = map.get("beginTime");
                                    extInfo.endTime = map.get("endTime");
                                }
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG:
                    {
                        //标签结束，需要判断是否跟本节点相同
                        // 如果相同则表示本节点及下层节点解析完成
                        if (name.equals(rootNodeName))
                        {
                            // The loop ends without calling next(), so the caller finds the parser
                            // on this element's END_TAG.
                            flag = false;
                        }
                        break;
                    }
                    default:
                        break;
                    
                }
                if (flag)
                {
                    parser.next();
                }
            }
            catch (XmlPullParserException e)
            {
                // The stack trace is printed and parsing stops. Fields already set are kept and no
                // error reaches the caller.
                e.printStackTrace();
                break;
            }
            catch (IOException e)
            {
                e.printStackTrace();
                break;
            }
        }
    }

}
