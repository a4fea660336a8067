/*
 * Fills one own-photo record from the events between its start tag and the end tag named tagName.
 * Simple child elements are read as text, and a photoBatchInfo element is handed to MyBatchInfo to
 * parse its own subtree. Unknown elements are passed over, and fields whose tags never appear keep
 * their defaults, null or 0.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryownphoto;

import com.chinamobile.mcloud.client.logic.model.album.MyBatchInfo;
import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OwnPhotoInfo {

    public MyBatchInfo photoBatchInfo;
    
    public String albumId;
    
    public String albumName;
    
    public int pubType;
    
    public String path;

    public void parse(KXmlParser parser, String tagName) {
        while (true) {
            try {
                int event = parser.getEventType();
                String localName = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("photoBatchInfo".equals(localName)) {
                    	MyBatchInfo batchInfo = new MyBatchInfo();
                    	batchInfo.parseIntfXml(parser, localName);
                    	photoBatchInfo = batchInfo;
                    } else if("albumId".equals(localName)) {
                    	// nextText reads the element's text and leaves the parser on its end tag,
                    	// so the next() below moves on to the following sibling.
                    	albumId = parser.nextText();
                    } else if("albumName".equals(localName)) {
                    	albumName = parser.nextText();
                    } else if("pubType".equals(localName)) {
                    	String pubTypeString = parser.nextText();
                    	// An absent or empty pubType becomes 0, and "2" becomes 2; non-numeric
                    	// text throws NumberFormatException, which is not caught here.
                    	pubType = StringUtil.isNullOrEmpty(pubTypeString) ? 0 : Integer.parseInt(pubTypeString);
                    } else if("path".equals(localName)) {
                    	path = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (localName.equals(tagName)) {
                        break;
                    }
                }
                parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                break;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }

}
