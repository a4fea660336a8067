package cloudstub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Stand-in for the reading platform's chapter calls (not the real service), answered for
 * {@link ReadingServer}: a chapter's content ({@code getChapterInfo2}). It keeps the chapters'
 * texts, the paid chapters' prices and what was bought that a test gives it and answers from them;
 * a paid chapter answers "not bought" (2016) until the test's own {@link #buy} call.
 */
public class ReadingContent {
    private final Map<String, String> texts = new ConcurrentHashMap<>();
    private final Map<String, Integer> prices = new ConcurrentHashMap<>();
    private final Map<String, Boolean> bought = new ConcurrentHashMap<>();

    /** Test call: a chapter's text (paragraphs on lines of their own). */
    public void write(String chapterId, String text) {
        texts.put(chapterId, text);
    }

    /** Test call: the chapter is paid, its price in fen. */
    public void setPrice(String chapterId, int fen) {
        prices.put(chapterId, fen);
    }

    /** Test call: the reader has bought the chapter. */
    public void buy(String chapterId) {
        bought.put(chapterId, true);
    }

    boolean serves(String action) {
        return "getChapterInfo2".equals(action);
    }

    /**
     * The answer to a call, as {result-code, body}: {@code chapters} gives a book's chapter names
     * by its content id (null for a book not given).
     */
    String[] answer(String action, Map<String, String> query, String request, Function<String, List<String>> chapters) {
        String contentId = query.get("contentId");
        List<String> names = contentId == null ? null : chapters.apply(contentId);
        int order = names == null ? 0 : names.indexOf(name(query.get("chapterId"), contentId, names)) + 1;
        if (order <= 0) {
            return new String[] {"3002", ""};   // unknown content or chapter
        }
        String chapterId = contentId + "_" + order;
        if (prices.containsKey(chapterId) && !bought.containsKey(chapterId)) {
            return new String[] {"2016", productInfo(contentId, chapterId, names.get(order - 1), prices.get(chapterId))};
        }
        return new String[] {"0", chapterInfo(contentId, names, order)};
    }

    /** The chapter's name for its id (the first chapter for none), null for an id not in the book. */
    private static String name(String chapterId, String contentId, List<String> names) {
        if (chapterId == null || chapterId.isEmpty() || "null".equals(chapterId)) {
            return names.isEmpty() ? null : names.get(0);
        }
        String prefix = contentId + "_";
        try {
            int order = chapterId.startsWith(prefix) ? Integer.parseInt(chapterId.substring(prefix.length())) : 0;
            return order >= 1 && order <= names.size() ? names.get(order - 1) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** getChapterInfo2's answer: the whole chapter as one page of HTML, with its neighbours. */
    private String chapterInfo(String contentId, List<String> names, int order) {
        String chapterId = contentId + "_" + order;
        StringBuilder html = new StringBuilder("<html><head></head><body>");
        for (String line : texts.getOrDefault(chapterId, "").split("\n")) {
            if (!line.trim().isEmpty()) {
                html.append("<p>").append(escape(line.trim())).append("</p>");
            }
        }
        html.append("</body></html>");
        StringBuilder sb = new StringBuilder("<GetChapterInfo2Rsp><ChapterInfo><orderNum>").append(order)
                .append("</orderNum><chapterID>").append(chapterId).append("</chapterID><chapterName>")
                .append(escape(names.get(order - 1))).append("</chapterName><totalCount>").append(html.length())
                .append("</totalCount><totalPage>1</totalPage><PageList><PageInfo><order>0</order><offset>0</offset><count>")
                .append(html.length()).append("</count></PageInfo></PageList>");
        if (order > 1) {
            sb.append(neighbour("PrevChapter", contentId + "_" + (order - 1), names.get(order - 2)));
        }
        if (order < names.size()) {
            sb.append(neighbour("NextChapter", contentId + "_" + (order + 1), names.get(order)));
        }
        return sb.append("<content><![CDATA[").append(html).append("]]></content><pageOrder>0</pageOrder>")
                .append("</ChapterInfo><isFinished>1</isFinished><totalRecordCount>").append(names.size())
                .append("</totalRecordCount></GetChapterInfo2Rsp>").toString();
    }

    private String neighbour(String tag, String chapterId, String name) {
        return "<" + tag + "><chapterID>" + chapterId + "</chapterID><chapterName>" + escape(name)
                + "</chapterName><type>" + (prices.containsKey(chapterId) && !bought.containsKey(chapterId) ? 1 : 0)
                + "</type></" + tag + ">";
    }

    /** The "not bought" answer: the chapter's product and its price. */
    private static String productInfo(String contentId, String chapterId, String name, int fen) {
        return "<GetContentProductInfoRsp><bookName>" + escape(name) + "</bookName><isOrdered>false</isOrdered>"
                + "<chargeMode>03</chargeMode></GetContentProductInfoRsp>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
