/*
 * Reads a comment query response. parse() walks the pull parser from its current event to the end
 * tag named by endString. When it meets an infos element with a positive length attribute, it
 * creates a CommentInfoList and lets it consume that element. commentInfoList stays null when
 * infos is absent or its length is zero or less.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryalbumcomment;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class QryAlbumCommentRsp {
    public CommentInfoList commentInfoList;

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
                int type = parser.getEventType();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("infos".equals(tagName)) {
                            // The length attribute must be present and numeric. For null or text
                            // such as "abc", Integer.parseInt throws NumberFormatException, which
                            // the catch blocks below do not handle, so it reaches the caller.
                            int len = Integer.parseInt(parser.getAttributeValue(null, "length"));
                            // When length="0", the list is not created. The loop then steps over
                            // the children of infos, since it acts only on infos start tags.
                            if (len > 0) {
                                commentInfoList = new CommentInfoList();
                                commentInfoList.length = len;
                                // The nested parse stops on the infos end tag. next() then moves
                                // past it, and the walk goes on until endString.
                                commentInfoList.parse(parser, tagName);
                            }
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
        // Logs the list only by its hash code, or null when no list was read.
        return "QryAlbumCommentRsp [ commentInfoList="
                + (commentInfoList == null ? null : commentInfoList.hashCode()) + "]";
    }
}
