/*
 * Fills albumId and failMembers from a creation response by pulling events from a parser the
 * caller has already positioned, stopping at the end tag named tagName. A <failMembers> element
 * with a positive length attribute hands the parser to MemberInfoList.parse, which reads up to its
 * own closing tag before this loop moves on. A parse error is printed and ends the loop with
 * whatever fields were filled.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.crtalbum;

import com.chinamobile.mcloud.client.logic.adapter.http.album.data.MemberInfoList;
import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CrtAlbumRsp {
    public String albumId;
    /**
     * Stays null when no <failMembers> element appears or when its length is 0 or negative.
     */
    public MemberInfoList failMembers;

    /** Reads the response fields until the closing tag named tagName. */
    public void parse(KXmlParser xmlParser, String tagName) {
        boolean endFlag = true;
        while (endFlag) {
            try {
                int type = xmlParser.getEventType();
                String label = xmlParser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("albumId".equals(label)) {
                            String string = xmlParser.nextText();
                            if (!StringUtil.isNullOrEmpty(string)) {
                                // Null or empty text is stored as "", so albumId is non-null once
                                // the element has been seen.
                                albumId = string;
                            } else {
                                albumId = "";
                            }
                        } else if ("failMembers".equals(label)) {
                            // The length attribute must be present and numeric, because a missing
                            // or non-numeric value makes parseInt throw NumberFormatException,
                            // which neither catch block handles.
                            int len = Integer.parseInt(xmlParser.getAttributeValue(null, "length"));
                            if (len > 0) {
                                failMembers = new MemberInfoList();
                                failMembers.length = len;
                                // On return the parser sits on </failMembers>; the next() below
                                // moves past it.
                                failMembers.parse(xmlParser, label);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the end tag named tagName stops the loop, so inner end tags such as
                        // </albumId> are passed over.
                        if (label.equals(tagName)) {
                            endFlag = false;
                        }
                        break;
                }
                if (!endFlag) {
                    break;
                }
                // Advancing only after the end check leaves the parser on the closing tag named
                // tagName when the loop exits.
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

    @Override
    public String toString() {
        // Prints only the hash code of failMembers, not its entries.
        return "CrtAlbumRsp [albumId=" + albumId + ", failMembers="
                + (failMembers == null ? "null" : String.valueOf(failMembers.hashCode())) + "]";
    }

}
