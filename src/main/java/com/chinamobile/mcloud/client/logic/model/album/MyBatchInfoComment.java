/*
 * Comment type built by the MyBatchInfo comments list parser. Its parseIntfXml override reads the
 * same five elements as BatchInfoComment, in the same way and with the same stopping rule.
 */
package com.chinamobile.mcloud.client.logic.model.album;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 *
 * @Description: My comment information.
 */
public class MyBatchInfoComment extends BatchInfoComment {
    /**
     * Runs from the commentInfo start tag until the END_TAG named by flag and stops on it. albumId
     * and batchId are never filled, and parse errors are printed and end the loop with no
     * exception.
     */
    @Override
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
