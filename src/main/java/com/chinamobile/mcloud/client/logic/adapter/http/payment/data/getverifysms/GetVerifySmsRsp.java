/*
 * Pulls opResult and verifyPic out of a get-verify-SMS reply, using a parser the caller has
 * already placed inside that reply. parse handles the current event and each later one until the
 * end tag named endTag, then stops with the parser still on that tag for the caller.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.payment.data.getverifysms;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetVerifySmsRsp
{
    public String opResult;

    public String verifyPic;

    public void parse(KXmlParser parser, String endTag)
    {
        // Cleared only by the matching end tag; an exception leaves the loop through break
        // instead.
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
                            // nextText reads the element text and leaves the parser on the
                            // element's closing tag. An empty or null value is normalised to "",
                            // so a value that was read is never null.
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
                        // Closing tags with other names, such as </verifyPic>, change nothing, and
                        // the parser advances.
                        if (event.equals(endTag))
                        {
                            flag = false;
                        }
                        break;
                    }
                    default:
                        break;
                }

                // Advancing only while flag is set leaves the parser on endTag after the last
                // pass.
                if (flag)
                {
                    parser.next();
                }
            }
            catch (XmlPullParserException e)
            {
                // On a parse or I/O error the stack trace is printed and parsing stops. Fields
                // keep the values read before the error, or null if their element had not been
                // reached.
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
        return "GetVerifySmsRsp [opResult=" + opResult + ", verifyPic=" + verifyPic + "]";
    }

}
