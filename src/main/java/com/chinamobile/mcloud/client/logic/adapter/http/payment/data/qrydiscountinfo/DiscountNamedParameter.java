/*
 * Fills the inherited key and value fields from the child elements of one XML element, reading
 * with a pull parser until the end tag whose name was passed in. Each match overwrites the field,
 * so only the last key and the last value seen are kept.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrydiscountinfo;

import com.huawei.mcs.auth.data.checkVersion.NamedParameter;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class DiscountNamedParameter extends NamedParameter
{
    public DiscountNamedParameter()
    {
        super();
    }
    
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
                        // nextText reads the element's text and leaves the parser on the key end
                        // tag. The parser.next() below then moves past that tag, so it is never
                        // compared with end.
                        if ("key".equals(name))
                        {
                            key = parser.nextText();
                        }
                        else if ("value".equals(name))
                        {
                            value = parser.nextText();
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
                // A parse error or I/O failure prints the trace and stops the loop, keeping
                // whatever key and value were already read.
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
