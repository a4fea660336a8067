/*
 * Reads the hot public album query response by scanning events up to the end tag named tagName;
 * when an infos element declares a positive length, it hands the parser to HotPubAlbumInfoList,
 * which reads the entries inside that element and returns at its end tag.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryhotpubalbum;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 查询热门相册接口返回
 *
 */
public class QryHotPubAlbumRsp {

	/**
	 * Stays null when no infos element is met or its length is 0 or negative; a later infos
	 * element with a positive length replaces it.
	 */
	public HotPubAlbumInfoList hotPubAlbumInfoList;
	
	public void parse(KXmlParser parser, String tagName) {
        while (true) {
            try {
                int event = parser.getEventType();
                String localName = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("infos".equals(localName)) {
                        // The infos tag must carry a numeric length attribute; a missing or
                        // non-numeric value makes Integer.parseInt throw NumberFormatException,
                        // which neither catch clause handles.
                        int len = Integer.parseInt(parser.getAttributeValue(null, "length"));
                        if (len > 0) {
                        	hotPubAlbumInfoList = new HotPubAlbumInfoList();
                        	hotPubAlbumInfoList.length = len;
                        	hotPubAlbumInfoList.parse(parser, localName);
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
		return "QryHotPubAlbumRsp [ hotPubAlbumInfoList="
				+ (hotPubAlbumInfoList == null ? 0 : hotPubAlbumInfoList.hashCode()) + "]";
	}

}
