package org.meltaza.caldav4j.methods;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.meltaza.caldav4j.CalDAVConstants;
import org.meltaza.caldav4j.model.request.CalDAVReportRequest;
import org.meltaza.caldav4j.model.response.CalDAVResponse;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * REPORT with a CalDAV request body; reads the multistatus reply into CalDAVResponses and the new
 * sync token.
 */
public class CalDAVReportMethod extends EntityEnclosingMethod {
    private List<CalDAVResponse> responses;

    private String syncToken;

    public CalDAVReportMethod() {
        super();
    }

    @Override
    public String getName() {
        return "REPORT";
    }

    public void setDepth(int depth) {
        setRequestHeader("Depth", String.valueOf(depth));
    }

    public void setReportRequest(CalDAVReportRequest reportRequest) {
        try {
            setRequestEntity(new StringRequestEntity(reportRequest.toXml(), "text/xml", "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public Enumeration<CalDAVResponse> getResponses() {
        parse();
        return Collections.enumeration(responses);
    }

    public String getSyncToken() {
        parse();
        return syncToken;
    }

    private void parse() {
        if (responses != null) {
            return;
        }
        responses = new ArrayList<CalDAVResponse>();
        try {
            String body = getResponseBodyAsString();
            if (body == null || body.length() == 0) {
                return;
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(body)));
            Element root = document.getDocumentElement();
            for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (isDav(node, "response")) {
                    responses.add(toResponse((Element) node));
                } else if (isDav(node, "sync-token")) {
                    syncToken = node.getTextContent().trim();
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } catch (Exception e) {
            throw new IllegalStateException("Bad multistatus reply", e);
        }
    }

    private static boolean isDav(Node node, String name) {
        return node.getNodeType() == Node.ELEMENT_NODE && CalDAVConstants.NS_DAV.equals(node.getNamespaceURI())
                && name.equals(node.getLocalName());
    }

    private static String text(Element parent, String namespace, String name) {
        NodeList list = parent.getElementsByTagNameNS(namespace, name);
        return list.getLength() == 0 ? null : list.item(0).getTextContent().trim();
    }

    private static CalDAVResponse toResponse(Element element) {
        String status = null;
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (isDav(node, "status")) {
                status = node.getTextContent();
            }
        }
        if (status == null) {
            status = text(element, CalDAVConstants.NS_DAV, "status");
        }
        String calendarData = text(element, CalDAVConstants.NS_CALDAV, "calendar-data");
        return new CalDAVResponse(text(element, CalDAVConstants.NS_DAV, "href"), statusCode(status),
                text(element, CalDAVConstants.NS_DAV, "getetag"), calendarData);
    }

    /**
     * "HTTP/1.1 404 Not Found" gives 404; no status line gives 0.
     */
    private static int statusCode(String statusLine) {
        if (statusLine == null) {
            return 0;
        }
        String[] parts = statusLine.trim().split("\\s+");
        return parts.length < 2 ? 0 : Integer.parseInt(parts[1]);
    }
}
