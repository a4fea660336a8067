package cloudstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static cloudstub.CloudServer.array;
import static cloudstub.CloudServer.first;
import static cloudstub.CloudServer.list;
import static cloudstub.CloudServer.num;
import static cloudstub.CloudServer.tag;
import static cloudstub.CloudServer.tags;
import static cloudstub.CloudServer.text;

/**
 * Part of the cloud server stand-in ({@link CloudServer}): more drive (OSE) operations, added to
 * {@link Drive}'s table: cancelling batch and unpacking tasks, advanced search, the changes of one
 * day, the share channels (server settings), leaving and cancelling folder shares, archive entries
 * unpacked for preview or download, backed-up messages (list, sessions, count, restore, delete), the
 * duplicate-photo scan (files of the same digest), the smart album's clusters (people, things,
 * places) and personal album moves; and the phone-change task's detail (ISBO). The recognition
 * engine that finds people, things and places in photos is not run here: its findings are what a
 * test's own call records ({@link CloudServer#addCluster}); renaming, covers, pinning, merging and
 * deleting then work on them.
 */
class DriveMore {

    /** The share channels offered when no setting ("shareChannels.1", "shareChannels.2": "no:name,...") says otherwise. */
    static final String[] CHANNELS = {"3002:微信好友,3003:朋友圈,3004:QQ好友,9:短信,3001:复制链接", "3007:分享到群,3008:分享家庭"};

    private final CloudServer s;
    private final Drive d;
    private final java.util.Set<String> cancelled = java.util.concurrent.ConcurrentHashMap.newKeySet();     // batch and unpacking tasks
    private final Map<String, List<String>> unpacked = new java.util.concurrent.ConcurrentHashMap<>();     // preview/download task -> files

