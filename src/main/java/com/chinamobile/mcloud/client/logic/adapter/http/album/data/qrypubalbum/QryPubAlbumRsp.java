/*
 * Reads a public-album query response from a shared pull parser and stops at the end tag named by
 * the caller. When an infos element declares a positive length, a PubAlbumInfoList is created and
 * parses the entries on the same parser. Otherwise pubAlbumInfoList stays null.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qrypubalbum;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class QryPubAlbumRsp {
    public PubAlbumInfoList pubAlbumInfoList;

    public void parse(KXmlParser parser, String tagName) {
        boolean flag = true;
        while (flag) {
            try {
                int state = parser.getEventType();
                String tag = parser.getName();
                switch (state) {
                    case KXmlParser.START_TAG:
                        if ("infos".equals(tag)) {
                            // A missing or non-numeric length makes Integer.parseInt throw
                            // NumberFormatException, which neither catch clause handles, so it
                            // propagates out of parse.
                            String length = parser.getAttributeValue(null, "length");
                            int temp = Integer.parseInt(length);
                            // With length="0" no list object is made and the infos subtree is
                            // stepped over event by event, so the field stays null rather than
                            // holding an empty list.
                            if (temp > 0) {
                                pubAlbumInfoList = new PubAlbumInfoList();
                                pubAlbumInfoList.length = temp;
                                pubAlbumInfoList.parse(parser, tag);
                            }
                        }
                        break;

                    //type==3
                    case KXmlParser.END_TAG:
                        if (tag.equals(tagName)) {
                            flag = false;
                        }
                        break;

                    //type==1
                    case KXmlParser.END_DOCUMENT:
                        break;
                }
                // After the nested parse returns on its closing infos tag, this next() moves past
                // it.
                if (flag) {
                    parser.next();
                }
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
        // Only the list's hash code is logged, not its entries.
        return "QryPubAlbumRsp [ pubAlbumInfoList=" + (pubAlbumInfoList == null ? null : pubAlbumInfoList.hashCode()) + "]";
    }
}
