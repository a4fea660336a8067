/*
 * Holds the catalogId, batchId and path read from a pre-upload response. parse() walks a pull
 * parser forward from its current event and copies the text of matching start tags, ignoring all
 * other tags. It stops at the end tag named by endString, so the caller both positions the parser
 * and chooses which closing tag ends the walk.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.preupalbumphoto;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PreUpAlbumPhotoRsp {

    public String catalogId;

    public String batchId;

    public String path;

    /**
     * If an element is present but its text is null or empty, the field is set to "". If the
     * element never appears, the field stays null.
     */
    public void parse(KXmlParser parser, String endString) {
        boolean iseof = true;
        while (iseof) {
            try {
                // Events that are neither start nor end tags, such as text, match no case and are
                // only skipped by next().
                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("catalogId".equals(tagName)) {
                            // nextText() leaves the parser on this element's end tag, and the next
                            // pass of the loop sees that tag as an END_TAG.
                            String value = parser.nextText();
                            catalogId = StringUtil.isNullOrEmpty(value) ? "" : value;
                        } else if ("batchId".equals(tagName)) {
                            String value = parser.nextText();
                            batchId = StringUtil.isNullOrEmpty(value) ? "" : value;
                        } else if ("path".equals(tagName)) {
                            String value = parser.nextText();
                            path = StringUtil.isNullOrEmpty(value) ? "" : value;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals(endString)) {
                            iseof = false;
                        }
                        break;
                }

                // The parser is not advanced past the endString tag, so it stays on that tag and
                // the caller resumes from there.
                if (iseof)
                    parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                break;
            } catch (IOException e1) {
                e1.printStackTrace();
                break;
            }
        }
    }

    @Override
    public String toString() {
        return "PreUpAlbumPhotoRsp [catalogId=" + catalogId
                + ", batchId=" + batchId + ", path=" + path + "]";
    }
}