    DriveMore(CloudServer server, Drive drive, Map<String, Drive.Op> ops) {
        s = server;
        d = drive;
        // ---- batch tasks: the work is done when the task is made; a cancelled task reads as stopped (3) from then on
        ops.put("cancelBatchOprTask", (u, r) -> {
            cancelled.add(task(u, text(r, "taskID")));
            return "";
        });
        Drive.Op detail = ops.get("queryBatchOprTaskDetailV2");
        ops.put("queryBatchOprTaskDetailV2", (u, r) -> {
            String out = detail.run(u, r);
            return cancelled.contains(text(r, "taskID")) ? out.replace("<taskStatus>2</taskStatus>", "<taskStatus>3</taskStatus>") : out;
        });
        // ---- advanced search: scope 1 folders, else files (and folders) by name under a folder, of the types marked
        ops.put("advanceSearch", (u, r) -> {
            int scope = num(r, "scope", 0);
            Element cond = (Element) node(r, scope == 1 ? "ctlgCond" : "fileCond");
            String key = cond == null ? "" : first(text(cond, "name"), "").replace("&amp;", "&").toLowerCase();
            String under = cond == null || first(text(cond, "prtCtlgID"), "").isEmpty() ? CloudServer.ROOT_ID : d.get(u, text(cond, "prtCtlgID")).id;
            String types = cond == null ? null : text(cond, "type");
            List<CloudServer.Item> hits = u.items.values().stream().filter(i -> !i.safeBox && Drive.shown(u, i) && !i.id.equals(under)
                    && under(u, i, under) && i.name.toLowerCase().contains(key) && (scope == 1 ? i.dir : i.dir || types == null || marked(types, i)))
                    .sorted(Comparator.comparing(i -> i.name)).collect(Collectors.toList());
            List<String> cats = new ArrayList<>(), cons = new ArrayList<>();
            for (CloudServer.Item i : Drive.range(hits, num(r, "startNum", 1), num(r, "endNum", 0))) {
                (i.dir ? cats : cons).add(i.dir ? "<srchCtlgInfo>" + d.info(u, i) + "</srchCtlgInfo>" : "<srchCntInfo>" + d.info(u, i) + "</srchCntInfo>");
            }
            return "<advanceSearchRes>" + tag("count", hits.size()) + array("srchCtlgList", cats) + array("srchCntList", cons) + "</advanceSearchRes>";
        });
        // ---- changes: the files of one day (newest record first, from startId down), and the days that have any
        ops.put("qryOneDayChange", (u, r) -> {
            long from = Long.parseLong(first(text(r, "startId"), "0"));
            List<String> out = new ArrayList<>();
            for (CloudServer.Item i : changed(u, first(text(r, "date"), ""), num(r, "typeFilter", 255))) {
                if ((from <= 0 || record(i) <= from) && (num(r, "num", 0) <= 0 || out.size() < num(r, "num", 0))) {
                    out.add("<contentItem>" + tag("recordId", record(i)) + d.info(u, i) + "</contentItem>");
                }
            }
            return "<qryOneDayChangeRsp>" + array("items", out) + "</qryOneDayChangeRsp>";
        });
        ops.put("qryChangeDays", (u, r) -> {
            java.time.format.DateTimeFormatter ymd = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
            java.time.LocalDate last = java.time.LocalDate.parse(String.valueOf(text(r, "startDate")).matches("\\d{8}")
                    ? text(r, "startDate") : CloudServer.now().substring(0, 8), ymd);
            List<String> out = new ArrayList<>();
            for (int k = 0; k < Math.max(num(r, "dayNum", 1), 1); k++) {
                String day = last.minusDays(k).format(ymd);
                if (!changed(u, day, num(r, "typeFilter", 255)).isEmpty()) {
                    out.add(tag("string", day));
                }
            }
            return "<qryChangeDaysRsp>" + array("dates", out) + "</qryChangeDaysRsp>";
        });
        // ---- the channels a link can be shared through: line 1 the main ones, line 2 the others
        ops.put("queryOutLinkShareChannel", (u, r) -> {
            List<String> lines = new ArrayList<>();
            for (int line = 1; line <= 2; line++) {
                List<String> chans = new ArrayList<>();
                for (String c : s.config.getOrDefault("shareChannels." + line, CHANNELS[line - 1]).split(",")) {
                    String[] p = c.split(":", 2);
                    if (p.length == 2) {
                        chans.add("<ShareChannel>" + tags("channelNo", p[0].trim(), "channelName", p[1].trim(), "index", chans.size() + 1, "icon", "")
                                + "</ShareChannel>");
                    }
                }
                lines.add("<ShareLine>" + tag("lineNo", line) + array("shareChannelList", chans) + "</ShareLine>");
            }
            return "<queryOutLinkShareChannelRes>" + array("shareLineList", lines) + "</queryOutLinkShareChannelRes>";
        });
        // ---- folder shares: a sharee leaves them, the sharer cancels them for every sharee (each object not shared fails)
        ops.put("leaveShare", (u, r) -> {
            List<String> ids = new ArrayList<>(list(r, "catalogIDList"));
            ids.addAll(list(r, "contentIDList"));
            d.shares().removeIf(sh -> u.account.equals(sh.get("sharee")) && ids.contains(sh.get("objID")));
            return "";
        });
        ops.put("batchCancelShare", (u, r) -> {
            List<String> failed = new ArrayList<>();
            for (Element e : kids(r, "sharingRscIDList")) {
                String id = text(e, "objID");
                if (!d.shares().removeIf(sh -> u.account.equals(sh.get("sharer")) && String.valueOf(id).equals(sh.get("objID")))) {
                    failed.add("<sharingRscIDFailResultList>" + tags("cancleResult", "9008", "objID", id, "objType", text(e, "objType"))
                            + "</sharingRscIDFailResultList>");
                }
            }
            return "<batchCancelShareRes>" + tag("sharer", u.account) + array("sharingRscIDFailResultList", failed) + "</batchCancelShareRes>";
        });
        // ---- archives: entries unpacked for preview (one) or download (those chosen) into files kept apart from the drive,
        // listed by the task (coIDLst) and read through multiGetCatalogFileInfos; a cancelled unpacking task reads 5
        ops.put("previewDecompressionFile", (u, r) -> tag("String", unpack(u, r, Arrays.asList(text(r, "fileName")))));
        ops.put("dlDecompressionFile", (u, r) -> {
            List<String> names = new ArrayList<>();
            kids(r, "fileList").forEach(e -> names.add(text(e, "fileName")));
            return "<dlDecompressionFileRes>" + tag("taskID", unpack(u, r, names)) + "</dlDecompressionFileRes>";
        });
        ops.put("cancleDecompressionTask", (u, r) -> {
            String id = text(r, "taskID");
            if (!unpacked.containsKey(u.account + ":" + id)) {
                task(u, id);
            }
            cancelled.add(id);
            return "";
        });
        Drive.Op query = ops.get("queryDecompressionTaskV2");
        ops.put("queryDecompressionTaskV2", (u, r) -> {
            String id = text(r, "taskID");
            List<String> files = unpacked.get(u.account + ":" + id);
            String out = files == null ? query.run(u, r) : "<queryDecompressionTaskRes>" + tags("taskID", id, "ownerMSISDN", u.account, "taskStatus", 1)
                    + array("coIDLst", files.stream().map(f -> tag("string", f)).collect(Collectors.toList())) + "</queryDecompressionTaskRes>";
            return cancelled.contains(id) ? out.replace("<taskStatus>1</taskStatus>", "<taskStatus>5</taskStatus>") : out;
        });
        ops.put("queryDpTaskIdList", (u, r) -> {   // the user's unpacking tasks of a status (99: any); none stays running here
            int status = num(r, "taskStatus", 99);
            return "<queryDpTaskIdListRes>" + array("taskIDList", d.tasks().entrySet().stream().filter(e -> u.account.equals(e.getValue())
                    && e.getKey().startsWith("D") && (status == 99 || status == (cancelled.contains(e.getKey()) ? 5 : 1)))
                    .map(e -> tag("string", e.getKey())).sorted().collect(Collectors.toList())) + "</queryDpTaskIdListRes>";
        });
        ops.put("multiGetCatalogFileInfos", (u, r) -> {
            List<String> cats = new ArrayList<>(), files = new ArrayList<>();
            for (String id : list(r, "ctlgIDList")) {
                cats.add(d.info(u, d.get(u, id)));
            }
            for (String id : list(r, "fileIDList")) {
                files.add(d.info(u, d.get(u, id)));
            }
            return "<multiGetCatalogInfosRes>" + array("catalogInfoList", cats) + array("fileInfoList", files) + "</multiGetCatalogInfosRes>";
        });
        // ---- messages backed up (addMultiMsg): each kept whole, read back by session, page and count, deleted by id,
        // by session ("\n\n" between sessions) or all
        Drive.Op add = ops.get("addMultiMsg");
        ops.put("addMultiMsg", (u, r) -> {
            String out = add.run(u, r);
            for (Element m : kids(r, "msgList")) {
                String id = messages(u).get(text(m, "snd") + "|" + text(m, "rcv") + "|" + text(m, "t") + "|" + text(m, "ttl"));
                if (node(m, "msgID") == null || id == null) {
                    continue;
                }
                node(m, "msgID").setTextContent(id);
                Map<String, String> f = new LinkedHashMap<>();
                for (Node n = m.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        f.put(((Element) n).getTagName(), n.getTextContent().trim());
                    }
                }
                f.put("xml", xml(m));
                kept(u).putIfAbsent(id, f);
            }
            return out;
        });
        ops.put("getUniMsg", (u, r) -> {
            List<Map<String, String>> all = msgs(u, r);
            int srt = num(r, "srt", 0);
            Comparator<Map<String, String>> by = Comparator.comparing(m -> m.getOrDefault(srt == 1 ? "snd" : srt == 4 ? "rcv" : "t", ""));
            all.sort(num(r, "srtDr", 0) == 1 ? by : by.reversed());
            List<String> out = new ArrayList<>();
            if (num(r, "numFlg", 0) != 2 && num(r, "bNum", 0) > 0) {
                Drive.range(all, num(r, "bNum", 1), num(r, "eNum", 0)).forEach(m -> out.add(m.get("xml")));
            }
            return "<uniMsgSet>" + tags("count", all.size(), "unrdMsgSum", all.stream().filter(m -> "0".equals(m.get("rdFlg"))).count())
                    + array("msgLst", out) + "</uniMsgSet>";
        });
        ops.put("getUniMsgByID", (u, r) -> {
            Map<String, String> m = kept(u).get(String.valueOf(text(r, "msgID")));
            if (m == null) {
                throw new CloudServer.Fail("9008", "no such message");
            }
            return "<uniMsgDtlWithAtt><uniMsgDtl>" + m.get("xml") + "</uniMsgDtl></uniMsgDtlWithAtt>";
        });
        ops.put("getMsgContacts", (u, r) -> {
            Map<String, List<Map<String, String>>> sessions = new LinkedHashMap<>();
            String types = first(text(r, "msgType"), "");   // flags by mType: 10100... SMS (0) and MMS (2)
            kept(u).values().stream().filter(m -> types.isEmpty() || types.startsWith("1", Integer.parseInt(first(m.get("mType"), "0"))))
                    .sorted(Comparator.comparing((Map<String, String> m) -> m.getOrDefault("t", "")).reversed())
                    .forEach(m -> sessions.computeIfAbsent(contact(m), k -> new ArrayList<>()).add(m));
            List<String> out = new ArrayList<>();
            for (List<Map<String, String>> l : Drive.range(new ArrayList<>(sessions.values()), num(r, "startNum", 1), num(r, "endNum", 0))) {
                Map<String, String> last = l.get(0);
                out.add("<msgContact>" + tags("msisdn", contact(last), "maxTime", last.get("t"), "msgNum", l.size(),
                        "unReadMsgNum", l.stream().filter(m -> "0".equals(m.get("rdFlg"))).count(),
                        "msgType", l.stream().allMatch(m -> "0".equals(m.get("mType"))) ? 0 : 1, "msgCtntType", last.get("mType"),
                        "msgCtnt", last.get("ttl")) + "</msgContact>");
            }
            return array("msgContacts", out);
        });
        ops.put("delCatalogMsg", (u, r) -> {
            forget(u, list(r, "catalogIDs").isEmpty() ? list(r, "msgIDs") : new ArrayList<>(kept(u).keySet()));
            return "";
        });
        ops.put("mgtMessageInfo", (u, r) -> {
            List<String> sessions = Arrays.asList(first(text(r, "contact"), "").split("\n\n"));
            forget(u, !list(r, "messageID").isEmpty() ? list(r, "messageID") : !first(text(r, "contact"), "").isEmpty()
                    ? kept(u).entrySet().stream().filter(e -> sessions.contains(contact(e.getValue()))).map(Map.Entry::getKey).collect(Collectors.toList())
                    : new ArrayList<>(kept(u).keySet()));
            return "";
        });
        // ---- the duplicate-photo scan: pictures of the same digest, each group named by it; a scan (task type 4) ends at once
        ops.put("repetitiveIdentify", (u, r) -> "<repetitiveIdentifyRsp>" + aiTask(u, true) + "</repetitiveIdentifyRsp>");
        ops.put("queryAITaskInfo", (u, r) -> "<queryAITaskInfoRsp><aiTaskInfoList>" + aiTask(u, false) + "</aiTaskInfoList></queryAITaskInfoRsp>");
        ops.put("queryRepetitiveClass", (u, r) -> {
            List<List<CloudServer.Item>> groups = duplicates(u);
            List<String> out = new ArrayList<>();
            for (List<CloudServer.Item> g : Drive.range(groups, num(r, "startNumber", 1), num(r, "endNumber", 0))) {
                out.add("<RepetitiveClass>" + tags("classID", g.get(0).digest, "createTime", g.get(0).created, "objectID", record(g.get(0)),
                        "totalCount", g.size()) + "<repetitiveContents>" + repeated(u, g) + "</repetitiveContents></RepetitiveClass>");
            }
            return "<queryRepetitiveClassRsp><repetitiveClassList>" + String.join("", out) + "</repetitiveClassList>" + tag("totalNum", groups.size())
                    + "</queryRepetitiveClassRsp>";
        });
        ops.put("queryRepetitiveContent", (u, r) -> {
            List<CloudServer.Item> g = duplicates(u).stream().filter(l -> l.get(0).digest.equals(text(r, "classID"))).findFirst().orElse(new ArrayList<>());
            return "<queryRepetitiveContentRsp><repetitiveContents>" + repeated(u, Drive.range(g, num(r, "startNumber", 1), num(r, "endNumber", 0)))
                    + "</repetitiveContents>" + tag("totalNum", g.size()) + "</queryRepetitiveContentRsp>";
        });
        // ---- smart album: people (both client layers' forms), things and places found in the photos
        ops.put("queryMcsClusterClass", (u, r) -> {
            List<Map<String, Object>> faces = clusters(u, "face");
            List<String> out = new ArrayList<>();
            for (Map<String, Object> c : Drive.range(faces, num(r, "startNumber", 1), num(r, "endNumber", 0))) {
                out.add("<aIClusterClassInfo>" + tags("objectID", c.get("objectID"), "classID", c.get("classID"), "classIDTitle", c.get("title"),
                        "coverContentID", cover(u, c), "contSize", shown(u, c).size(), "isTop", c.get("isTop"), "setTopTime", c.get("setTopTime"),
                        "isHide", 0, "isOperate", 1) + "</aIClusterClassInfo>");   // 1: classified from the photos (0: a class operators made)
            }
            return "<queryMcsClusterClassRes>" + tags("totalNum", faces.size(), "hidNum", 0) + "<aiClassIDInfoList size=\"" + out.size() + "\">"
                    + String.join("", out) + "</aiClassIDInfoList></queryMcsClusterClassRes>";
        });
        ops.put("queryAICluster", (u, r) -> {
            Map<String, Object> c = cluster(u, text(r, "classID"));
            List<CloudServer.Item> all = shown(u, c);
            List<String> out = new ArrayList<>();
            for (CloudServer.Item i : Drive.range(all, num(r, "startNumber", 1), num(r, "endNumber", 0))) {
                out.add("<aICluster>" + tags("objectID", record(i), "classID", c.get("classID")) + d.info(u, i) + "</aICluster>");
            }
            return "<queryAIClusterRsp><aiAlbumList size=\"" + out.size() + "\">" + String.join("", out) + "</aiAlbumList>" + tag("totalNum", all.size())
                    + "</queryAIClusterRsp>";
        });
        ops.put("queryMcsCluster", (u, r) -> {
            Map<String, Object> c = cluster(u, text(r, "classID"));
            List<CloudServer.Item> all = shown(u, c);
            List<String> out = new ArrayList<>();
            for (CloudServer.Item i : Drive.range(all, num(r, "startNumber", 1), num(r, "endNumber", 0))) {
                out.add("<classLabelInfo>" + tags("objectID", record(i), "classID", c.get("classID"), "classIDTitle", c.get("title"),
                        "isTop", c.get("isTop"), "coverContentID", cover(u, c)) + d.info(u, i) + "</classLabelInfo>");
            }
            return "<queryMcsClusterRes>" + tag("totalNum", all.size()) + "<classLabelList size=\"" + out.size() + "\">" + String.join("", out)
                    + "</classLabelList></queryMcsClusterRes>";
        });
        ops.put("queryThingsClass", (u, r) -> {
            List<Map<String, Object>> things = clusters(u, "things");
            List<String> out = new ArrayList<>();
            for (Map<String, Object> c : Drive.range(things, num(r, "startNumber", 1), num(r, "endNumber", 0))) {
                out.add("<thingsClass>" + tags("thingsName", c.get("title"), "objectID", c.get("objectID"), "classID", c.get("classID"),
                        "contID", cover(u, c), "contSize", shown(u, c).size(), "thingsType", c.get("title")) + "</thingsClass>");
            }
            return "<queryThingsClassRsp>" + tag("totalNum", things.size()) + "<thingsClassList size=\"" + out.size() + "\">" + String.join("", out)
                    + "</thingsClassList></queryThingsClassRsp>";
        });
        ops.put("queryThingsContent", (u, r) -> {
            Map<String, Object> c = cluster(u, text(r, "classID"));
            List<CloudServer.Item> all = shown(u, c);
            List<String> out = new ArrayList<>();
            for (CloudServer.Item i : Drive.range(all, num(r, "startNumber", 1), num(r, "endNumber", 0))) {
                out.add("<thingsContent>" + tags("objectID", record(i), "classID", c.get("classID"), "score", 1) + d.info(u, i) + "</thingsContent>");
            }
            return "<queryThingsContentRsp>" + tag("totalNum", all.size()) + "<thingsContentList size=\"" + out.size() + "\">" + String.join("", out)
                    + "</thingsContentList></queryThingsContentRsp>";
        });
        ops.put("qryUserAddress", (u, r) -> {
            List<Map<String, Object>> places = clusters(u, "place");
            List<String> out = new ArrayList<>();
            for (Map<String, Object> c : Drive.range(places, num(r, "startNumber", 1), num(r, "endNumber", 0))) {
                String[] p = place(c);
                out.add("<addressInfo>" + tags("country", p[0], "province", p[1], "city", p[2], "lastUpdateTime", c.get("updated"),
                        "lastUploadContentID", cover(u, c)) + "</addressInfo>");
            }
            return "<qryUserAddressRes>" + tags("msisdn", u.account, "totalNum", places.size()) + "<addressList size=\"" + out.size() + "\">"
                    + String.join("", out) + "</addressList></qryUserAddressRes>";
        });
        ops.put("qryUserCityContent", (u, r) -> {
            List<String> want = Arrays.asList(first(text(r, "country"), ""), first(text(r, "province"), ""), first(text(r, "city"), ""));
            List<CloudServer.Item> all = new ArrayList<>();
            clusters(u, "place").stream().filter(c -> Arrays.asList(place(c)).equals(want)).forEach(c -> all.addAll(shown(u, c)));
            List<String> out = new ArrayList<>();
            Drive.range(all, num(r, "startNumber", 1), num(r, "endNumber", 0)).forEach(i -> out.add(d.info(u, i)));
            return "<qryUserCityContentRes>" + tags("msisdn", u.account, "totalNum", all.size()) + "<cityContentList size=\"" + out.size() + "\">"
                    + String.join("", out) + "</cityContentList></qryUserCityContentRes>";
        });
        ops.put("setAIClusterTitleOrCover", (u, r) -> {
            Map<String, Object> c = cluster(u, text(r, "classID"));
            if (!first(text(r, "classIDTitle"), "null").equals("null")) {
                c.put("title", text(r, "classIDTitle"));
            }
            if (!first(text(r, "contentID"), "null").equals("null")) {
                c.put("cover", d.get(u, text(r, "contentID")).id);
            }
            return "";
        });
        ops.put("oprAIClusterTop", (u, r) -> {   // oprType 1 pins the clusters (newest pin first), else unpins them
            List<String> done = new ArrayList<>();
            for (String id : list(r, "classIDList")) {
                Map<String, Object> c = cluster(u, id);
                c.put("isTop", num(r, "oprType", 0) == 1 ? 1 : 0);
                c.put("setTopTime", num(r, "oprType", 0) == 1 ? CloudServer.now() + String.format("%06d", s.ids.incrementAndGet() % 1000000) : "");
                done.add(tag("item", id));
            }
            return "<oprAIClusterTopRes><successList size=\"" + done.size() + "\">" + String.join("", done) + "</successList>"
                    + "<failedList size=\"0\"/></oprAIClusterTopRes>";
        });
        ops.put("oprAIClusterMergeTask", (u, r) -> {   // the clusters listed go into the cover cluster, under the title given; done at once
            Map<String, Object> into = cluster(u, text(r, "coverClassID"));
            for (String id : list(r, "classIDList")) {
                Map<String, Object> c = cluster(u, id);
                if (c != into) {
                    contents(into).addAll(contents(c).stream().filter(x -> !contents(into).contains(x)).collect(Collectors.toList()));
                    all(u).remove(id);
                }
            }
            into.put("title", first(text(r, "coverClassIDTitle"), (String) into.get("title")));
            String task = "M" + s.ids.incrementAndGet();
            into.put("mergeTask", task);
            return "<oprAIClusterMergeTaskRes>" + tag("taskID", task) + "</oprAIClusterMergeTaskRes>";
        });
        ops.put("queryAIClusterMergeTask", (u, r) -> {
            Map<String, Object> c = all(u).values().stream().filter(x -> String.valueOf(text(r, "taskID")).equals(x.get("mergeTask"))).findFirst()
                    .orElseThrow(() -> new CloudServer.Fail("9008", "no such task"));
            return "<queryAIClusterMergeTaskRes>" + tag("totalNum", 1) + "<clusterMergeList><aIClusterMerge>" + tags("taskID", c.get("mergeTask"),
                    "classID", c.get("classID"), "taskType", 1, "status", 2, "process", 100, "resultCode", 0) + "</aIClusterMerge></clusterMergeList>"
                    + "</queryAIClusterMergeTaskRes>";
        });
        ops.put("deleteAICluster", (u, r) -> {   // photos taken out of a cluster (they stay in the drive); none listed: the cluster goes
            List<String> ids = list(r, "contentIDs");
            if (ids.isEmpty()) {
                all(u).remove(cluster(u, text(r, "classID")).get("classID"));
            } else {
                contents(cluster(u, text(r, "classID"))).removeAll(ids);
            }
            return "<deleteAIClusterRsp/>";
        });
        ops.put("delAICluMgtVirDir", (u, r) -> {   // photos of a cluster deleted: into the recycle bin
            for (String id : list(r, "contentIDs")) {
                CloudServer.Item it = d.get(u, id);
                it.inBin = true;
                it.updated = CloudServer.now();
            }
            return "";
        });
        ops.put("moveAICluConToSafeBox", (u, r) -> {   // photos of a cluster moved into a safe box folder
            CloudServer.Item to = d.get(u, first(text(r, "newCatalogID"), Drive.SAFE_BOX_ID));
            List<String> done = new ArrayList<>();
            for (String id : list(r, "contentInfoList")) {
                CloudServer.Item it = d.get(u, id);
                it.parent = to.id;
                it.safeBox = to.safeBox;
                done.add("<idRspInfo>" + tags("id", id, "result", 0) + "</idRspInfo>");
            }
            return "<moveAICluConToSafeBoxRes><contentList length=\"" + done.size() + "\">" + String.join("", done) + "</contentList></moveAICluConToSafeBoxRes>";
        });
        ops.put("deleteClusterVIP", (u, r) -> {
            u.benefits.remove("clusterVIP");
            return "<deleteClusterVIPRes/>";
        });
        // ---- personal albums: photos taken out of one, or moved to another
        ops.put("delTagContent", (u, r) -> {
            tagContent(u, text(r, "tagID")).removeAll(list(r, "cntList"));
            return "";
        });
        ops.put("movTagContent", (u, r) -> {
            List<String> from = tagContent(u, text(r, "oldTagID")), to = tagContent(u, text(r, "newTagID"));
            List<String> failed = new ArrayList<>();
            for (String id : list(r, "cntList")) {
                if (from.remove(id)) {
                    to.remove(id);
                    to.add(id);
                } else {
                    failed.add(tag("string", id));
                }
            }
            return "<movTagContentResult>" + array("failContIDList", failed) + "</movTagContentResult>";
        });
        // ---- the safe box's own files of a type (and of these suffixes, "doc|docx"), by time (sort type 0) or name
        ops.put("safeBoxGetIndividualContent", (u, r) -> {
            Comparator<CloudServer.Item> order = num(r, "contentSortType", 0) == 0 ? Comparator.comparing((CloudServer.Item i) -> i.updated)
                    : Comparator.comparing((CloudServer.Item i) -> i.name);
            List<CloudServer.Item> files = Drive.individual(u, num(r, "contentType", 0), text(r, "contentSuffix"), true);
            files.sort(num(r, "sortDirection", 1) == 1 ? order.reversed() : order);
            int end = num(r, "endNumber", 0);
            List<String> out = Drive.range(files, num(r, "startNumber", 1), end).stream().map(i -> d.info(u, i)).collect(Collectors.toList());
            return "<safeBoxGetIndividualContentRes>" + tag("finish", end <= 0 || end >= files.size() ? 1 : 0) + tag("endNumber", end)
                    + array("contentList", out) + "</safeBoxGetIndividualContentRes>";
        });
        for (String op : new String[] {"UpdateContentInfo", "UpdateCatalogInfo"}) {   // renaming in the box: as in the drive, under the box's names
            Drive.Op rename = ops.get("u" + op.substring(1));
            ops.put("safeBox" + op, (u, r) -> rename.run(u, r).replace("u" + op.substring(1) + "Res", "safeBox" + op + "Res"));
        }
        ops.put("safeBoxDelCatalogContentExt", ops.get("delCatalogContent"));   // deleted from a box file's preview: as the drive's delete, answered with no body (all done)
        Drive.Op move = ops.get("moveContentCatalog");
        ops.put("safeBoxMoveContentCatalog", (u, r) -> {   // moved out of the box (moveType 2) or within it: the drive's move, each id told as moved
            move.run(u, r);
            List<String> cats = new ArrayList<>(), cons = new ArrayList<>();
            list(r, "catalogInfoList").forEach(id -> cats.add("<idRspInfo>" + tags("srcId", id, "rstId", id) + "</idRspInfo>"));
            list(r, "contentInfoList").forEach(id -> cons.add("<idRspInfo>" + tags("srcId", id, "rstId", id) + "</idRspInfo>"));
            return "<safeBoxMoveContentCatalogRes>" + array("catalogList", cats) + array("contentList", cons) + "</safeBoxMoveContentCatalogRes>";
        });
    }

    /** The phone-change task's detail (ISBO): the contents the old phone put in one of its sub-tasks. */
    static void cloudChange(Map<String, Services.Op> isbo) {
        Services.Op set = isbo.get("setCloudChangTask");
        isbo.put("setCloudChangTask", (u, r) -> {   // the task read back under the server's names: taskID, and each sub-task's subTaskObjectID
            if (r.getAsJsonObject("task") != null && r.getAsJsonObject("task").has("taskId")) {   // (its serial number, else its name)
                r.getAsJsonObject("task").add("taskID", r.getAsJsonObject("task").get("taskId"));
            }
            if (r.getAsJsonObject("task") != null && r.getAsJsonObject("task").has("subTaskList")) {
                for (JsonElement e : r.getAsJsonObject("task").getAsJsonArray("subTaskList")) {
                    JsonObject sub = e.getAsJsonObject();
                    if (!sub.has("subTaskObjectID") && (sub.has("subTasksn") || sub.has("subTaskName"))) {
                        sub.add("subTaskObjectID", sub.has("subTasksn") ? sub.get("subTasksn") : sub.get("subTaskName"));
                    }
                }
            }
            return set.run(u, r);
        });
        isbo.put("qryCloudChangTaskDetail", (u, r) -> {
            String taskId = r.has("taskID") ? r.get("taskID").getAsString() : null, subId = r.has("subTaskID") ? r.get("subTaskID").getAsString() : null;
            JsonObject task = (JsonObject) u.extra.get("cloudChange:" + taskId);
            if (task == null || !task.has("subTaskList")) {
                throw new CloudServer.Fail("9008", "no such task");
            }
            for (JsonElement e : task.getAsJsonArray("subTaskList")) {
                JsonObject sub = e.getAsJsonObject();
                if (subId != null && sub.has("subTaskObjectID") && subId.equals(sub.get("subTaskObjectID").getAsString())) {
                    JsonElement list = sub.has("contentIDList") ? sub.get("contentIDList") : new com.google.gson.JsonArray();
                    Map<String, Object> out = CloudServer.map("qryCloudChangTaskDetail", CloudServer.map("account", u.account,
                            "taskID", taskId, "subTaskID", subId,
                            "totalNum", String.valueOf(list.getAsJsonArray().size()), "contentIDList", list));
                    out.put("result", CloudServer.map("resultCode", "0", "resultDesc", ""));
                    return out;
                }
            }
            throw new CloudServer.Fail("9008", "no such sub-task");
        });
    }

    /** Test call (through {@link CloudServer#addCluster}): what recognition found: a person ("face"), a thing or a place ("country/province/city"). */
    static String addCluster(CloudServer s, CloudServer.User u, String kind, String title, String... contentIds) {
        String id = String.valueOf(s.ids.incrementAndGet());
        all(u).put(id, new java.util.concurrent.ConcurrentHashMap<>(CloudServer.map("classID", id, "objectID", id, "kind", kind, "title", title,
                "contents", new java.util.concurrent.CopyOnWriteArrayList<>(Arrays.asList(contentIds)), "isTop", 0, "setTopTime", "",
                "updated", CloudServer.now())));
        return id;
    }

    // ---------------------------------------------------------------- helpers

    /** A batch or unpacking task of this user. */
    private String task(CloudServer.User u, String id) {
        if (id == null || !u.account.equals(d.tasks().get(id))) {
            throw new CloudServer.Fail("9008", "no such task");
        }
        return id;
    }

    /** Unpacks the entries named (a folder: all under it) under the request's path into files apart from the drive; returns the task. */
    private String unpack(CloudServer.User u, Element r, List<String> names) throws Exception {
        CloudServer.Item archive = d.get(u, text(r, "contentID"));
        String in = first(text(r, "decompressionPath"), "").replaceAll("^/+", "");
        List<String> files = new ArrayList<>();
        for (Map.Entry<String, byte[]> e : Drive.entries(archive).entrySet()) {
            if (!e.getKey().endsWith("/") && names.stream().anyMatch(n -> e.getKey().equals(in + n) || e.getKey().startsWith(in + n + "/"))) {
                CloudServer.Item it = new CloudServer.Item();
                it.id = d.newId(u);
                it.name = e.getKey().substring(e.getKey().lastIndexOf('/') + 1);
                it.safeBox = true;   // in no folder, and like the safe box's files not in lists, searches or the album
                it.data = e.getValue();
                it.size = it.data.length;
                it.digest = CloudServer.hex("MD5", it.data);
                it.created = it.updated = CloudServer.now();
                u.items.put(it.id, it);
                files.add(it.id);
            }
        }
        if (files.isEmpty()) {
            throw new CloudServer.Fail("9008", "no such entry in the archive");
        }
        String id = "D" + s.ids.incrementAndGet();
        d.tasks().put(id, u.account);
        unpacked.put(u.account + ":" + id, files);
        return id;
    }

    private static boolean under(CloudServer.User u, CloudServer.Item i, String dir) {
        for (String p = i.parent; p != null && u.items.containsKey(p); p = u.items.get(p).parent) {
            if (p.equals(dir)) {
                return true;
            }
        }
        return false;
    }

    /** The file's type marked in a search's type flags: picture, music, video, document, then 7 and 8 (not kept here). */
    private static boolean marked(String flags, CloudServer.Item i) {
        int k = Arrays.asList(1, 2, 3, 5).indexOf(new int[]{0, 1, 3, 2, 5}[kind(i.name)]);   // the drive's type -> the client's content type
        return k >= 0 && k < flags.length() && flags.charAt(k) == '1';
    }

    /** 0 other, 1 picture, 2 video, 3 audio, 4 document (as the drive's type(), video told from audio by suffix). */
    static int kind(String name) {
        int t = Drive.type(name);
        if (t == 2 || t == 3) {
            String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
            return Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "flv", "wmv").contains(ext) ? 2 : 3;
        }
        return t;
    }

    /** The drive's files changed on this day (yyyyMMdd), newest record first; typeFilter 1 pictures, 2 videos, 3 music, 0 documents, 255 all. */
    private static List<CloudServer.Item> changed(CloudServer.User u, String day, int typeFilter) {
        return u.items.values().stream().filter(i -> !i.dir && !i.safeBox && Drive.shown(u, i) && i.updated.startsWith(day)
                && (typeFilter == 255 || new int[]{-1, 1, 2, 3, 0}[kind(i.name)] == typeFilter))
                .sorted(Comparator.comparing(DriveMore::record).reversed()).collect(Collectors.toList());
    }

    /** The record number of an item, as the recent changes give it. */
    static long record(CloudServer.Item i) {
        return Long.parseLong(i.id.substring(1));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> messages(CloudServer.User u) {
        return (Map<String, String>) u.extra.computeIfAbsent("messages", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> kept(CloudServer.User u) {
        return (Map<String, Map<String, String>>) u.extra.computeIfAbsent("messageData", k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    /** The other party of a message: its sender when received (drct 2), else its receiver. */
    private static String contact(Map<String, String> m) {
        return "2".equals(m.get("drct")) ? m.get("snd") : m.get("rcv");
    }

    /** The messages a getUniMsg asks for: of its boxes (ctlg), SMS only (mType 0/1) or all, of one session (threadFlag 1). */
    private static List<Map<String, String>> msgs(CloudServer.User u, Element r) {
        List<String> boxes = Arrays.asList(first(text(r, "ctlg"), "").split(","));
        int type = num(r, "mType", 5);
        return kept(u).values().stream().filter(m -> (boxes.get(0).isEmpty() || boxes.contains(m.get("ctlg")))
                && (type > 1 || "0".equals(m.get("mType"))) && (num(r, "threadFlag", 0) != 1 || String.valueOf(text(r, "rcv")).equals(contact(m))))
                .collect(Collectors.toList());
    }

    private static void forget(CloudServer.User u, List<String> ids) {
        kept(u).keySet().removeAll(ids);
        messages(u).values().removeAll(ids);
    }

    /** The last scan's task (a new one, ended, when asked to scan), or none. */
    private static String aiTask(CloudServer.User u, boolean scan) {
        if (scan) {
            u.extra.put("scan", tags("taskID", "A" + CloudServer.now(), "status", 2, "taskType", 4, "createTime", CloudServer.now(),
                    "taskStartTime", CloudServer.now(), "lastupdateTime", CloudServer.now()));
        }
        return u.extra.containsKey("scan") ? "<aITaskInfo>" + u.extra.get("scan") + "</aITaskInfo>" : "";
    }

    /** The drive's pictures held more than once (same digest), in groups, the largest first. */
    private static List<List<CloudServer.Item>> duplicates(CloudServer.User u) {
        Map<String, List<CloudServer.Item>> by = u.items.values().stream().filter(i -> !i.dir && !i.safeBox && Drive.shown(u, i)
                && Drive.type(i.name) == 1 && i.digest != null).sorted(Comparator.comparing((CloudServer.Item i) -> i.created).thenComparing(i -> i.id))
                .collect(Collectors.groupingBy(i -> i.digest, java.util.TreeMap::new, Collectors.toList()));
        return by.values().stream().filter(l -> l.size() > 1).sorted(Comparator.comparing(l -> -l.size())).collect(Collectors.toList());
    }

    private String repeated(CloudServer.User u, List<CloudServer.Item> group) {
        StringBuilder sb = new StringBuilder();
        for (CloudServer.Item i : group) {
            sb.append("<RepetitiveContent>").append(d.info(u, i)).append(tags("objectID", record(i), "qualityScore", 1.0,
                    "repetitiveClassID", i.digest)).append("</RepetitiveContent>");
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> all(CloudServer.User u) {
        return (Map<String, Map<String, Object>>) u.extra.computeIfAbsent("clusters", k -> new java.util.concurrent.ConcurrentSkipListMap<>());
    }

    /** The clusters of a kind: pinned first (last pinned first), then by id. */
    private static List<Map<String, Object>> clusters(CloudServer.User u, String kind) {
        return all(u).values().stream().filter(c -> kind.equals(c.get("kind")))
                .sorted(Comparator.comparing((Map<String, Object> c) -> String.valueOf(c.get("setTopTime"))).reversed()).collect(Collectors.toList());
    }

    private static Map<String, Object> cluster(CloudServer.User u, String id) {
        Map<String, Object> c = id == null ? null : all(u).get(id);
        if (c == null) {
            throw new CloudServer.Fail("9008", "no such cluster: " + id);
        }
        return c;
    }

    @SuppressWarnings("unchecked")
    private static List<String> contents(Map<String, Object> c) {
        return (List<String>) c.get("contents");
    }

    /** The cluster's photos still in the drive. */
    private static List<CloudServer.Item> shown(CloudServer.User u, Map<String, Object> c) {
        return contents(c).stream().map(u.items::get).filter(i -> i != null && !i.safeBox && Drive.shown(u, i)).collect(Collectors.toList());
    }

    private static String cover(CloudServer.User u, Map<String, Object> c) {
        List<CloudServer.Item> in = shown(u, c);
        return c.get("cover") != null ? (String) c.get("cover") : in.isEmpty() ? null : in.get(0).id;
    }

    private static String[] place(Map<String, Object> c) {
        return Arrays.copyOf((String.valueOf(c.get("title")) + "//").split("/", -1), 3);
    }

    @SuppressWarnings("unchecked")
    private static List<String> tagContent(CloudServer.User u, String tagID) {
        Map<String, Object> a = ((Map<String, Map<String, Object>>) u.extra.getOrDefault("albums", new LinkedHashMap<>())).get(tagID);
        if (a == null) {
            throw new CloudServer.Fail("200000409", "no such album: " + tagID);
        }
        return (List<String>) a.get("content");
    }

    private static Node node(Element r, String name) {
        org.w3c.dom.NodeList l = r.getElementsByTagName(name);
        return l.getLength() == 0 ? null : l.item(0);
    }

    /** The child elements of the first element of this name (none if there is none). */
    private static List<Element> kids(Element r, String name) {
        List<Element> out = new ArrayList<>();
        Node top = node(r, name);
        for (Node n = top == null ? null : top.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                out.add((Element) n);
            }
        }
        return out;
    }

    private static String xml(Element e) throws Exception {
        java.io.StringWriter w = new java.io.StringWriter();
        javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new javax.xml.transform.dom.DOMSource(e), new javax.xml.transform.stream.StreamResult(w));
        return w.toString();
    }
}
