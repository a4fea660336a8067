/*
 * Reads the opResult and verifyPic values of a buy-product reply from a pull parser that the
 * caller has already positioned inside the reply. parse walks events from the current one until it
 * meets the end tag named endTag. It leaves the parser on that tag, so the caller can continue
 * from there.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.buyproduct;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class BuyProductRsp
{
    public String opResult;

    public String verifyPic;

    public void parse(KXmlParser parser, String endTag)
    {

        // The loop ends only when the matching end tag is seen or the parser throws.
        boolean flag = true;
        while (flag)
        {
            try
            {
                String event = parser.getName();
                int type = parser.getEventType();
                switch (type)
                {
                    case KXmlParser.START_TAG:
                    {
                        if ("opResult".equals(event))
                        {
                            // nextText returns the element's text and moves the parser to its
                            // closing tag. A null or empty result is stored as "", so a field that
                            // was read is never null.
                            opResult = parser.nextText();
                            if (StringUtil.isNullOrEmpty(opResult))
                            {
                                opResult = "";
                            }
                        }
                        else if ("verifyPic".equals(event))
                        {
                            verifyPic = parser.nextText();
                            if (StringUtil.isNullOrEmpty(verifyPic))
                            {
                                verifyPic = "";
                            }
                        }
                        break;
                    }
                    case KXmlParser.END_TAG:
                    {
                        // Only the end tag named endTag stops the loop. Closing tags of child
                        // elements, such as </opResult>, fall through and the parser advances.
                        if (event.equals(endTag))
                        {
                            flag = false;
                        }
                        break;
                    }
                    default:
                        break;
                }
                
                // Skipping next() on the last pass keeps the parser on endTag instead of moving
                // past it.
                if (flag)
                {
                    parser.next();
                }
            }
            catch (XmlPullParserException e)
            {
                // A parse or read error prints the stack trace and ends parsing. Fields keep
                // whatever was read so far and stay null if their element was never reached.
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
        return "BuyProductRsp [opResult=" + opResult + ", verifyPic=" + verifyPic + "]";
    }

}
