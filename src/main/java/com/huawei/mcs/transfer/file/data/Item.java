/*
 * Wraps one text value from an item element. It is filled either by Simple XML or by parseXml,
 * which reads the text and stops on the item's closing tag.
 */
package com.huawei.mcs.transfer.file.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;
import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Root(name = "item", strict = false)
public class Item implements Serializable {

    public void parseXml(KXmlParser parser, String name)
            throws XmlPullParserException, IOException {
        boolean flag = true;
        while (flag) {
            int eventType = parser.getEventType();

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String endTag = parser.getName();
                    if ("item".equals(endTag)) {
                        item = parser.nextText();
                        // nextText leaves the parser on the closing item tag. So when name is
                        // "item", as ContentTAGList passes it, flag turns false here and the
                        // method returns without advancing, leaving the caller to step past the
                        // end tag.
                        flag = !parser.getName().equals(name);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals(name)) {
                        flag = false;
                    }
                    break;
            }
            if (flag) {
                eventType = parser.next();
            }
        }
    }

    @Element(name = "item", required = false)
    public String item;

    @Override
    public String toString() {
        return "Item [item=" + item + "]";
    }

}
