/*
 * Holds one comment on a batch and fills itself from a commentInfo element through parseIntfXml.
 * The loop copies msisdn, commentId, comment, nickName and time with nextText. It stops, without
 * advancing, on the END_TAG named by flag, and leaves the caller to step past it. albumId and
 * batchId are never set by this parsing.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * @Description: The comment of other users, comment unit is "批次"
 *
 */
public class BatchInfoComment implements Serializable {
    public String albumId;
    public String batchId;
    public String comment;
    public String commentId;
    public String msisdn;
    public String nickName;

    public String time;

    /**
     * The comments list parsers call it with the parser on the commentInfo start tag and flag set
     * to that name; unknown child elements are skipped.
     */
    public void parseIntfXml(KXmlParser p, String flag) {
        boolean behind = true;
        while (behind) {
            try {
                int event = p.getEventType();
                String name = p.getName();
                switch (event) {
                case KXmlParser.START_TAG:
                    if ("msisdn".equals(name)) {
                        msisdn = p.nextText();
                    }
                    else if ("commentId".equals(name)) {
                        commentId = p.nextText();
                    }
                    else if ("comment".equals(name)) {
                        comment = p.nextText();
                    }
                    else if ("nickName".equals(name)) {
                        nickName = p.nextText();
                    }
                    else if ("time".equals(name)) {
                        time = p.nextText();
                    }
                    break;
                case KXmlParser.END_TAG:
                    if (name.equals(flag)) {
                        behind = false;
                    }
                }
                if (!behind) {
                    break;
                }
                p.next();
            }
            catch (XmlPullParserException e) {
                e.printStackTrace();
                break;
            }
            catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
