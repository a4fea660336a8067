/*
 * Reads the album query response by walking events up to the end tag named tagName. An infos
 * element with a positive length attribute gets an AlbumInfoList, which consumes its contents and
 * returns at the infos end tag, and this loop then resumes.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qrypartalbum;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 查询相册接口返回
 *
 */
public class QryPartAlbumRsp {

	/**
	 * Remains null when infos is absent or declares a length of 0, so callers must check it before
	 * reading albums.
	 */
	public AlbumInfoList albumInfoList;
	
	public void parse(KXmlParser parser, String tagName) {
        while (true) {
            try {
                int event = parser.getEventType();
                String localName = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("infos".equals(localName)) {
                        // A missing or non-numeric length attribute throws NumberFormatException
                        // out of parse, since only pull-parser and I/O exceptions are caught.
                        int len = Integer.parseInt(parser.getAttributeValue(null, "length"));
                        if (len > 0) {
                        	albumInfoList = new AlbumInfoList();
                        	albumInfoList.length = len;
                        	albumInfoList.parse(parser, localName);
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
		return "QryPartAlbumRsp [ albumInfoList="
				+ (albumInfoList == null ? 0 : albumInfoList.hashCode()) + "]";
	}

}
