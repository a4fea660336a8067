package cloudstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the reading platform's calls behind the reader SDK's web screens (not the real
 * service), answered through {@link ReadingServer}: the store's channel tabs
 * ({@code getHomePageGuideConfig}) from the channels a test gives it, and the comments that the
 * comment editor posts with their pictures ({@code uploadUserCommentPic}: a multipart body, the XML
 * request in the part "lat" and one part per picture), kept per page.
 */
public class ReadingWeb {
    private final List<String> channels = new CopyOnWriteArrayList<>();
    private final Map<String, List<Comment>> comments = new ConcurrentHashMap<>();

    /** A posted comment: who wrote it, its text and the names and sizes of its pictures. */
    public static class Comment {
        public String identityId;
        public String text;
        public final List<String> pictures = new ArrayList<>();
        public final List<Integer> pictureSizes = new ArrayList<>();
    }

    /**
     * Test call: a store channel tab; order is its 1-based place, byDefault puts it among the tabs
     * shown (otherwise it is offered as "more"), newUser marks a channel for new users.
     */
    public void addChannel(String tabId, String name, int order, String url, boolean byDefault, boolean newUser) {
        channels.add("<nodeInfo><tabId>" + tabId + "</tabId><name>" + name + "</name><order>" + order
                + "</order><url>" + url.replace("&", "&amp;") + "</url><isNeed>1</isNeed><isDefault>"
                + (byDefault ? "1" : "0") + "</isDefault><isNewUser>" + (newUser ? "1" : "0") + "</isNewUser></nodeInfo>");
    }

    /** The comments posted on a page, oldest first. */
    public List<Comment> comments(String pageId) {
        List<Comment> list = comments.get(pageId);
        return list == null ? Collections.<Comment>emptyList() : list;
    }

    boolean serves(String action) {
        return "getHomePageGuideConfig".equals(action) || "uploadUserCommentPic".equals(action);
    }

    /** The reply body of a call that {@link #serves} names. */
    String answer(String action, HttpExchange exchange) throws IOException {
        if ("getHomePageGuideConfig".equals(action)) {
            return "<GetHomePageGuideConfigRsp><nodeInfoList>" + String.join("", channels)
                    + "</nodeInfoList></GetHomePageGuideConfigRsp>";
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type == null ? "" : type.replaceFirst(".*boundary=", "");
        // the parts, read as Latin-1 so that each char is one byte of the body
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Comment comment = new Comment();
        String pageId = null;
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String head = part.substring(0, start);
            String content = part.substring(start + 4, part.length() - 2);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                comment.pictures.add(file.group(1));
                comment.pictureSizes.add(content.length());
            } else if (head.contains("name=\"lat\"")) {
                // read by an XML parser, as the platform does: a malformed request keeps no comment
                Element xml;
                try {
                    xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                            .parse(new ByteArrayInputStream(content.getBytes(StandardCharsets.ISO_8859_1))).getDocumentElement();
                } catch (Exception e) {
                    return "";
                }
                comment.identityId = text(xml, "identityId");
                comment.text = text(xml, "commentary");
                pageId = text(xml, "pageId");
            }
        }
        if (pageId != null) {
            comments.computeIfAbsent(pageId, k -> new CopyOnWriteArrayList<>()).add(comment);
        }
        return "";
    }

    /** The text of the first element of that name, null for none. */
    private static String text(Element xml, String tag) {
        NodeList found = xml.getElementsByTagName(tag);
        return found.getLength() == 0 ? null : found.item(0).getTextContent();
    }
}
