/*
 * Gathers own-photo records by walking events up to the end tag named tagName and giving each
 * ownPhotoInfo start tag to a new OwnPhotoInfo, which reads that record's subtree and returns at
 * its end tag.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryownphoto;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OwnPhotoInfoList {

    /**
     * Declared count, set by the caller from the length attribute; it is not compared with the
     * list size.
     */
    public int length;
    
    public List<OwnPhotoInfo> ownPhotoInfos = new ArrayList<OwnPhotoInfo>();

    public void parse(KXmlParser parser, String tagName) {
        while (true) {
            try {
                int event = parser.getEventType();
                String localName = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("ownPhotoInfo".equals(localName)) {
                    	OwnPhotoInfo ownPhotoInfo = new OwnPhotoInfo();
                    	// The record is added before it is parsed, so a record whose parse stops
                    	// on an error still appears in the list, partly filled.
                    	ownPhotoInfos.add(ownPhotoInfo);
                    	ownPhotoInfo.parse(parser, localName);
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
