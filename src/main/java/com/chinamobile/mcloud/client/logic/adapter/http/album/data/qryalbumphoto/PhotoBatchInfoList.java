/*
 * Collects photo batch entries from a pull-parser stream. parse() moves from the current event to
 * the end tag named by endString. Each photoBatchInfo start tag gets a new BatchInfo, which reads
 * the element through parseIntfXml, and the result is appended in document order. length is a
 * public field set by the caller and is not read here.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.qryalbumphoto;

import com.chinamobile.mcloud.client.logic.model.album.BatchInfo;
import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PhotoBatchInfoList {
    public int length;

    /**
     * Never null. parse() only appends, so entries from repeated calls add up.
     */
    public List<BatchInfo> photoBatchInfos = new ArrayList<BatchInfo>();

    public void parse(KXmlParser parser, String endString) {
        boolean iseof = true;
        while (iseof) {
            try {
                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("photoBatchInfo".equals(tagName)) {
                            BatchInfo batchInfo = new BatchInfo();
                            batchInfo.parseIntfXml(parser, tagName);
                            photoBatchInfos.add(batchInfo);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals(endString)) {
                            iseof = false;
                        }
                        break;
                }

                // The parser stops on the endString tag without advancing, so the caller gets it
                // back positioned on that tag.
                if (iseof) {
                    parser.next();
                }
            } catch (XmlPullParserException e) {
                // An XML or I/O error ends the walk, and entries read before the error stay in the
                // list.
                e.printStackTrace();
                break;
            } catch (IOException e1) {
                e1.printStackTrace();
                break;
            }
        }
    }
}
