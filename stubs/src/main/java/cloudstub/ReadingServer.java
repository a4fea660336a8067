package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the reading platform the reader SDK talks to (not the real service), on 127.0.0.1
 * only. It serves the SDK's XML calls ({@code /obletec/portalapi}, the call named by the "Action"
 * header, answered as a gzipped {@code <Response>...</Response>} with a "result-code" header): the
 * catalogue ({@code getChapterList}). It keeps the books a test gives it and answers from them.
 *
 * <pre>
 *   ReadingServer server = ReadingServer.start();
 *   server.addBook("b1", "书名", "作者", "第一章", "第二章");
 *   // the SDK's preference mg_server_address = server.getUrl()
 * </pre>
 */
public class ReadingServer {
    private final HttpServer http;
    private final Map<String, Book> books = new ConcurrentHashMap<>();
    /** Sign-in, shelves, recently read, the "mine" page and the error-message table (ReadingShelf). */
    public final ReadingShelf shelf = new ReadingShelf(id -> id == null || !books.containsKey(id) ? null
            : new String[] {books.get(id).name, books.get(id).author});
    /** The calls behind the web screens (store channels, comments). */
    public final ReadingWeb web = new ReadingWeb();
    /** The chapter calls: chapter texts, bookmarks, paid chapters (test calls on it). */
    public final ReadingContent content = new ReadingContent();

    /** A book: its name, author and chapters' names. */
    private static class Book {
        String name;
        String author;
        List<String> chapters = new ArrayList<>();
    }

    private ReadingServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ReadingServer start() throws IOException {
        return new ReadingServer();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Test call: a book with its chapters' names; chapter ids are the book id, "_" and the number from 1. */
    public void addBook(String contentId, String name, String author, String... chapterNames) {
        Book book = new Book();
        book.name = name;
        book.author = author;
        for (String chapter : chapterNames) {
            book.chapters.add(chapter);
        }
        books.put(contentId, book);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String action = exchange.getRequestHeaders().getFirst("Action");
        if (shelf.handle(exchange, action, query)) {
            return;
        }
        String code = "0";
        String body;
        if ("getChapterList".equals(action) && books.containsKey(query.get("contentId"))) {
            body = chapterList(query.get("contentId"), books.get(query.get("contentId")),
                    number(query.get("start"), 1), number(query.get("count"), Integer.MAX_VALUE));
        } else if (web.serves(action)) {
            body = web.answer(action, exchange);
        } else if (content.serves(action)) {
            String[] reply = content.answer(action, query, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8),
                    id -> books.containsKey(id) ? books.get(id).chapters : null);
            code = reply[0];
            body = reply[1];
        } else {
            code = "3002";   // unknown call or content
            body = "";
        }
        reply(exchange, code, body);
    }

    /** An XML reply as the SDK reads it: gzipped {@code <Response>} (no Content-Encoding: the SDK unpacks it, not the HTTP client), the code in "result-code". */
    static void reply(HttpExchange exchange, String code, String body) throws IOException {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
            gzip.write(("<Response>" + body + "</Response>").getBytes(StandardCharsets.UTF_8));
        }
        write(exchange, code, packed.toByteArray(), "text/xml; charset=utf-8");
    }

    static void write(HttpExchange exchange, String code, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("result-code", code);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The texts of the request's elements of that name, in order. */
    static List<String> values(String xml, String tag) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    /** The text of the first element of that name, null for none. */
    static String first(String xml, String tag) {
        List<String> found = values(xml, tag);
        return found.isEmpty() ? null : found.get(0);
    }

    private static int number(String value, int otherwise) {
        try {
            return value == null || Integer.parseInt(value) <= 0 ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The catalogue page from chapter {@code start} (1-based), at most {@code count} chapters. */
    private static String chapterList(String contentId, Book book, int start, int count) {
        StringBuilder sb = new StringBuilder("<GetChapterListRsp><authorName>").append(escape(book.author))
                .append("</authorName><totalRecordCount>").append(book.chapters.size())
                .append("</totalRecordCount><VolumnInfoList><VolumnInfo><volumnName></volumnName><ChapterInfoList>");
        for (int i = start; i <= book.chapters.size() && i < start + (long) count; i++) {
            sb.append("<ChapterInfo><chapterID>").append(contentId).append('_').append(i)
                    .append("</chapterID><chapterName>").append(escape(book.chapters.get(i - 1)))
                    .append("</chapterName><orderNum>").append(i).append("</orderNum></ChapterInfo>");
        }
        return sb.append("</ChapterInfoList></VolumnInfo></VolumnInfoList></GetChapterListRsp>").toString();
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
