package cloudstub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the cloud server stand-in ({@link CloudServer}): the discovery tab's content server. It
 * lists the columns a test gave it ({@code /ccopapi/column/listPrimary}; none given: a refusal, so
 * the tab shows its failure page), the hot search keywords given likewise
 * ({@code /ccopapi/content/listHotSearchKeyWord}) and keeps the click reports it is sent
 * ({@code /mcmm/api/IReportClick}). Section info ({@code /mcmm/api/ISection}) is a marketing call of
 * {@link Services}: no sections are configured.
 */
class Discovery {
    private final Gson gson = new Gson();
    final List<Map<String, Object>> columns = new CopyOnWriteArrayList<>();
    final List<String> hotKeywords = new CopyOnWriteArrayList<>();
    final List<String> clicks = new CopyOnWriteArrayList<>();   // advert ids reported clicked

    String handle(HttpExchange ex, String path, byte[] body) throws Exception {
        if (path.equals("/ccopapi/column/listPrimary")) {
            return columns.isEmpty() ? reply("404", "no column", null) : reply("200", "ok", columns);
        }
        if (path.equals("/ccopapi/content/listHotSearchKeyWord")) {
            List<Object> data = new ArrayList<>();
            for (int i = 0; i < hotKeywords.size(); i++) {
                data.add(CloudServer.map("id", String.valueOf(i + 1), "hotKeyWork", hotKeywords.get(i)));
            }
            return reply("200", "ok", data);
        }
        if (path.equals("/mcmm/api/IReportClick")) {
            String advId = CloudServer.text(CloudServer.parse(body), "advId");
            if (advId == null) {
                return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + CloudServer.tags("result", "9000", "desc", "advId missing") + "</result>";
            }
            clicks.add(advId);
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + CloudServer.tags("result", "0", "desc", "ok") + "</result>";
        }
        return null;
    }

    private String reply(String code, String message, Object data) {
        return gson.toJson(CloudServer.map("success", "200".equals(code), "code", code, "message", message,
                "time", CloudServer.now(), "data", data));
    }
}
