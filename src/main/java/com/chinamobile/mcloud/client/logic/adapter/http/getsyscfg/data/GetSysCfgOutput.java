/*
 * Pull-parses a getSysCfg reply from an input stream. It walks events to the end of the document,
 * taking resultCode from the result tag and the entry count from the kvResults length attribute.
 * For a positive count it hands the parser to a new SysCfgList, which consumes events up to the
 * kvResults end tag and stops there. The outer loop's next() then resumes after that tag. An
 * XmlPullParserException or IOException is printed and ends parsing, leaving whatever fields were
 * already set.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.getsyscfg.data;

import cn.evledex.library.util.StringUtil;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetSysCfgOutput {

    public int resultCode;
    public int length;
    public SysCfgList sysCfgList;

    public void parse(InputStream in) {
        KXmlParser kxmlParser = new KXmlParser();
        try {
            kxmlParser.setInput(in, "UTF-8");
            for (int type = kxmlParser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = kxmlParser.next()) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = kxmlParser.getName();
                        String value = null;
                        // Tags other than result and kvResults are passed over, including any
                        // nested inside them that the child parsers did not consume.
                        if ("result".equals(name)) {
                            value = kxmlParser.getAttributeValue(null, "resultCode");
                            if (!StringUtil.isNullOrEmpty(value)) {
                                resultCode = Integer.parseInt(value);
                            }
                        } else if ("kvResults".equals(name)) {
                            value = kxmlParser.getAttributeValue(null, "length");
                            if (!StringUtil.isNullOrEmpty(value)) {
                                length = Integer.parseInt(value);
                                // A length of 0 leaves sysCfgList null, so readers must null-check
                                // it even when resultCode was parsed.
                                if (length > 0) {
                                    sysCfgList = new SysCfgList();
                                    // When this returns, the parser sits on the kvResults end tag,
                                    // and the for-loop's next() moves past it.
                                    sysCfgList.parse(kxmlParser, name);
                                }
                            }
                        }
                        break;

                }// switch
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
