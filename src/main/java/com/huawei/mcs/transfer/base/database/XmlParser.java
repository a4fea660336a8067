/*
 * Wraps a Simple XML Persister that reads XML text into an object of a given class; the writing
 * side only returns the object's toString(), or "" for null.
 */
package com.huawei.mcs.transfer.base.database;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlParser {
	private Serializer mSerializer = null;

	public XmlParser() {
		mSerializer = new Persister();
	}

	public String getXmlString(Object object) {

		if (object == null) {
			return "";
		}

		return object.toString();
	}

	public <T> T parseXmlString(Class<? extends T> type, String xml)
			throws Exception {
		T obj = mSerializer.read(type, xml);
		return obj;
	}
}
