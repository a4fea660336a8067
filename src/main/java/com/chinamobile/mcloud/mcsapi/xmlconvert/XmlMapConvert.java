/*
 * Maps a node's child elements to a name-to-text map and back. read walks the children in turn.
 * write picks its form from the node's mode: in DATA mode every entry is joined into one unescaped
 * element string set as the node's own value, otherwise each entry becomes a real child element.
 */
package com.chinamobile.mcloud.mcsapi.xmlconvert;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.Mode;
import org.simpleframework.xml.stream.Node;
import org.simpleframework.xml.stream.OutputNode;

public class XmlMapConvert implements Converter<Map<String, Object>> {
	public XmlMapConvert() {
		super();
	}

	@Override
	public Map<String, Object> read(InputNode node) throws Exception {
		if (node == null || node.isEmpty()) {
			return null;
		}
		// getNext yields each child in turn and null once they run out, which ends the loop.
		Node tmp = node.getNext();
		Map<String, Object> map = new HashMap<String, Object>();
		while (tmp != null) {
			// With a HashMap, a repeated child name keeps only its last value and document order
			// is lost.
			map.put(tmp.getName(), tmp.getValue());
			tmp = node.getNext();
		}
		return map;
	}

	@Override
	public void write(OutputNode node, Map<String, Object> value)
			throws Exception {
		if (value == null) {
			return;
		}
		Iterator<Map.Entry<String, Object>> emt = value.entrySet().iterator();
		// The mode is read once, so every entry in one call takes the same branch.
		boolean isDataMode = node.getMode() == Mode.DATA;
		StringBuilder sb = null;
		if (isDataMode) {
			sb = new StringBuilder();
		}
		while (emt.hasNext()) {
			Map.Entry<String, Object> entry = emt.next();
			if (entry != null) {
				if (isDataMode && null != sb) {
					sb.append("<").append(entry.getKey()).append(">")
							.append(entry.getValue() == null ? "" : entry.getValue().toString())
							.append("</").append(entry.getKey()).append(">");
					// Values are appended as-is here, so a "<" or "&" in a value goes into the
					// text unescaped.
					node.setValue(sb.toString());
					node.setData(true);
				} else {
					OutputNode tmpNode = node.getChild(entry.getKey());
					if (tmpNode != null) {
						// A null value still creates the child, with empty text.
						tmpNode.setValue((entry.getValue() == null ? "" : entry.getValue().toString()));
					}
				}
			}
		}
	}
}
