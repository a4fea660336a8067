/*
 * Turns an XML string into nested maps. parse builds a DOM, takes every element named root and
 * hands them to parseNode, which walks children recursively. Text and CDATA become values keyed by
 * the parent element's name, and an element with element children becomes a nested map under its
 * own name. The single shared instance holds no state, and each parse call fills its own map.
 */
package com.chinamobile.mcloud.mcsapi.tools;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 通用xml解析器
 *
 */
public class XmlCommonParser {
    private static XmlCommonParser xmlCommonParser = new XmlCommonParser();

    private XmlCommonParser() {
    }

    public static XmlCommonParser getInstance() {
        return xmlCommonParser;
    }

    /**
     * Later nodes overwrite earlier ones with the same key, so repeated sibling elements keep only
     * the last value. Example: <root><a>1</a><b><c>2</c></b></root> gives {a=1, b={c=2}}.
     * Whitespace text between elements is also stored under its parent's name, such as a "root" or
     * "b" entry; an empty element adds nothing.
     */
    private void parseNode(NodeList nodeList, Map<String, Object> dataMap) {
        for (int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.TEXT_NODE) {
                dataMap.put(node.getParentNode().getNodeName(), node.getTextContent());
            } else if (node.getNodeType() == Node.CDATA_SECTION_NODE) {
                dataMap.put(node.getParentNode().getNodeName(), node.getNodeValue());
            } else {
                NodeList children = node.getChildNodes();
                // An element with at least one element child gets a nested map, so whitespace
                // text from indented XML does not merge its children into the current map.
                if (!"root".equals(node.getNodeName()) && hasElementChild(children)) {
                    Map<String, Object> child = new HashMap<String, Object>();
                    dataMap.put(node.getNodeName(), child);
                    parseNode(children, child);
                } else {
                    // Elements named root, and elements holding only text or CDATA, recurse into
                    // the same map, so a text child is stored under this element's name.
                    parseNode(children, dataMap);
                }
            }
        }
    }

    private boolean hasElementChild(NodeList children) {
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                return true;
            }
        }
        return false;
    }

    /**
     * @param xmlStr 字符串类型的报文
     */
    public Map<String, Object> parse(String xmlStr) throws Exception {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // The string is encoded with the platform default charset before parsing.
        InputStream inputStream = new ByteArrayInputStream(xmlStr.getBytes());
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            // Reject DOCTYPE declarations so no external entities get resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // The platform parser does not support this feature
        }
        Document docu = factory.newDocumentBuilder().parse(inputStream);
        // 获得xml的根节点
        NodeList root = docu.getElementsByTagName("root");
        // getElementsByTagName matches root elements at any depth in document order, so a nested
        // root is walked again and its entries merged into the same top-level map; without any
        // root element the map comes back empty.
        parseNode(root, dataMap);
        return dataMap;
    }

}
