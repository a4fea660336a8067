/*
 * Reads an XML response stream as UTF-8 and takes resultCode from the resultCode attribute of
 * <result> elements, skipping all other content. A parse error is printed and stops reading, so
 * resultCode keeps whatever value it held before, 0 if nothing was parsed.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.album.data.applyjoinalbum;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ApplyJoinAlbumOutput {
    public int resultCode;
    /**
     * It has a return type, so it is an ordinary method rather than a constructor, and it returns
     * a text description of resultCode.
     */
    public String ApplyJoinAlbumOutput() {
        return "ApplyJoinAlbumOutput [resultCode=" + resultCode + "]";
    }

    public void parse(InputStream xmlStream) {
        KXmlParser xmlParser = new KXmlParser();
        try {
            xmlParser.setInput(xmlStream, "UTF-8");
            int type = xmlParser.getEventType();
            String label = null;
            // Walks every event up to END_DOCUMENT, so a later <result> overwrites the code from
            // an earlier one.
            while (type != XmlPullParser.END_DOCUMENT) {
                label = xmlParser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("result".equals(label)) {
                            // A missing or empty attribute leaves resultCode unchanged, and a
                            // non-numeric value throws NumberFormatException, which neither catch
                            // block handles.
                            String string = xmlParser.getAttributeValue(null, "resultCode");
                            if (!StringUtil.isNullOrEmpty(string)) {
                                resultCode = Integer.parseInt(string);
                            }
                        }
                        break;
                }
                type = xmlParser.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
