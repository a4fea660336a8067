package cloudstub;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the reading platform's account side (not the real service), served by
 * {@link ReadingServer}: the sign-in ({@code authenticate4}: a host token of a user a test gave,
 * or a guest), each user's shelf and recently read books ({@code getNewBookmark},
 * {@code addUserBookmark} with markType 3, {@code addSystemBookmark}, {@code deleteBookmark} of
 * those), the "mine" page ({@code getMyselfPage}), the public parameters ({@code getDescriptions})
 * and the error-message table they name (a JSON download under {@code /errorcode/tips}). A signed-in
 * user is told by the "user-id" header the sign-in gave; an unknown one gets 9009 (sign in again).
 */
public class ReadingShelf {
    /** Book names and authors of the server's books: content id to {name, author}, or null. */
    private final Function<String, String[]> books;
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    private final Map<String, User> byId = new ConcurrentHashMap<>();
    private final Map<String, String> tips = new ConcurrentHashMap<>();
    private volatile String tipsVersion;
    private final AtomicInteger ids = new AtomicInteger();

    /** A user: nickname, the books on the shelf and those read, newest first. */
    private static class User {
        String id;
        String nickName;
        final List<Mark> shelf = new CopyOnWriteArrayList<>();
        final List<Mark> read = new CopyOnWriteArrayList<>();
    }

    /** A book on a user's shelf or read list: where the user is in it. */
    private static class Mark {
        String id;
        String contentId;
        String chapterId;
        String position;
    }

    ReadingShelf(Function<String, String[]> books) {
        this.books = books;
    }

    /** Test call: a user of the host app, signing in with this token. */
    public void addUser(String token, String userId, String nickName) {
        User user = new User();
        user.id = userId;
        user.nickName = nickName;
        byToken.put(token, user);
        byId.put(userId, user);
    }

    /** Test call: a book the user put on the shelf (from another device). */
    public void addToShelf(String userId, String contentId) {
        byId.get(userId).shelf.add(0, mark("shelf-", contentId, null, null));
    }

    /** Test call: a book the user read (from another device), at this chapter. */
    public void addRead(String userId, String contentId, String chapterId) {
        byId.get(userId).read.add(0, mark("read-", contentId, chapterId, "0"));
    }

    /** Test call: the text shown for a result code, in a new version of the error-message table. */
    public void setErrorTip(String version, String code, String text) {
        tips.put(code, text);
        tipsVersion = version;
    }

    private Mark mark(String kind, String contentId, String chapterId, String position) {
        Mark mark = new Mark();
        mark.id = kind + ids.incrementAndGet();
        mark.contentId = contentId;
        mark.chapterId = chapterId;
        mark.position = position;
        return mark;
    }

