package com.huawei.mcs.transfer;

import android.support.annotation.NonNull;

import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * EXIF information. Can pack to xml.
 * */

@Root(name = "exif", strict = false)
public class Exif extends McsInput implements Serializable
{

    @Element(name = "createTime", required = false)
    public String createTime;


    /**
     * A valid time has exactly 14 digits once separators are dropped, e.g. "2015:03:04 12:30:45"
     * gives "20150304123045".
     */
    private static final int TIME_LENGTH = 14;

    private void checkInput() throws McsException
    {
    }


    /**
     * Keeps only the digits 0-9, so separators, spaces and letters all vanish. The time must not
     * be null.
     */
    @NonNull
    private static String adjustTime(@NonNull String time)
    {
        return time.replaceAll("[^0-9]", "").trim();
    }


    /**
     * Only the digit count is checked, not whether the digits form a real date.
     */
    public static boolean isValidTime(@NonNull String time)
    {
        return TIME_LENGTH == adjustTime(time).length();
    }


    /**
     * Pack current object to XML, which will be sent in POST request.
     * 
     * @throws McsException Input error
     * @return A XML, which will be sent in POST request.
     * 
     * */
    @Override
    public String pack() throws McsException
    {
        checkInput();
        // create XML root element.
        StringBuilder sb = new StringBuilder();
        sb.append("<exif>");

        // createTime is written as bare digits and must be non-null here, or adjustTime throws.
        sb.append("<createTime>").append(adjustTime(createTime)).append("</createTime>");

        sb.append("</exif>");


        return sb.toString();

    }


    /**
     * Parse response data in form xml. see detail reference KXmlParser.java
     * 
     * 
     * @param parser A XmlPullParser which contains XML information wait for
     *            parse.
     * 
     * @param xmlItemKey the node key word in XML.
     * 
     * @throws XmlPullParserException Parsing.
     * @throws IOException Reading.
     * */
    public void parseXml(KXmlParser parser, String xmlItemKey) throws XmlPullParserException, IOException
    {
        // Works from the parser's current event and stops on the END_TAG named xmlItemKey, leaving
        // the parser on that tag.
        boolean isEnd = false;

        while (!isEnd)
        {
            int eventType = parser.getEventType();
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                {
                    // read the create time when its tag matched.
                    if ("createTime".equals(parser.getName()))
                    {
                        // nextText leaves the parser on the createTime end tag, so the next()
                        // below moves past it.
                        createTime = parser.nextText();
                    }
                }
                    break;

                case XmlPullParser.END_TAG:
                {
                    // end loop if item end matched.
                    if (parser.getName().equals(xmlItemKey))
                    {
                        isEnd = true;
                    }
                }
                    break;

            }

            if (!isEnd)
            {
                parser.next();
            }
        }
    }


    /**
     * Provide a string format of this class instance.
     */
    @Override
    public String toString()
    {
        return "Exif [createTime=" + createTime + "]";
    }


}
