package cloudstub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the reading platform's chapter calls (not the real service), answered for
 * {@link ReadingServer}: a chapter's content ({@code getChapterInfo2}), the reader's online
 * bookmarks (add, batch add, delete, batch delete, a book's list) and paid chapters' products
 * ({@code getContentProductInfo}). It keeps the chapters' texts, the bookmarks, the paid chapters'
 * prices and what was bought that a test gives it and answers from them; a paid chapter answers
 * "not bought" (2016) until the test's own {@link #buy} call, and every subscribe call is refused.
 */
public class ReadingContent {
    private final Map<String, String> texts = new ConcurrentHashMap<>();
    private final Map<String, Integer> prices = new ConcurrentHashMap<>();
    private final Map<String, Boolean> bought = new ConcurrentHashMap<>();
    /** Bookmarks by their id: {contentID, chapterID, position, addTime, quote}. */
    private final Map<String, String[]> bookmarks = new ConcurrentHashMap<>();
    private final AtomicInteger lastBookmark = new AtomicInteger();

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

    /** Test call: a bookmark kept online; its id. */
    public String addBookmark(String chapterId, int position, String quote) {
        String id = String.valueOf(lastBookmark.incrementAndGet());
        bookmarks.put(id, new String[] {chapterId.substring(0, chapterId.lastIndexOf('_')), chapterId,
                String.valueOf(position), now(), quote});
        return id;
    }

    /** The chapter ids of a book's bookmarks kept online, in the order they were added. */
    public List<String> bookmarkedChapters(String contentId) {
        List<String> chapterIds = new ArrayList<>();
        for (Map.Entry<String, String[]> mark : sortedEntries()) {
            if (mark.getValue()[0].equals(contentId)) {
                chapterIds.add(mark.getValue()[1]);
            }
        }
        return chapterIds;
    }

    boolean serves(String action) {
        return "getChapterInfo2".equals(action) || "addUserBookmark".equals(action)
                || "addBatchUserBookmark".equals(action) || "deleteBookmark".equals(action)
                || "batchDeleteBookmark".equals(action) || "getContentBookmark".equals(action)
                || "getContentProductInfo".equals(action) || "subscribeContent".equals(action)
                || "subscribeContent2".equals(action) || "subscribeContent4".equals(action);
    }

    /**
     * The answer to a call, as {result-code, body}: {@code chapters} gives a book's chapter names
     * by its content id (null for a book not given).
     */
    String[] answer(String action, Map<String, String> query, String request, Function<String, List<String>> chapters) {
        if ("addUserBookmark".equals(action) || "addBatchUserBookmark".equals(action)) {
            return addBookmarks(action, request, chapters);
        } else if ("deleteBookmark".equals(action)) {
            return new String[] {bookmarks.remove(String.valueOf(query.get("bookmarkId"))) != null ? "0" : "3002", ""};
        } else if ("batchDeleteBookmark".equals(action)) {
            for (String id : ReadingServer.values(request, "bookmarkId")) {
                bookmarks.remove(id);
            }
            return new String[] {"0", ""};
        } else if (action.startsWith("subscribeContent")) {
            return new String[] {"2016", ""};   // the billing stand-in buys nothing: only a test's buy() does
        } else if ("getContentBookmark".equals(action)) {
            StringBuilder sb = new StringBuilder("<GetContentBookmarkRsp><BookMarkList>");
            for (Map.Entry<String, String[]> mark : sortedEntries()) {
                if (mark.getValue()[0].equals(query.get("contentId"))) {
                    sb.append(bookmark(mark.getKey(), mark.getValue(), chapters));
                }
            }
            return new String[] {"0", sb.append("</BookMarkList></GetContentBookmarkRsp>").toString()};
        }
        String contentId = query.get("contentId");
        List<String> names = contentId == null ? null : chapters.apply(contentId);
        int order = names == null ? 0 : order(query.get("chapterId"), contentId, names);
        if (order <= 0) {
            return new String[] {"3002", ""};   // unknown content or chapter
        }
        String chapterId = contentId + "_" + order;
        int fen = prices.containsKey(chapterId) ? prices.get(chapterId) : 0;
        if ("getContentProductInfo".equals(action)) {
            return new String[] {"0", productInfo(chapterId, names.get(order - 1), fen, bought.containsKey(chapterId))};
        } else if (fen > 0 && !bought.containsKey(chapterId)) {
            return new String[] {"2016", productInfo(chapterId, names.get(order - 1), fen, false)};
        }
        return new String[] {"0", chapterInfo(contentId, names, order)};
    }

    /** Keeps the request's bookmarks of known chapters; a batch's unknown ones are listed as failed. */
    private String[] addBookmarks(String action, String request, Function<String, List<String>> chapters) {
        StringBuilder added = new StringBuilder();
        StringBuilder failed = new StringBuilder();
        for (String item : ReadingServer.values(request, "Bookmark")) {
            String contentId = ReadingServer.first(item, "contentID");
            String chapterId = ReadingServer.first(item, "chapterID");
            List<String> names = contentId == null ? null : chapters.apply(contentId);
            String position = ReadingServer.first(item, "position");
            if (names == null || chapterId == null || !chapterId.startsWith(contentId + "_")
                    || order(chapterId, contentId, names) == 0 || position == null) {
                failed.append("<Bookmark>").append(item).append("</Bookmark>");
                continue;
            }
            String addTime = ReadingServer.first(item, "addTime");
            String[] mark = {contentId, chapterId, position,
                    addTime != null ? addTime : now(), ReadingServer.first(item, "quote")};
            String id = String.valueOf(lastBookmark.incrementAndGet());
            bookmarks.put(id, mark);
            added.append(bookmark(id, mark, chapters));
        }
        if ("addUserBookmark".equals(action)) {
            return added.length() == 0 ? new String[] {"3002", ""}
                    : new String[] {"0", "<AddUserBookmarkRsp><BookmarkList>" + added + "</BookmarkList></AddUserBookmarkRsp>"};
        }
        return new String[] {"0", "<AddBatchUserBookmarkRsp><AddFailedList>" + failed + "</AddFailedList></AddBatchUserBookmarkRsp>"};
    }

    /** The time as the reader writes its bookmarks' times. */
    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static String bookmark(String id, String[] mark, Function<String, List<String>> chapters) {
        List<String> names = chapters.apply(mark[0]);
        int order = names == null ? 0 : order(mark[1], mark[0], names);
        return "<Bookmark><bookmarkID>" + id + "</bookmarkID><contentID>" + mark[0] + "</contentID><chapterID>"
                + mark[1] + "</chapterID><chapterName>" + ReadingServer.escape(order == 0 ? "" : names.get(order - 1)) + "</chapterName><position>"
                + mark[2] + "</position><addTime>" + mark[3] + "</addTime>"
                + (mark[4] == null ? "" : "<quote>" + ReadingServer.escape(mark[4]) + "</quote>") + "</Bookmark>";
    }

    private List<Map.Entry<String, String[]>> sortedEntries() {
        List<Map.Entry<String, String[]>> entries = new ArrayList<>(bookmarks.entrySet());
        entries.sort((a, b) -> Integer.parseInt(a.getKey()) - Integer.parseInt(b.getKey()));
        return entries;
    }

    /** The chapter's number (from 1) for its id (the first chapter for none), 0 for an id not in the book. */
    private static int order(String chapterId, String contentId, List<String> names) {
        if (chapterId == null || chapterId.isEmpty() || "null".equals(chapterId)) {
            return names.isEmpty() ? 0 : 1;
        }
        String prefix = contentId + "_";
        try {
            int order = chapterId.startsWith(prefix) ? Integer.parseInt(chapterId.substring(prefix.length())) : 0;
            return order >= 1 && order <= names.size() ? order : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** getChapterInfo2's answer: the whole chapter as one page of HTML, with its neighbours. */
    private String chapterInfo(String contentId, List<String> names, int order) {
        String chapterId = contentId + "_" + order;
        StringBuilder html = new StringBuilder("<html><head></head><body>");
        for (String line : texts.getOrDefault(chapterId, "").split("\n")) {
            if (!line.trim().isEmpty()) {
                html.append("<p>").append(ReadingServer.escape(line.trim())).append("</p>");
            }
        }
        html.append("</body></html>");
        StringBuilder sb = new StringBuilder("<GetChapterInfo2Rsp><ChapterInfo><orderNum>").append(order)
                .append("</orderNum><chapterID>").append(chapterId).append("</chapterID><chapterName>")
                .append(ReadingServer.escape(names.get(order - 1))).append("</chapterName><totalCount>").append(html.length())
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
        return "<" + tag + "><chapterID>" + chapterId + "</chapterID><chapterName>" + ReadingServer.escape(name)
                + "</chapterName><type>" + (prices.containsKey(chapterId) && !bought.containsKey(chapterId) ? 1 : 0)
                + "</type></" + tag + ">";
    }

    /** A chapter's product (sold by chapter), its price and whether it was bought. */
    private static String productInfo(String chapterId, String name, int fen, boolean isBought) {
        return "<GetContentProductInfoRsp><isOrdered>" + isBought + "</isOrdered><chargeMode>03</chargeMode>"
                + "<feeInfo><orderType>3</orderType><productID>" + chapterId + "</productID><chapter>" + ReadingServer.escape(name)
                + "</chapter><fee>" + fen + "</fee></feeInfo></GetContentProductInfoRsp>";
    }
}
