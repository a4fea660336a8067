/*
 * Collects every trdPtyErrPolicy element found before the end tag named eleName. Each element is
 * parsed by a new TrdPtyErrPolicy starting at its start tag and added in document order.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrdPtyErrPolicyList {
    /**
     * Starts empty, so a response with no entries leaves an empty list rather than null.
     */
    public List<TrdPtyErrPolicy> trdPtyErrPolicyList =  new ArrayList<>();

    public void parse(KXmlParser parser, String eleName){
        boolean eleEnd = false;

        do {
            try {
                int type = parser.getEventType();
                String nodeName = parser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        // The match is case sensitive. Other element names at this level are
                        // skipped without being stored.
                        if ("trdPtyErrPolicy".equals(nodeName)) {
                            TrdPtyErrPolicy trdPtyErrPolicy = new TrdPtyErrPolicy();
                            trdPtyErrPolicy.parse(parser, nodeName);
                            // The entry is added even if its parse stopped early on an error, so
                            // it may be partly filled.
                            trdPtyErrPolicyList.add(trdPtyErrPolicy);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Inner entries stop on their own end tags and the following next call
                        // moves past them, so this check sees only this list's end tags.
                        if (nodeName.equals(eleName)) {
                            eleEnd = true;
                        }
                        break;
                }
                if (eleEnd) {
                    break;
                }
                parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                break;
            } catch (IOException e){
                e.printStackTrace();
                break;
            }
        } while (true);
    }
}
