/*
 * Reads one kvResult element from a parser positioned on its start tag, filling key, val and
 * retCode from child element text. It loops over events and stops on the end tag named parentName
 * without advancing past it, so the caller's own next() continues after the element. Child names
 * it does not recognise are skipped.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.getsyscfg.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SysCfgBean {
    public String key;
    public String val;
    public String retCode;


    public void parse(KXmlParser kxmlParser, String parentName) {
        boolean isOk = true;
        while (isOk) {
            try {
                int type = kxmlParser.getEventType();
                String name = kxmlParser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("key".equals(name)) {
                            // nextText leaves the parser on the key end tag. That tag does not
                            // match parentName, so the next() below steps past it.
                            key = kxmlParser.nextText();
                        } else if ("val".equals(name)) {
                            val = kxmlParser.nextText();
                        }else if("retCode".equals(name)){
                            retCode=kxmlParser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the end tag matching parentName stops the loop. Inner end tags such
                        // as key or val just advance.
                        if (name.equals(parentName)) {
                            isOk = false;
                        }

                }
                // Skipping next() on the final end tag is what keeps the caller's position
                // consistent.
                if (isOk) {
                    kxmlParser.next();
                }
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
