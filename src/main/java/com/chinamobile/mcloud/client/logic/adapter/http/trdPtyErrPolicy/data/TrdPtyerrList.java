/*
 * Collects each trdPtyErrCode element inside an error list into trdPtyErrCodeList, in document
 * order, until the end tag named eleName. TrdPtyErrPolicy calls it with the trdptyerrlist tag
 * name.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrdPtyerrList{
    /**
     * Starts empty, so a list element with no codes yields an empty list.
     */
    public List<TrdPtyErrCode> trdPtyErrCodeList = new ArrayList<>();

    public void parse(KXmlParser parser, String eleName){
        boolean eleEnd = false;

        do {
            try {
                int type = parser.getEventType();
                String nodeName = parser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        // Each matching start tag gets a new TrdPtyErrCode, which reads up to its
                        // own closing tag before being added.
                        if ("trdPtyErrCode".equals(nodeName)) {
                            TrdPtyErrCode trdPtyErrCode = new TrdPtyErrCode();
                            trdPtyErrCode.parseIntfXml(parser, nodeName);
                            trdPtyErrCodeList.add(trdPtyErrCode);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The stopping tag comes from the caller, so the same loop works for
                        // whatever element name wraps the codes.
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
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        } while (true);
    }
}
