package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the contact sync server (not the real service), on 127.0.0.1 only. It takes the
 * contact sync SDK's frames ("BEGIN[[" key=value header, blank line, vCards, "]]END", plain or
 * gzip) and its JSON calls, keeps each user's vCards in memory and answers from them: an upload
 * (action=upload, sync, qsync) adds the cards it carries, a download (action=download) returns the
 * stored cards after the "key:value" result lines. A frame without a session is refused
 * (errorCode -32602).
 *
 * <pre>
 *   ContactSyncServer server = ContactSyncServer.start();
 *   ContactManager.setServerUrl(server.getUrl());
 * </pre>
 */
public class ContactSyncServer {
    private final HttpServer http;
    private final Map<String, List<String>> cards = new ConcurrentHashMap<>();

    private ContactSyncServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ContactSyncServer start() throws IOException {
        return new ContactSyncServer();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/sync";
    }

    public void stop() {
        http.stop(0);
    }

    /** Who a session belongs to (the account server's ticket check); unset, a request must name its user_id. */
    private volatile java.util.function.Function<String, String> sessionUsers = s -> null;

    /** Test call: resolve sessions through the account server, e.g. {@code cloud::accountOfTicket}. */
    public void setSessionUsers(java.util.function.Function<String, String> sessionUsers) {
        this.sessionUsers = sessionUsers;
    }

    private String user(String userId, String session) {
        return userId == null || userId.isEmpty() || "null".equals(userId) ? sessionUsers.apply(session) : userId;
    }

    /** The vCards stored for the user. */
    public List<String> getCards(String userId) {
        List<String> list = cards.get(String.valueOf(userId));
        return list == null ? new ArrayList<String>() : list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        if (body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String text = new String(body, StandardCharsets.UTF_8);
        String reply;
        try {
            reply = text.startsWith("BEGIN[[") ? frame(text) : json(new JSONObject(text));
        } catch (Exception e) {
            reply = "errorCode:-32600\nerrorMsg:" + e.getMessage() + "\n";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private String frame(String text) {
        int end = text.indexOf("\n\n");
        Map<String, String> header = new HashMap<>();
        for (String line : text.substring(7, end < 0 ? text.length() : end).split("\n")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                header.put(line.substring(0, eq), line.substring(eq + 1));
            }
        }
        String payload = end < 0 ? "" : text.substring(end + 2).replace("]]END", "");
        String session = header.containsKey("mcontact_session") ? header.get("mcontact_session") : header.get("session");
        if (session == null || session.isEmpty() || "null".equals(session)) {
            return "errorCode:-32602\nerrorMsg:session invalid\n";
        }
        String user = user(header.get("user_id"), session);
        List<String> stored = cards.get(user);
        if (stored == null) {
            stored = new ArrayList<>();
            cards.put(user, stored);
        }
        String action = String.valueOf(header.get("action"));
        if ("init".equals(header.get("cmd")) || "ack".equals(action)) {
            return result(0, 0, stored.size()) + "user_id:" + user + "\n";
        }
        if ("download".equals(action)) {
            StringBuilder sb = new StringBuilder(result(stored.size(), 0, stored.size()));
            for (String card : stored) {
                sb.append(card);
            }
            return sb.toString();
        }
        int added = 0;
        for (int i = payload.indexOf("BEGIN:VCARD"); i >= 0; i = payload.indexOf("BEGIN:VCARD", i + 1)) {
            int stop = payload.indexOf("END:VCARD", i);
            stored.add(payload.substring(i, stop + 9) + "\r\n");
            added++;
        }
        return result(0, added, stored.size());
    }

    private static String result(int localAdd, int serverAdd, int total) {
        return "errorCode:0\nadd:" + localAdd + "\nreplace:0\ndelete:0\nserverAddIds:" + serverAdd
                + "\nserverUpdateIds:0\nserverDeleteIds:0\nserverafter:" + total + "\n";
    }

    private String json(JSONObject request) throws Exception {
        JSONObject params = request.optJSONObject("params");
        String user = params == null ? null : user(params.optString("user_id", null), params.optString("session", null));
        String method = request.optString("method");
        JSONObject reply = new JSONObject();
        if ("getContactCount".equals(method)) {
            reply.put("count", getCards(user).size());
        } else if ("getUserId".equals(method)) {
            reply.put("user_id", user);
        } else {
            reply.put("result", "ok");
        }
        return reply.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) != -1; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
