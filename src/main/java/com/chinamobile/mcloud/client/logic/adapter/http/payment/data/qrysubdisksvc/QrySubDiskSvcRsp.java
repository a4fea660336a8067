/*
 * Reads the response of a subscribed-disk-service query from a pull parser. It creates a
 * SubSvcInfoList only for an infos element whose length attribute is positive. That list's parse
 * consumes the infos element and returns on its end tag, and this loop then advances until the end
 * tag named by the caller.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class QrySubDiskSvcRsp
{
    /**
     * Null until an infos element with a positive length is read, so callers must handle null as
     * well as an empty list.
     */
    public SubSvcInfoList subSvcInfoList;
    
    public QrySubDiskSvcRsp()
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
                        if ("infos".equals(name))
                        {
                            // With a length of 0 or less, the element's children are passed over,
                            // since this loop matches only infos. An absent or non-numeric length
                            // throws NumberFormatException out of parse.
                            attValue = parser.getAttributeValue(null, "length");
                            int length = Integer.parseInt(attValue);
                            if (length > 0)
                            {
                                subSvcInfoList = new SubSvcInfoList();
                                subSvcInfoList.length = length;
                                subSvcInfoList.parse(parser, name);
                            }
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
        return "QrySubDiskSvcRsp [ subSvcInfoList=" + (subSvcInfoList == null ? null : subSvcInfoList.hashCode()) + "]";
    }
}
