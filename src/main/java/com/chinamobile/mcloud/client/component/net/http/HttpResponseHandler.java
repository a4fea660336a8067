/*
 * Parses an XML response string with SAX and pulls out a return code and a description, handed
 * back as a two-element array of code then description. The SAX callbacks share the handler's
 * fields. startElement records the current tag and takes resultCode and desc attributes from any
 * element. characters collects the text of retCode/return and retDesc/desc elements. endElement
 * clears the tag. If parsing fails, the exception message is logged and whatever was captured
 * before the failure is returned, so either entry may be null.
 */
package com.chinamobile.mcloud.client.component.net.http;

import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class HttpResponseHandler extends DefaultHandler {
	private String strXmlTag = null;
	private boolean mTextStarted = false;
	private String mRetCode;
	private String mRetDesc;

	/**
	 * Index 0 holds the code and index 1 the description; each stays null when neither its element
	 * nor its attribute appears.
	 */
	public String[] doParse(String xmlStr){
		try {
			StringReader sr = new StringReader(xmlStr);
			InputSource is = new InputSource(sr);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespace awareness on, startElement receives the local name without any
			// prefix, so a prefixed retCode element still matches.
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			// External entities are never loaded; they resolve to empty content
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// This handler is the content handler, so parse() drives startElement, characters and
			// endElement, which fill mRetCode and mRetDesc.
			reader.setContentHandler(this);
			reader.parse(is);
		} catch (Exception e) {
			LogUtil.e("HttpResponseHandler", e.getMessage());
		}

		return new String[]{mRetCode, mRetDesc};
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void characters(char[] ch, int offset, int length)
			throws SAXException {
		if (strXmlTag != null) {
			String strValue = new String(ch, offset, length);
			
			// Only text inside these four element names is kept; text inside any other element is
			// ignored.
			if(strXmlTag.equals("retCode") || strXmlTag.equals("return")) {
				// SAX may split one element's text across several calls, so later chunks are
				// appended; "200" delivered as "2" then "00" becomes "200".
				mRetCode = mTextStarted ? mRetCode + strValue : strValue;
			} else if(strXmlTag.equals("retDesc") || strXmlTag.equals("desc")) {
				mRetDesc = mTextStarted ? mRetDesc + strValue : strValue;
			} 
			mTextStarted = true;
        }
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// Clearing the tag stops whitespace or text that follows a closing tag from being added to
		// the last value.
		strXmlTag = null;
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String tagName, String qName,
			Attributes attributes) throws SAXException {
		strXmlTag = tagName;
		mTextStarted = false;

		if (attributes != null) {
			// An attribute overwrites any code or description captured earlier, and later element
			// text can overwrite it in turn.
			String ret_code = attributes.getValue("resultCode");
			if (ret_code != null) {
				mRetCode = ret_code;
			}

			String ret_desc = attributes.getValue("desc");
			if (ret_desc != null) {
				mRetDesc = ret_desc;
			}

		}

	}

}
