/*
 * Collects the hot public album entries of a response by walking pull-parser events until the end
 * tag named tagName, and turns each pubAlbumInfo start tag into a HotPubAlbum that parses its own
 * subtree through parseIntfXml.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryhotpubalbum;

import com.chinamobile.mcloud.client.logic.model.album.HotPubAlbum;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HotPubAlbumInfoList {

    /**
     * Declared entry count, set by QryHotPubAlbumRsp from the length attribute; parse neither sets
     * it nor checks it against the list size.
     */
    public int length;
    
    public List<HotPubAlbum> hotPubAlbumInfos = new ArrayList<HotPubAlbum>();

    public void parse(KXmlParser parser, String tagName) {
        while (true) {
            try {
                int event = parser.getEventType();
                String localName = parser.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("pubAlbumInfo".equals(localName)) {
                        HotPubAlbum hotPubAlbumInfo = new HotPubAlbum();
                        // The entry is added only after parseIntfXml returns, so a runtime
                        // exception thrown by that call leaves the entry out of the list.
                        hotPubAlbumInfo.parseIntfXml(parser, localName);
                        hotPubAlbumInfos.add(hotPubAlbumInfo);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (localName.equals(tagName)) {
                        break;
                    }
                }
                parser.next();
            } catch (XmlPullParserException e) {
                // A parse or I/O error ends the loop quietly, and the entries read so far stay in
                // the list.
                e.printStackTrace();
                break;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }

}
