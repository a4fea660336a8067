/*
 * Collects the pubAlbumInfo entries of a response into a list by walking a shared pull parser
 * until the end tag named by the caller. Each entry is handed to PubAlbum.parseIntfXml on the same
 * parser. The method returns with the parser still on that end tag, for the caller to step past.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qrypubalbum;

import com.chinamobile.mcloud.client.logic.model.album.PubAlbum;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class PubAlbumInfoList {

    /**
     * Count taken from the response's length attribute; the caller sets it, and it is never
     * compared with the list size here.
     */
    public int length;

    public List<PubAlbum> pubAlbumInfos = new ArrayList<>();

    public void parse(KXmlParser parser, String tagName) {
        boolean flag = true;
        while (flag) {
            try {
                int state = parser.getEventType();
                String tag = parser.getName();
                switch (state) {
                    case KXmlParser.START_TAG:
                        if ("pubAlbumInfo".equals(tag)) {
                            PubAlbum info = new PubAlbum();
                            // The entry is added before it parses itself, so a PubAlbum that fails
                            // midway still stays in the list.
                            pubAlbumInfos.add(info);
                            info.parseIntfXml(parser, tag);
                        }
                        break;

                    case KXmlParser.END_TAG:
                        // Returning without next() leaves the parser on the closing tag, so the
                        // enclosing loop moves past it exactly once.
                        if (tag.equals(tagName)) {
                            flag = false;
                        }
                        break;

                    default:
                        break;
                }
                if (flag) {
                    parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                // On a parse or read error the stack trace is printed and the loop ends, keeping
                // the entries gathered so far.
                break;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
