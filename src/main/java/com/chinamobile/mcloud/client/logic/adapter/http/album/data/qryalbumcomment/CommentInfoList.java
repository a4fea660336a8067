/*
 * Collects comment entries from a pull-parser stream into a list. parse() moves forward from the
 * current event until it reaches the end tag named by endString. For each commentInfo start tag,
 * it gives the parser to a new BatchInfoComment, which reads that element, and then appends the
 * entry. length is set by the caller and is not compared with the list size here.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryalbumcomment;

import com.chinamobile.mcloud.client.logic.model.album.BatchInfoComment;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommentInfoList {
    public int length;

    /**
     * Starts empty and is only appended to, so calling parse() twice on one object collects the
     * entries of both calls.
     */
    public List<BatchInfoComment> batchInfoComments = new ArrayList<BatchInfoComment>();

    public void parse(KXmlParser parser, String endString) {
        boolean iseof = true;
        while (iseof) {
            try {
                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("commentInfo".equals(tagName)) {
                            BatchInfoComment batchInfo = new BatchInfoComment();
                            batchInfo.parseIntfXml(parser, tagName);
                            // Entries are added in document order.
                            batchInfoComments.add(batchInfo);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals(endString)) {
                            iseof = false;
                        }
                        break;
                }

                // The parser is left on the matching end tag for the caller.
                if (iseof) {
                    parser.next();
                }
            } catch (XmlPullParserException e) {
                // On an XML or I/O error the loop stops, and the list keeps the entries read so
                // far.
                e.printStackTrace();
                break;
            } catch (IOException e1) {
                e1.printStackTrace();
                break;
            }
        }
    }
}
