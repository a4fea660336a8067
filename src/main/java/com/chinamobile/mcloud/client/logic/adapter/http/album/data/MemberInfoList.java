/*
 * Gathers the text of each <string> child into members while pulling events from a parser the
 * caller has already positioned. It stops at the end tag whose name matches tagName. The caller
 * sets length separately, and parse never reads or checks it. A parsing error is printed and ends
 * the loop, leaving whatever was collected.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MemberInfoList {
    /**
     * Set by the caller, e.g. CrtAlbumRsp copies it from the length attribute, so it may differ
     * from members.size().
     */
    public int length;
    public List<String> members = new ArrayList<>();

    /** Collects the string elements until the closing tag named tagName. */
    public void parse(KXmlParser xmlParser, String tagName) {
        boolean endFlag = true;
        while (endFlag) {
            try {
                int type = xmlParser.getEventType();
                String label = xmlParser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        // Null or empty text is stored as "", so every <string> element adds
                        // exactly one entry and positions stay aligned.
                        if ("string".equals(label)) {
                            String string = xmlParser.nextText();
                            if (!StringUtil.isNullOrEmpty(string)) {
                                members.add(string);
                            } else {
                                members.add("");
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (label.equals(tagName)) {
                            endFlag = false;
                        }
                        break;
                }
                // The loop exits before calling next(), so the parser stays on the matching end
                // tag for the caller.
                if (!endFlag) {
                    break;
                }
                xmlParser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                break;
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
