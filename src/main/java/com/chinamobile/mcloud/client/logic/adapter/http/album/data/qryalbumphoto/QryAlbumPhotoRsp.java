/*
 * Reads an album photo query response into a batch list plus catalogId and path. parse() walks the
 * pull parser from its current event to the end tag named by endString. An infos element with a
 * positive length attribute goes to a new PhotoBatchInfoList, which consumes it up to its own end
 * tag. catalogId and path take the element text directly, and all other tags are skipped.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryalbumphoto;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QryAlbumPhotoRsp {
    /**
     * Stays null unless an infos element with a length above zero is read.
     */
    public PhotoBatchInfoList photoBatchInfoList;
    public String catalogId;
    public String path;

    /**
     * 解析
     *
     * @param parser   parser
     * @param endString endString
     */
    public void parse(KXmlParser parser, String endString) {
        boolean iseof = true;
        while (iseof) {
            try {
                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("infos".equals(tagName)) {
                            // If the length attribute is missing or not numeric, Integer.parseInt
                            // throws NumberFormatException. The catch blocks below do not cover
                            // it, so it leaves parse().
                            int len = Integer.parseInt(parser.getAttributeValue(null, "length"));
                            if (len > 0) {
                                photoBatchInfoList = new PhotoBatchInfoList();
                                photoBatchInfoList.length = len;
                                photoBatchInfoList.parse(parser, tagName);
                            }
                        } else if ("catalogId".equals(tagName)) {
                            // The text is stored exactly as nextText() returns it, with no null or
                            // empty check. nextText() leaves the parser on this element's end tag.
                            catalogId = parser.nextText();
                        } else if ("path".equals(tagName)) {
                            path = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals(endString)) {
                            iseof = false;
                        }
                        break;
                }

                if (iseof) {
                    parser.next();
                }
            } catch (XmlPullParserException e) {
                // An error ends parsing after printing the stack trace, and fields set before the
                // error keep their values.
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
        return "QryAlbumPhotoRsp [ photoBatchInfoList="
                + (photoBatchInfoList == null ? null : photoBatchInfoList.hashCode()) + ", catalogId=" + catalogId
                + ", path=" + path + "]";
    }
}
