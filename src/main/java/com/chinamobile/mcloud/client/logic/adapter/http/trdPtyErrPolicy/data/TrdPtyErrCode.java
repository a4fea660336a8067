/*
 * One error code entry with its description, read from XML by parseIntfXml. Its fields are set
 * through the setters as the matching child elements are met.
 */
package com.chinamobile.mcloud.client.logic.adapter.http.trdPtyErrPolicy.data;

import com.huawei.mcs.util.kxml2.io.KXmlParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrdPtyErrCode {
    private String errcode;
    private String errdesc;

    public String getErrcode() {
        return errcode;
    }

    public String getErrdesc() {
        return errdesc;
    }

    /**
     * Walks parser events from the current position and stops on the end tag named eleName without
     * advancing past it. The calling list parser then moves on with its own next call.
     */
    public void parseIntfXml(KXmlParser parser, String eleName) {
        boolean eleEnd = false;

        do {
            try {
                int type = parser.getEventType();
                String nodeName = parser.getName();
                switch (type) {
                    case XmlPullParser.START_TAG:
                        // The two checks are separate ifs, but a tag can match only one name.
                        // nextText leaves the parser on the element's end tag, so the later next
                        // call moves beyond it.
                        if ("errcode".equals(nodeName)) {
                            String errcode = parser.nextText();
                            // The text is stored as returned, with no replacement of empty values.
                            setErrcode(errcode);
                        }
                        if ("errdesc".equals(nodeName)) {
                            String errdesc = parser.nextText();
                            setErrdesc(errdesc);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Only the end tag whose name equals eleName stops parsing. The inner
                        // errcode and errdesc end tags are skipped.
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

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setErrdesc(String errdesc) {
        this.errdesc = errdesc;
    }

    @Override
    public String toString() {
        return "Trdptyerrpolicy{" +
                ", errcode='" + errcode + '\'' +
                ", errdesc='" + errdesc + '\'' +
                '}';
    }
}
