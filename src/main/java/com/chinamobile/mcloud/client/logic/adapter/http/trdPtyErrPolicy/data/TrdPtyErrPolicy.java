/*
 * One third-party error policy entry: a type, a policy value and an optional nested list of error
 * codes, all read from XML by parse. When parse meets the trdptyerrlist element, it hands the
 * parser to a new TrdPtyerrList. That parser consumes events up to the list's own end tag, then
 * control returns here.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data;

import cn.evledex.library.util.StringUtil;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class  TrdPtyErrPolicy {
    public int trdptytype;
    public int errpolicy;
    public TrdPtyerrList trdPtyerrList;

    public void parse(KXmlParser parser, String eleName){
        boolean eleEnd = false;

        do {
            try {
                int type = parser.getEventType();
                String nodeName = parser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        if ("trdptytype".equals(nodeName)) {
                            String trdptytypeGet = parser.nextText();
                            // An empty or null text keeps the previous value, which is 0 on a new
                            // object. Text that is not numeric makes Integer.parseInt throw
                            // NumberFormatException, which the catches below do not handle, so it
                            // reaches the caller.
                            trdptytype = StringUtil.isNullOrEmpty(trdptytypeGet) ? trdptytype : Integer.parseInt(trdptytypeGet);
                        } else if ("errpolicy".equals(nodeName)) {
                            String errpolicyGet = parser.nextText();
                            errpolicy = StringUtil.isNullOrEmpty(errpolicyGet) ? errpolicy : Integer.parseInt(errpolicyGet);
                        } else if ("trdptyerrlist".equals(nodeName)) {
                            // A new list replaces any earlier one. The nested parse stops on its
                            // own end tag, which the following next call steps past, so this loop
                            // never sees that end tag.
                            trdPtyerrList = new TrdPtyerrList();
                            trdPtyerrList.parse(parser, nodeName);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the end tag named eleName ends the entry. End tags of child
                        // elements such as errpolicy are passed over.
                        if (nodeName.equals(eleName)) {
                            eleEnd = true;
                        }
                        break;
                }
                if (eleEnd) {
                    break;
                }
                parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                break;
            } catch (IOException e){
                e.printStackTrace();
                break;
            }
        } while (true);
    }
}
