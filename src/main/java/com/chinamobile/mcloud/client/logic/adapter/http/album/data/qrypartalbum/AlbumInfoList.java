/*
 * Collects album entries for the album query response by following events to the end tag named
 * tagName. It creates a MyAlbum for each albumInfo start tag, and that album parses its own
 * subtree through parseIntfXml.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qrypartalbum;

import com.chinamobile.mcloud.client.logic.model.album.MyAlbum;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AlbumInfoList {

    /**
     * Declared count, filled in by QryPartAlbumRsp from the length attribute; parse does not use
     * it.
     */
    public int length;
    
    public List<MyAlbum> albumInfos = new ArrayList<MyAlbum>();

    public void parse(KXmlParser parser, String tagName) {
        while (true) {
            try {
                int event = parser.getEventType();
                String localName = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("albumInfo".equals(localName)) {
                    	MyAlbum albumInfo = new MyAlbum();
                    	// The album is appended before parseIntfXml runs, so it is already in the
                    	// list whatever that call does.
                    	albumInfos.add(albumInfo);
                    	albumInfo.parseIntfXml(parser, localName);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (localName.equals(tagName)) {
                        break;
                    }
                }
                parser.next();
            } catch (XmlPullParserException e) {
                // Errors end the loop quietly, and the albums already collected are kept.
                e.printStackTrace();
                break;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }

}
