/*
 * Holds a tag list read either by Simple XML, from a length attribute and inline item elements, or
 * by parseXml. parseXml creates the list on the contentTAGList start tag, hands each item element
 * to Item.parseXml, and stops on the closing tag named by the caller.
 */
package com.huawei.mcs.transfer.file.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;
import com.huawei.tep.utils.StringUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Root(name = "contentTAGList", strict = false)
public class ContentTAGList implements Serializable {

    @Attribute(name = "length")
    public int length;

    @ElementList(entry = "item", inline = true, required = false)
    public List<Item> list;

    /**
     * The parser must start on the contentTAGList start tag, since only that event creates the
     * list that item entries are added to. length is taken from the attribute as sent and is not
     * compared with the number of items added.
     */
    public void parseXml(KXmlParser parser, String name)
            throws XmlPullParserException, IOException {
        boolean flag = true;
        while (flag) {
            int eventType = parser.getEventType();

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String endTag = parser.getName();
                    if ("contentTAGList".equals(endTag)) {
                        String str = parser.getAttributeValue(null, "length");
                        if (!StringUtil.isNullOrEmpty(str)) {
                            length = Integer.parseInt(str);
                        }
                        list = new ArrayList<Item>();
                    } else if ("item".equals(endTag)) {
                        Item item = new Item();
                        // Added before its text is read, so the entry is already in the list if
                        // Item.parseXml throws partway.
                        list.add(item);
                        item.parseXml(parser, endTag);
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

    @Override
    public String toString() {
        return "ContentTAGList [length=" + length + ", list=" + list + "]";
    }

}
