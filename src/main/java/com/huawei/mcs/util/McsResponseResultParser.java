/*
 * Pulls a result code and a description out of an XML response with a SAX handler. doParse
 * configures the reader with this object as content handler, then returns [code, description];
 * either entry is null if nothing was found. startElement takes values from resultCode and desc
 * attributes on any element. characters collects text inside elements named retCode or return, and
 * retDesc or desc. Later matches overwrite earlier ones. The fields are never reset, so a fresh
 * instance is needed for each response.
 */
package com.huawei.mcs.util;

import com.huawei.tep.utils.Logger;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class McsResponseResultParser extends DefaultHandler
{
    /**
     * Local name of the element whose text is being read, or null after an element closes.
     */
    private String strXmlTag = null;
    /**
     * Tells characters whether this is a later chunk of the same element's text.
     */
    private boolean mTextStarted = false;
    private String mRetCode;
    private String mRetDesc;

    public String[] doParse(String Xmlcontent)
    {
        try
        {
            StringReader strReader = new StringReader(Xmlcontent);
            InputSource strInputSource = new InputSource(strReader);
            SAXParserFactory mSAXfactory = SAXParserFactory.newInstance();
            SAXParser mSaxparser = mSAXfactory.newSAXParser();
            XMLReader mXMLReader = mSaxparser.getXMLReader();
            mXMLReader.setFeature("http://xml.org/sax/features/namespaces", true);   // startElement reads local names
            // 禁止解析外部实体
            try
            {
                mXMLReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                mXMLReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException e)
            {
                // If the parser rejects these features, the error is logged and parsing goes ahead
                // anyway.
                Logger.e("HttpResponseHandler", "doParse: " + e.getMessage());
            }
            mXMLReader.setContentHandler(this);
            mXMLReader.parse(strInputSource);
        } catch (Exception e)
        {
            // Any parse failure is logged and swallowed, and the values gathered before it are
            // still returned.
            Logger.e("HttpResponseHandler", "doParse: " + e.getMessage());
        }
        String[] result = new String[]{mRetCode, mRetDesc};
        return result;
    }

    @Override
    public void startDocument() throws SAXException
    {
    }

    @Override
    public void characters(char[] ch, int start, int length)
    {
        // SAX may split one element's text across several calls, so later chunks are appended:
        // "00" then "0" gives "000".
        if (null != strXmlTag)
        {
            String value = new String(ch, start, length);
            if (strXmlTag.equals("retCode") || strXmlTag.equals("return"))
            {
                // Text in the element replaces any value taken earlier from a resultCode
                // attribute.
                mRetCode = mTextStarted ? mRetCode + value : value;
            } else if (strXmlTag.equals("retDesc") || strXmlTag.equals("desc"))
            {
                mRetDesc = mTextStarted ? mRetDesc + value : value;
            }
            mTextStarted = true;
        }
    }

    @Override
    public void endDocument() throws SAXException
    {
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException
    {
        // Resetting here makes the first text chunk of each element replace, not extend, the
        // value.
        strXmlTag = localName;
        mTextStarted = false;
        if (null != attributes)
        {
            String value = attributes.getValue("resultCode");
            if (null != value)
            {
                mRetCode = value;
            }
            value = attributes.getValue("desc");
            if (null != value)
            {
                mRetDesc = value;
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        // Clearing the tag means text after a child element closes, such as whitespace in the
        // parent, is ignored.
        strXmlTag = null;
    }
}