    /** Answers the calls of this part; false for the others, whose body is left to be read. */
    boolean handle(HttpExchange exchange, String action, Map<String, String> query) throws IOException {
        if (exchange.getRequestURI().getPath().endsWith("/errorcode/tips")) {
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<String, String> tip : tips.entrySet()) {
                json.append(json.length() > 1 ? "," : "").append('"').append(tip.getKey()).append("\":\"")
                        .append(tip.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            ReadingServer.write(exchange, "0", json.append('}').toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
            return true;
        }
        if (action == null) {
            return false;
        }
        byte[] raw = exchange.getRequestBody().readAllBytes();
        exchange.setStreams(new ByteArrayInputStream(raw), null);   // left for the other parts
        String request = new String(raw, StandardCharsets.UTF_8);
        User user = byId.get(String.valueOf(exchange.getRequestHeaders().getFirst("user-id")));
        if ("authenticate4".equals(action)) {
            signIn(exchange, request);
        } else if ("getDescriptions".equals(action)) {
            StringBuilder sb = new StringBuilder("<GetDescriptionsRsp><ParameterList>");
            String tipsUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/errorcode/tips";
            for (String key : ReadingServer.values(request, "key")) {
                String value = tipsVersion == null ? null : "pub_errorcode_tip_version".equals(key) ? tipsVersion
                        : "pub_errorcode_tip_file_download_url".equals(key) ? tipsUrl : null;
                if (value != null) {
                    sb.append("<Parameter><key>").append(key).append("</key><value>").append(ReadingServer.escape(value)).append("</value></Parameter>");
                }
            }
            ReadingServer.reply(exchange, "0", sb.append("</ParameterList></GetDescriptionsRsp>").toString());
        } else if (!mine(action, request, query)) {
            return false;
        } else if (user == null) {
            ReadingServer.reply(exchange, "9009", "");
        } else if ("getNewBookmark".equals(action)) {
            StringBuilder sb = new StringBuilder("<GetNewBookmarkRsp>");
            list(sb.append("<GetSystemBookmarkRsp>"), user.read).append("</GetSystemBookmarkRsp>");
            if (request.contains("<UserBookmark>")) {
                list(sb.append("<GetUserBookmarkRsp>"), user.shelf).append("</GetUserBookmarkRsp>");
            }
            ReadingServer.reply(exchange, "0", sb.append("</GetNewBookmarkRsp>").toString());
        } else if ("getMyselfPage".equals(action)) {
            ReadingServer.reply(exchange, "0", "<GetMyselfPageResponse><nickName>" + ReadingServer.escape(user.nickName)
                    + "</nickName></GetMyselfPageResponse>");
        } else if ("deleteBookmark".equals(action)) {
            boolean removed = user.shelf.removeIf(m -> m.id.equals(query.get("bookmarkId")))
                    | user.read.removeIf(m -> m.id.equals(query.get("bookmarkId")));
            ReadingServer.reply(exchange, removed ? "0" : "3002", "");
        } else if (books.apply(ReadingServer.first(request, "contentID")) == null) {
            ReadingServer.reply(exchange, "3002", "");   // no such book
        } else {
            // addUserBookmark (to the shelf) or addSystemBookmark (read): the book moves to the front
            List<Mark> marks = "addUserBookmark".equals(action) ? user.shelf : user.read;
            String contentId = ReadingServer.first(request, "contentID");
            Mark old = marks.stream().filter(m -> m.contentId.equals(contentId)).findFirst().orElse(null);
            Mark mark = mark("addUserBookmark".equals(action) ? "shelf-" : "read-", contentId,
                    ReadingServer.first(request, "chapterID"), ReadingServer.first(request, "position"));
            if (old != null) {
                mark.id = old.id;
                marks.remove(old);
            }
            marks.add(0, mark);
            ReadingServer.reply(exchange, "0", "");
        }
        return true;
    }

    private void signIn(HttpExchange exchange, String request) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("x-obletec-login-type");
        if ("4".equals(type)) {   // a guest: a new visitor identity each time
            ReadingServer.reply(exchange, "0", "<Authenticate4Rsp><UserInfo><userID>00001</userID></UserInfo><identityid>6"
                    + ids.incrementAndGet() + "</identityid></Authenticate4Rsp>");
            return;
        }
        String token = "9".equals(type) ? ReadingServer.first(request, "cmccLoginValue") : ReadingServer.first(request, "miguToken");
        User user = token == null ? null : byToken.get(token.startsWith("ANDT") ? token.substring(4) : token);
        if (user == null) {
            ReadingServer.reply(exchange, "7071", "");   // token refused: sign in again
        } else {
            ReadingServer.reply(exchange, "0", "<Authenticate4Rsp><UserInfo><userID>" + ReadingServer.escape(user.id) + "</userID><longToken>"
                    + UUID.randomUUID() + "</longToken></UserInfo><identityid>" + ReadingServer.escape(user.id)
                    + "</identityid><authType>" + ("9".equals(type) ? "ChinaMobileSSO" : "SSO") + "</authType></Authenticate4Rsp>");
        }
    }

    /** The shelf and read-list calls: a shelf bookmark is markType 3; a delete of a bookmark given here. */
    private boolean mine(String action, String request, Map<String, String> query) {
        switch (action) {
            case "getNewBookmark":
            case "addSystemBookmark":
            case "getMyselfPage":
                return true;
            case "addUserBookmark":
                return "3".equals(ReadingServer.first(request, "markType"));
            case "deleteBookmark":
                return owner(query.get("bookmarkId")) != null;
            default:
                return false;
        }
    }

    private User owner(String bookmarkId) {
        for (User user : byId.values()) {
            if (user.shelf.stream().anyMatch(m -> m.id.equals(bookmarkId)) || user.read.stream().anyMatch(m -> m.id.equals(bookmarkId))) {
                return user;
            }
        }
        return null;
    }

    private StringBuilder list(StringBuilder sb, List<Mark> marks) {
        sb.append("<ContentInfoList>");
        for (Mark mark : marks) {
            String[] book = books.apply(mark.contentId);
            sb.append("<ContentInfo><contentID>").append(ReadingServer.escape(mark.contentId)).append("</contentID><contentType>1</contentType>");
            if (book != null) {
                sb.append("<contentName>").append(ReadingServer.escape(book[0])).append("</contentName><authorName>")
                        .append(ReadingServer.escape(book[1])).append("</authorName>");
            }
            sb.append("<bookmarkID>").append(mark.id).append("</bookmarkID>");
            if (mark.chapterId != null) {
                sb.append("<chapterID>").append(ReadingServer.escape(mark.chapterId)).append("</chapterID>");
            }
            if (mark.position != null) {
                sb.append("<position>").append(ReadingServer.escape(mark.position)).append("</position>");
            }
            sb.append("</ContentInfo>");
        }
        return sb.append("</ContentInfoList><totalRecordCount>").append(marks.size()).append("</totalRecordCount>");
    }
}
