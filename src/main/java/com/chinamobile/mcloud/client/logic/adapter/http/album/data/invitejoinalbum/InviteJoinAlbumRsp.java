/*
 * Reads the failed-member part of an invite response from a pull parser that the caller has
 * already positioned. parse walks events until the end tag whose name matches its argument. It
 * hands each failMembers element with a positive length to a new MemberInfoList's parse, using the
 * same parser.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.invitejoinalbum;

import com.chinamobile.mcloud.client.logic.adapter.http.album.data.MemberInfoList;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InviteJoinAlbumRsp
{
    /**
     * Stays null when no failMembers element appears or its length attribute is 0 or negative.
     */
    public MemberInfoList failMembers;
    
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
                        
                        if ("failMembers".equals(nodeName))
                        {
                            // parseInt throws NumberFormatException when the attribute is missing
                            // or not numeric, and since that exception is not caught below, it
                            // leaves parse.
                            int length =
                                Integer.parseInt(parser.getAttributeValue(null/* namespace */,
                                    "length"));                           
                            if(length>0)
                            {
                                failMembers = new MemberInfoList();
                                failMembers.length=length;
                                failMembers.parse(parser, nodeName);
                            }
                            
                        }
                        break;
                    
                    case XmlPullParser.END_TAG:
                        // Stops on the caller's wrapper element without advancing the parser past
                        // it.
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
                // On a parse or read error the loop stops and keeps whatever was filled so far.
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
        return "InviteJoinAlbumRsp [ failMembers="
                + (failMembers == null ? "null" : String.valueOf(failMembers.hashCode())) + "]";
    }
}
