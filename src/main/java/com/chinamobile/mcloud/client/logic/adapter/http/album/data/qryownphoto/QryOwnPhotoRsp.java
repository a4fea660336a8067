/*
 * Reads the own-photo query response by scanning events up to the end tag named tagName. It builds
 * an OwnPhotoInfoList for any infos element whose length attribute is positive and lets that list
 * consume the element's contents.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryownphoto;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QryOwnPhotoRsp {
	
	/**
	 * Null unless an infos element with a positive length is met; a later such element replaces
	 * it.
	 */
	public OwnPhotoInfoList ownPhotoInfoList;

	public void parse(KXmlParser parser, String tagName) {
        while (true) {
            try {
                int event = parser.getEventType();
                String localName = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("infos".equals(localName)) {
                        // A missing or non-numeric length throws NumberFormatException, which
                        // escapes this method because only XmlPullParserException and IOException
                        // are caught.
                        int len = Integer.parseInt(parser.getAttributeValue(null, "length"));
                        if (len > 0) {
                        	ownPhotoInfoList = new OwnPhotoInfoList();
                        	ownPhotoInfoList.length = len;
                        	ownPhotoInfoList.parse(parser, localName);
                        }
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
	
	@Override
	public String toString() {
		return "QryOwnPhotoRsp [ ownPhotoInfoList="
				+ (ownPhotoInfoList == null ? 0 : ownPhotoInfoList.hashCode()) + "]";
	}

}
