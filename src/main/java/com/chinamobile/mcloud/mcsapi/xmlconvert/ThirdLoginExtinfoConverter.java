/*
 * Converts a map to and from XML text held inside a single node's value. read wraps the node's
 * text in a root element and hands it to XmlCommonParser, giving null for a missing or empty node,
 * a null value or a parse failure. write turns each entry into an element string with escaped text
 * and stores it as the node's value, marked as data.
 */
package com.chinamobile.mcloud.mcsapi.xmlconvert;

import com.chinamobile.mcloud.mcsapi.tools.XmlCommonParser;

import java.util.Iterator;
import java.util.Map;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

public class ThirdLoginExtinfoConverter implements
		Converter<Map<String, Object>> {

	public ThirdLoginExtinfoConverter() {
		super();
	}

	@Override
	public Map<String, Object> read(InputNode node) throws Exception {
		Map<String, Object> result = null;

		if (node == null || node.isEmpty()) {
			return result ;
		}
		String value = node.getValue();
		if(value == null) return result;
		StringBuilder xml = new StringBuilder();
		// The value may hold several sibling elements, which alone are not one document;
		// "<a>1</a><b>2</b>" becomes "<root><a>1</a><b>2</b></root>".
		xml.append("<root>").append(value)
				.append("</root>");
		try{
			result = XmlCommonParser.getInstance().parse(xml.toString());
		}catch(Exception e){
			// A parse error is only printed, so result stays null.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void write(OutputNode node, Map<String, Object> value)
			throws Exception {
		if(value == null) return;
		Iterator<Map.Entry<String, Object>> emt = value.entrySet().iterator();
		StringBuilder sb = new StringBuilder();
		while(emt.hasNext()){
			Map.Entry<String, Object> entry = emt.next();
			if(entry == null) continue;
			sb.append("<").append(entry.getKey()).append(">").append(entry.getValue()==null?"":escapeText(entry.getValue().toString())).append("</").append(entry.getKey()).append(">");
			// The value is reset after each entry with the whole builder, so it ends holding every
			// entry: {a=1, b=x<y} gives "<a>1</a><b>x&lt;y</b>".
			node.setValue(sb.toString());
			node.setData(true);
		}
	}

	private static String escapeText(String text) {
		// "&" is replaced first so the "&" inside the "&lt;" and "&gt;" added next is not escaped
		// again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
