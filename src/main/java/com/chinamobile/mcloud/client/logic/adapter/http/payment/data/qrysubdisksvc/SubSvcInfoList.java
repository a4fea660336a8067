/*
 * Collects subSvcInfo elements into a list of SubSvcInfo objects in document order, letting each
 * SubSvcInfo read its own children. QrySubDiskSvcRsp creates this list for an infos element with a
 * positive length and passes infos as the end tag.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubdisksvc;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class SubSvcInfoList
{
    /**
     * The caller sets this from the length attribute; parse does not compare it with the number of
     * items read.
     */
    public int length;
    
    public List<SubSvcInfo> subSvcInfos;
    
    public SubSvcInfoList()
    {
        super();
        subSvcInfos = new ArrayList<SubSvcInfo>();
    }
    
    public void parse(KXmlParser parser, String end)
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
                        // Only subSvcInfo start tags create items; other tags and text are passed
                        // over. The loop ends on the first end tag named end and leaves the parser
                        // there, or ends on a parse or I/O error after printing its trace.
                        if ("subSvcInfo".equals(name))
                        {
                            SubSvcInfo info = new SubSvcInfo();
                            
                            info.parseIntfXml(parser, name);
                            
                            subSvcInfos.add(info);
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
