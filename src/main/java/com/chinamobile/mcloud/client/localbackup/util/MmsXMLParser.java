/*
 * Parses an XML string with SAX and turns the attributes of each record element into a UniMsg,
 * collected in document order. doParse sets this object as the reader's content handler;
 * startDocument creates a new list, startElement appends to it, and doParse returns that list, or
 * null on any failure. Only attributes are read; text and closing tags are ignored. One instance
 * keeps its list between calls, so parses on the same instance must not overlap.
 */
package com.chinamobile.mcloud.client.localbackup.util;

import com.huawei.mcs.cloud.msg.data.MsgCtn;
import com.huawei.mcs.cloud.msg.data.UniMsg;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class MmsXMLParser extends DefaultHandler {
    /**
     * Output pattern for each record's t value, in the default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    private List<UniMsg> ret;

    /**
     * Text content is not used; every field comes from attributes of record elements.
     */
    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void characters(char[] ch, int start, int length) {
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endDocument() throws SAXException {
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void endElement(String uri, String localName, String qName) throws SAXException {
    }

    /**
     * ret is only reset in startDocument. Any failure, before it or mid-document, returns null
     * rather than a previous or partial list.
     */
    public List<UniMsg> doParse(String xml) {
        try {
            StringReader stringReader = new StringReader(xml);
            InputSource inputSource = new InputSource(stringReader);
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XMLReader xmlReader = parser.getXMLReader();
            // External general and parameter entities are switched off before parsing, when the
            // reader supports those features.
            disableFeature(xmlReader, "http://xml.org/sax/features/external-general-entities");
            disableFeature(xmlReader, "http://xml.org/sax/features/external-parameter-entities");
            xmlReader.setContentHandler(this);
            xmlReader.parse(inputSource);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return this.ret;
    }

    // Turns off a parser feature where supported; unsupported features are ignored.
    private void disableFeature(XMLReader xmlReader, String feature) {
        try {
            xmlReader.setFeature(feature, false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startDocument() throws SAXException {
        this.ret = new ArrayList();
    }

    @Override // org.xml.sax.helpers.DefaultHandler, org.xml.sax.ContentHandler
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Other elements are skipped; each record adds one UniMsg with mType 2 and an empty
        // content list, and absent attributes leave their fields unset.
        if ("record".equals(qName) && attributes != null) {
            UniMsg uniMsg = new UniMsg();
            uniMsg.mType = 2;
            uniMsg.ctnLst = new MsgCtn[0];
            String msgBox = attributes.getValue("msg_box");
            if (msgBox != null) {
                // msg_box "2" maps to ctlg "1"; any other present value maps to "2", and drct is
                // that same number.
                uniMsg.ctlg = msgBox.equals("2") ? "1" : "2";
                uniMsg.drct = Integer.valueOf(uniMsg.ctlg);
            }
            String id = attributes.getValue("_id");
            // The last four characters of _id are dropped, so "123456" becomes "12"; ids of four
            // or fewer characters leave oID unset.
            if (id != null && id.length() > 4) {
                uniMsg.oID = id.substring(0, id.length() - 4);
            }
            String isRead = attributes.getValue("isread");
            if (isRead != null) {
                // A non-numeric isread, islocked or date throws NumberFormatException, which ends
                // the parse and makes doParse return null.
                uniMsg.rdFlg = Integer.valueOf(isRead);
            }
            String isLocked = attributes.getValue("islocked");
            if (isLocked != null) {
                uniMsg.impt = Integer.valueOf(isLocked);
            }
            String date = attributes.getValue("date");
            if (date != null) {
                // date is read as seconds and scaled to milliseconds, so "1" becomes 1000 ms past
                // the epoch before formatting.
                uniMsg.t = this.format.format(new Date(Long.parseLong(date) * 1000));
            }
            this.ret.add(uniMsg);
        }
    }
}
