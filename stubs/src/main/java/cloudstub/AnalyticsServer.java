package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the analytics SDK's server (not the real service), on 127.0.0.1 only: it keeps the
 * event batches the collector posts (to its collection URL, wt_dc_url + DCSID) and answers the
 * A/B-test ("optimize") poll, a JSON POST to "control" under the collection base URL
 * (wt_dc_url), with the array of tests it was given for the polled projectLocation of the same
 * account GUID (a test of another location or account is not sent).
 *
 * <pre>
 *   AnalyticsServer server = AnalyticsServer.start();
 *   server.addTest("guid-1", new JSONObject().put("projectLocation", "home").put(...));
 *   wt_dc_url = server.getUrl()
 * </pre>
 */
public class AnalyticsServer {
    private final HttpServer http;
    private final List<Object[]> tests = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();

    private AnalyticsServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static AnalyticsServer start() throws IOException {
        return new AnalyticsServer();
    }

    /** The collection base URL (ends with "/"). */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A test that the account's polls of the test's projectLocation receive. */
    public void addTest(String accountGuid, JSONObject test) {
        tests.add(new Object[]{accountGuid, test});
    }

    /** The bodies of the event batches received, in order. */
    public List<String> getEvents() {
        return events;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        String reply = "";
        try {
            if ("POST".equals(exchange.getRequestMethod()) && exchange.getRequestURI().getPath().endsWith("/control")) {
                JSONObject poll = new JSONObject(read(exchange.getRequestBody()));
                JSONArray answer = new JSONArray();
                for (Object[] entry : tests) {
                    JSONObject test = (JSONObject) entry[1];
                    if (entry[0].equals(poll.optString("accountGuid"))
                            && test.optString("projectLocation").equals(poll.optString("projectLocation"))) {
                        answer.put(test);
                    }
                }
                status = 200;
                reply = answer.toString();
            } else if ("POST".equals(exchange.getRequestMethod())) {
                events.add(read(exchange.getRequestBody()));
                status = 200;
                reply = "{}";
            }
        } catch (Exception e) {
            status = 400;
            reply = String.valueOf(e.getMessage());
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
