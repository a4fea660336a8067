/*
 * Reads the resultCode attribute of a result element from a response stream. It creates its own
 * parser, decodes the stream as UTF-8 and scans every event to the end of the document.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.setalbumreadflag;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

public class SetAlbumReadFlagOutput {
    public int resultCode;

    /**
     * This is a method, not a constructor, because it declares a return type; it returns a
     * one-line summary of resultCode.
     */
    public String SetAlbumReadFlagOutput() {
        return "SetAlbumReadFlagOutput [resultCode=" + resultCode + "]";
    }

    public void parse(InputStream in) {
        KXmlParser parser = new KXmlParser();
        try {
            parser.setInput(in, "UTF-8");
            int state = parser.getEventType();
            while (state != KXmlParser.END_DOCUMENT) {
                switch (state) {
                    case KXmlParser.START_DOCUMENT:
                        break;
                    case KXmlParser.START_TAG:
                        String tag = parser.getName();
                        // Every result start tag is checked, so if several appear the last
                        // non-empty resultCode wins; with none, resultCode keeps its default 0.
                        if ("result".equals(tag)) {
                            String value = parser.getAttributeValue(null, "resultCode");
                            if (!StringUtil.isNullOrEmpty(value)) {
                                // A non-numeric value throws NumberFormatException, which the
                                // catch clauses below do not handle.
                                resultCode = Integer.parseInt(value);
                            }
                        }
                        break;
                    default:
                        break;
                }

                state = parser.next();
            }
        } catch (XmlPullParserException e) {
            // On a parse or read error the stack trace is printed and parse returns, keeping any
            // resultCode already read.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
