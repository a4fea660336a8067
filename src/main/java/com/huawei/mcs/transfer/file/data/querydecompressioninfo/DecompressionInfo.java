/*
 * Describes one entry in a decompression result. Simple XML can fill it through the annotations,
 * or parseXml can fill it by walking a pull parser by hand. parseXml copies known child elements
 * into fields, converts numeric text, and stops at the end tag whose name is passed in.
 */
package com.huawei.mcs.transfer.file.data.querydecompressioninfo;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解压文件夹或文件信息
 * 
 */
@Root(name = "decompressionInfo", strict = false)
public class DecompressionInfo
{
    
    @Element(name = "fileType", required = false)
    public int fileType;
    
    @Element(name = "fileName", required = false)
    public String fileName;
    
    @Element(name = "contentSuffix", required = false)
    public String contentSuffix;
    
    @Element(name = "contentSize", required = false)
    public long contentSize;

    @Element(name = "updateTime", required = false)
    public String updateTime;

    /**
     * 手动解析xml
     * 
     */
    public void parseXml(KXmlParser parser, String tag) throws XmlPullParserException, IOException
    {
        // The loop starts from the parser's current event without advancing first, so the caller
        // must position the parser at or inside the entry.
        boolean process = true;
        while (process)
        {
            switch (parser.getEventType())
            {
            case XmlPullParser.START_TAG:
                String currentTag = parser.getName();
                
                if ("fileType".equals(currentTag))
                {
                    String fileTypeStr = parser.nextText();
                    // Null or empty text keeps the previous fileType, which is 0 on a new object.
                    // Non-numeric text makes parseInt throw NumberFormatException.
                    if(!StringUtil.isNullOrEmpty(fileTypeStr)){
                        this.fileType = Integer.parseInt(fileTypeStr);
                    }
                }
                else if ("fileName".equals(currentTag))
                {
                    this.fileName = parser.nextText();
                }
                else if ("contentSuffix".equals(currentTag))
                {
                    this.contentSuffix = parser.nextText();
                }
                else if ("contentSize".equals(currentTag))
                {
                    String contentSizeStr = parser.nextText();
                    if(!StringUtil.isNullOrEmpty(contentSizeStr)){
                        // Parsed as a long so that sizes beyond the int range, such as 3000000000,
                        // still fit.
                        this.contentSize = Long.parseLong(contentSizeStr);
                    }
                }
                else if ("updateTime".equals(currentTag)){
                    this.updateTime = parser.nextText();    
                }
                break;
            case XmlPullParser.END_TAG:
                String endTag = parser.getName();
                // Only the end tag that matches tag stops the loop. Closing tags of children such
                // as fileName are passed over.
                if (endTag.equals(tag))
                {
                    process = false;
                }
                break;
            default:
                break;
            }
            // Once the closing tag is found, the parser is not advanced, so the caller sees that
            // END_TAG as the current event.
            if (process)
            {
                parser.next();
            }
        }
    }

    /**
     * updateTime is left out of this string.
     */
    @Override
    public String toString()
    {
        return "DecompressionInfo [fileType=" + fileType + ", fileName=" + fileName + ", contentSuffix="
               + contentSuffix + ", contentSize=" + contentSize + "]";
    }
    
    
}
