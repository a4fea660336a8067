/*
 * Reads the praise count from a praise response through a pull parser that the caller has
 * positioned. parse walks events until the end tag named by its argument and stores any praiseNum
 * text as an int.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.praisealbum;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PraiseAlbumRsp
{
    /**
     * Stays 0 when no praiseNum element appears or parsing fails before reaching it.
     */
    public int praiseNum;
    
    public void parse(KXmlParser parser, String name)
    {
        boolean parseMore = true;
        while (parseMore)
        {
            try
            {
                int type = parser.getEventType();
                String nodeName = parser.getName();
                
                switch (type)
                {
                
                    case XmlPullParser.START_TAG:
                        
                        if ("praiseNum".equals(nodeName))
                        {
                            // nextText leaves the parser on the praiseNum end tag, which the loop
                            // then treats like any other end tag. Text that is not a whole number
                            // throws NumberFormatException, which is not caught here.
                            praiseNum = Integer.parseInt(parser.nextText());
                        }
                        break;
                    
                    case XmlPullParser.END_TAG:
                        if (nodeName.equals(name))
                        {
                            parseMore = false;
                        }
                        break;
                    default:
                        break;
                }
                
                if (parseMore)
                {
                    parser.next();
                }
            }
            catch (XmlPullParserException e)
            {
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
    
    @Override
    public String toString()
    {
        return "PraiseAlbumRsp [ praiseNum=" + praiseNum +  "]";
    }
    
}
