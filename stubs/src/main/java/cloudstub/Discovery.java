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
 * ({@code /mcmm/api/IReportClick}), and the recommend column's sections a test gave it, in order
 * ({@code /mcmm/api/ISection}; none given: an empty list).
 */
class Discovery {
    private final Gson gson = new Gson();
    final List<Map<String, Object>> columns = new CopyOnWriteArrayList<>();
    final List<String> hotKeywords = new CopyOnWriteArrayList<>();
    final List<String> clicks = new CopyOnWriteArrayList<>();   // advert ids reported clicked
    final List<String[]> sections = new CopyOnWriteArrayList<>();   // sectionType, title, then each ad's "title|imgUrl|linkUrl"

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
        if (path.equals("/mcmm/api/ISection")) {
            StringBuilder sb = new StringBuilder();
            int ads = 0;
            for (int i = 0; i < sections.size(); i++) {
                String[] s = sections.get(i);
                sb.append("<sectionInfos>").append(CloudServer.tags("id", i + 1, "title", s[1], "sectionType", s[0])).append("<advertInfos>");
                for (int k = 2; k < s.length; k++) {   // web pages (linkType 1), ids counted across the sections
                    String[] a = s[k].split("\\|", -1);
                    sb.append("<advertInfo>").append(CloudServer.tags("id", ++ads, "title", a[0], "imgUrl", a[1], "linkUrl", a[2], "linkType", 1)).append("</advertInfo>");
                }
                sb.append("</advertInfos></sectionInfos>");
            }
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + CloudServer.tags("resultCode", 0, "totalCount", sections.size())
                    + "<sectionInfos>" + sb + "</sectionInfos></result>";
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
