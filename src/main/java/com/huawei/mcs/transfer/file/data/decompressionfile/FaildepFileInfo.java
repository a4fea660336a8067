/*
 * Holds one failed entry of a decompression response, carrying its type, name and result text.
 * Simple XML can fill it through the annotations, and parseXml fills it by hand from a pull
 * parser.
 */
package com.huawei.mcs.transfer.file.data.decompressionfile;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParserException;

@Root(name = "faildepFileInfo", strict = false)
public class FaildepFileInfo
{

    @Element(name = "fileType", required = false)
    public String fileType;

    @Element(name = "fileName", required = false)
    public String fileName;

    @Element(name = "result", required = false)
    public String result;

    /**
     * Starts from the parser's current event and walks forward until an END_TAG named endTag,
     * leaving the parser on that tag so the caller resumes from there. nextText moves the parser
     * onto the field's own end tag, which the following next() skips, so that tag never reaches
     * the endTag check. Unknown start tags are stepped through, and end tags with other names are
     * ignored.
     */
    public void parseXml(KXmlParser parse, String endTag) throws XmlPullParserException, IOException
    {
        boolean over = true;

        while (over)
        {
            int event = parse.getEventType();
            switch (event)
            {
                case KXmlParser.START_TAG:
                    String name = parse.getName();
                    if ("fileType".equals(name))
                    {
                        this.fileType = parse.nextText();
                    }
                    else if ("fileName".equals(name))
                    {
                        this.fileName = parse.nextText();
                    }
                    else if ("result".equals(name))
                    {
                        this.result = parse.nextText();
                    }
                    break;
                case KXmlParser.END_TAG:
                    String tag = parse.getName();
                    if (tag.equals(endTag))
                    {
                        over = false;
                    }
                    break;

                default:
                    break;
            }

            if (over)
            {
                parse.next();
            }
        }
    }

    @Override
    public String toString()
    {
        return "FaildepFileInfo [fileType=" + fileType + ", fileName=" + fileName + ", result=" + result + "]";
    }

}
