package cloudstub;

import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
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
 * Part of the cloud server stand-in ({@link CloudServer}): the drive operations of the OSE
 * server. The request's root element names the operation; each entry of the table reads the
 * request's elements and answers with the elements the client's reply classes read.
 */
class Drive {

    interface Op {
        String run(CloudServer.User u, Element r) throws Exception;
    }

    static final String SAFE_BOX_ID = "00019700101000000040";
    /** The system's security questions, in three groups (qrySysSecQuestion). */
    static final String[][] SEC_QUESTIONS = {
        {"您母亲的名字是？", "您父亲的名字是？", "您配偶的名字是？"},
        {"您出生的城市是？", "您小学的校名是？", "您高中班主任的名字是？"},
        {"您最喜欢的电影是？", "您最喜欢的食物是？", "您第一只宠物的名字是？"}};

    private final CloudServer s;
    private final Map<String, Op> ops = new HashMap<>();
    private final Map<String, String> tasks = new java.util.concurrent.ConcurrentHashMap<>();          // batch task id -> account
    private final Map<String, String> details = new java.util.concurrent.ConcurrentHashMap<>();        // batch task id -> its results and state
    private final Map<String, Map<String, Object>> links = new java.util.concurrent.ConcurrentHashMap<>();
    private final List<Map<String, Object>> shares = new java.util.concurrent.CopyOnWriteArrayList<>();

    Drive(CloudServer server) {
        s = server;
        ops.put("getDisk", this::getDisk);
        ops.put("safeBoxGetDisk", this::getDisk);
        ops.put("createCatalogExt", (u, r) -> catalogInfo(u, mkdir(u, first(text(r, "parentCatalogID"), home(u, r)),
                text(r, "newCatalogName"), num(r, "manualRename", 0))));
        ops.put("safeBoxCreateCatalogExt", ops.get("createCatalogExt"));
        ops.put("updateCatalogInfo", (u, r) -> {
            CloudServer.Item it = rename(u, text(r, "catalogID"), text(r, "catalogName"));
            return "<updateCatalogInfoRes>" + tags("dirEtag", 1, "catalogName", it.name) + "</updateCatalogInfoRes>";
        });
        ops.put("updateContentInfo", (u, r) -> {
            CloudServer.Item it = rename(u, text(r, "contentID"), text(r, "contentName"));
            return "<updateContentInfoRes>" + tags("fileEtag", 1, "contentName", it.name) + "</updateContentInfoRes>";
        });
        ops.put("moveContentCatalog", (u, r) -> {
            move(u, ids(r, "catalogInfoList", "catalogIDs"), ids(r, "contentInfoList", "contentIDs"), text(r, "newCatalogID"), false);
            return "<moveContentCatalogRes/>";
        });
        ops.put("copyContentCatalog", (u, r) -> {
            move(u, ids(r, "catalogInfoList", "catalogIDs"), ids(r, "contentInfoList", "contentIDs"), text(r, "newCatalogID"), true);
            return "<copyContentCatalogRes/>";
        });
        ops.put("delCatalogContent", (u, r) -> {
            for (String id : concat(list(r, "catalogIDs"), list(r, "contentIDs"))) {
                item(u, id).inBin = true;
            }
            return "";
        });
        ops.put("mgtVirDirInfo", (u, r) -> {   // the recycle bin: opr 1 restores, 2 moves into it, 3 empties it
            int opr = num(r, "opr", 0);
            List<String> ids = opr == 3 ? u.items.values().stream().filter(i -> i.inBin).map(i -> i.id).collect(Collectors.toList())
                    : concat(list(r, "catalogIDList"), list(r, "contentIDList"));
            for (String id : ids) {
                CloudServer.Item it = item(u, id);
                if (opr == 3) {
                    removeTree(u, it.id);
                } else {
                    it.inBin = opr == 2;
                    it.updated = CloudServer.now();
                }
            }
            return "";
        });
        ops.put("syncDirFileInfo", (u, r) -> {   // the folders and files under a folder (depth levels, 0 or less: all) in one page; those in the bin tombstoned
            CloudServer.Item top = item(u, first(text(r, "catalogID"), CloudServer.ROOT_ID));
            int depth = num(r, "depth", -1);
            List<String> cats = new ArrayList<>(), cons = new ArrayList<>();
            for (CloudServer.Item i : u.items.values()) {
                int d = 0;
                CloudServer.Item p = i;
                while (p != null && p != top && d <= u.items.size()) {
                    p = p.parent == null ? null : u.items.get(p.parent);
                    d++;
                }
                if (p == top && i != top && !i.safeBox && (depth <= 0 || d <= depth)) {
                    String info = i.dir ? catalogInfo(u, i) : contentInfo(u, i);
                    info = visible(u, i) ? info : info.replaceFirst("</(catalog|content)Info>$", "<tombstoned>1</tombstoned></$1Info>");
                    (i.dir ? cats : cons).add(info);
                }
            }
            return "<syncDirFileInfoRsp>" + (cats.isEmpty() ? "" : array("catalogInfoList", cats)) + (cons.isEmpty() ? "" : array("contentInfoList", cons))   // no empty lists
                    + tags("syncToken", s.ids.incrementAndGet(), "snapshotToken", 0, "completed", 1) + "</syncDirFileInfoRsp>";
        });
        ops.put("createBatchOprTaskV2", this::batch);
        ops.put("safeBoxCreateBatchOprTask", this::batch);   // the same task, from or into the safe box
        ops.put("queryBatchOprTaskDetailV2", (u, r) -> {
            String id = text(r, "taskID");
            if (!u.account.equals(tasks.get(id)) || !details.containsKey(id)) {
                throw new CloudServer.Fail("9008", "no such task");
            }
            String res = r.getTagName().replace("V2", "") + "Res";
            return "<" + res + ">" + tag("taskID", id) + details.get(id) + "</" + res + ">";
        });
        ops.put("safeBoxQueryBatchOprTaskDetailV2", ops.get("queryBatchOprTaskDetailV2"));
        ops.put("getContentInfo", (u, r) -> {   // a file of one of my groups answers as the group holds it (the group's picture preview asks by its id alone)
            String id = first(text(r, "ContentID"), text(r, "contentID"));
            CloudServer.Item grouped = s.services.groupFile(u, id);
            return contentInfo(u, grouped != null ? grouped : file(u, id));
        });
        ops.put("getDiskInfo", (u, r) -> {
            long used = u.items.values().stream().mapToLong(i -> i.size).sum();
            return "<diskInfo>" + tags("diskSize", CloudServer.QUOTA >> 20, "freeDiskSize", (CloudServer.QUOTA - used) >> 20,
                    "isInfiniteStorage", "0") + "</diskInfo>";
        });
        ops.put("pcUploadFileRequest", this::uploadRequest);
        ops.put("pcUploadFileRequestV2", this::uploadRequest);
        ops.put("objectMultipartUpload", this::uploadRequest);
        ops.put("safeBoxPcUploadFileRequest", this::uploadRequest);
        ops.put("safeBoxObjectMultipartUpload", this::uploadRequest);
        ops.put("completeMulitpartUpload", (u, r) -> {
            CloudServer.Upload up = s.uploads.get(text(r, "uploadTaskID"));
            if (up == null || !up.account.equals(u.account)) {
                throw new CloudServer.Fail("9149", "no such upload task");
            }
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            synchronized (up) {
                for (byte[] p : up.parts.values()) {
                    all.write(p);
                }
            }
            String code = s.finish(up, all.toByteArray());
            if (!"0".equals(code)) {
                throw new CloudServer.Fail(code, "uploaded parts do not make the file");
            }
            return "";
        });
        ops.put("syncUploadTaskInfo", (u, r) -> {
            List<String> infos = new ArrayList<>();
            for (org.w3c.dom.Node n : nodes(r, "taskID")) {
                CloudServer.Upload up = s.uploads.get(n.getTextContent().trim());
                if (up != null && up.account.equals(u.account)) {
                    infos.add("<uploadTaskInfo>" + tags("taskID", up.id, "uploadURL", s.getUrl("up/" + up.id))
                            + array("fileUploadInfos", Arrays.asList("<fileUploadInfo>" + tags("fName", up.name,
                            "pgs", up.received().length, "contentID", up.contentId) + "</fileUploadInfo>")) + "</uploadTaskInfo>");
                }
            }
            if (infos.isEmpty()) {
                throw new CloudServer.Fail("9149", "no such upload task");
            }
            return array("array", infos);
        });
        ops.put("downloadRequest", (u, r) -> tag("String", s.downloadUrl(file(u, text(r, "contentID")))));
        ops.put("safeBoxDownloadRequest", ops.get("downloadRequest"));
        ops.put("simpleSearch", (u, r) -> {
            String key = String.valueOf(text(r, "keyword")).toLowerCase();
            List<CloudServer.Item> hits = u.items.values().stream()
                    .filter(i -> visible(u, i) && !i.safeBox && !i.id.equals(CloudServer.ROOT_ID) && i.name.toLowerCase().contains(key))
                    .sorted(Comparator.comparing(i -> i.name)).collect(Collectors.toList());
            List<String> cats = new ArrayList<>(), cons = new ArrayList<>();
            for (CloudServer.Item i : page(hits, num(r, "startNum", 1), num(r, "endNum", 0))) {
                if (i.dir) {
                    cats.add("<srchCtlgInfo>" + catalogInfo(u, i) + "</srchCtlgInfo>");
                } else {
                    cons.add("<srchCntInfo>" + contentInfo(u, i) + "</srchCntInfo>");
                }
            }
            return "<simpleSearchRes>" + tag("count", hits.size()) + array("srchCtlgList", cats) + array("srchCntList", cons)
                    + "</simpleSearchRes>";
        });
        ops.put("getWholeCatalog", (u, r) -> "<catalogNode>" + tree(u, item(u, CloudServer.ROOT_ID)) + "</catalogNode>");
        ops.put("getIndividualContent", (u, r) -> {   // every file of a type (and of these suffixes, "jpg|png") in the drive, newest first
            List<CloudServer.Item> files = individual(u, num(r, "contentType", 0), text(r, "contentSuffix"));
            int end = num(r, "endNumber", 0);
            List<String> out = new ArrayList<>();
            for (CloudServer.Item i : page(files, num(r, "startNumber", 1), end)) {
                out.add(contentInfo(u, i));
            }
            return "<getIndividualContentRsp>" + tag("finish", end <= 0 || end >= files.size() ? 1 : 0) + tag("endNumber", end)
                    + array("contentList", out) + "</getIndividualContentRsp>";
        });
        ops.put("getAllContentInfosBySuffix", (u, r) -> {   // the drive's files of these suffixes ("jpg|png"), under these folders if named, newest first;
            // the photo and video catalogs (...43, ...44) are the server's by-type views: those suffixes anywhere in the drive
            List<String> suffixes = Arrays.asList(first(text(r, "contentSuffix"), "").toLowerCase().split("\\|"));
            List<String> under = Arrays.asList(first(text(r, "catalogID"), "").split("\\|"));
            boolean anywhere = under.contains("") || under.contains("00019700101000000043") || under.contains("00019700101000000044");
            List<CloudServer.Item> files = u.items.values().stream().filter(i -> !i.dir && !i.safeBox && visible(u, i)
                    && suffixes.contains(suffix(i.name).toLowerCase()) && (anywhere || under.stream().anyMatch(c -> path(u, i).contains(c + "/"))))
                    .sorted(Comparator.comparing((CloudServer.Item i) -> i.updated).reversed()).collect(Collectors.toList());
            List<String> out = new ArrayList<>();
            for (CloudServer.Item i : page(files, num(r, "startNumber", 1), num(r, "endNumber", 0))) {
                out.add(contentInfo(u, i));
            }
            return "<getDiskResult>" + tag("nodeCount", files.size()) + array("contentList", out) + "</getDiskResult>";
        });
        // archives (zip) opened online: a folder of one listed; all of it, or the entries chosen, unpacked into a drive folder
        ops.put("queryDecompressionInfo", (u, r) -> {
            String in = first(text(r, "decompressionPath"), "").replaceAll("^/+", "");
            Map<String, String> shown = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, byte[]> e : unzip(item(u, text(r, "contentID"))).entrySet()) {
                String rest = e.getKey().startsWith(in) ? e.getKey().substring(in.length()) : "";
                if (!rest.isEmpty()) {
                    boolean dir = rest.contains("/");
                    shown.putIfAbsent(dir ? rest.substring(0, rest.indexOf('/')) : rest, "<decompressionInfo>" + tags("fileType", dir ? 1 : 0,
                            "fileName", dir ? rest.substring(0, rest.indexOf('/')) : rest, "contentSize", dir ? 0 : e.getValue().length) + "</decompressionInfo>");
                }
            }
            return "<queryDecompressionInfoRes>" + tags("totalNum", shown.size(), "decompressionPath", in) + "<decompressionInfoList length=\"" + shown.size()
                    + "\">" + String.join("", shown.values()) + "</decompressionInfoList></queryDecompressionInfoRes>";
        });
        ops.put("queryDecompressAttr", (u, r) -> {   // a zip whose first entry is encrypted (flag bit 0) answers 1
            byte[] d = item(u, text(r, "contentID")).data;
            boolean zip = d != null && d.length > 6 && d[0] == 'P' && d[1] == 'K' && d[2] == 3 && d[3] == 4;
            return "<queryDecompressAttrRes>" + tags("isEncrypted", zip && (d[6] & 1) != 0 ? 1 : 0, "isValidZipFile", zip ? 1 : 0,
                    "isSplitArchive", 0) + "</queryDecompressAttrRes>";
        });
        ops.put("decompressionFile", (u, r) -> {
            CloudServer.Item archive = item(u, text(r, "contentID"));
            String in = "1".equals(text(r, "decompressionType")) ? "" : first(text(r, "decompressionPath"), "").replaceAll("^/+", "");
            String target = item(u, first(text(r, "targetPath"), archive.parent).replaceAll(".*/", "")).id;   // the last folder of the path
            List<String> chosen = new ArrayList<>();
            children(r, "fileList").forEach(e -> chosen.add(in + text(e, "fileName")));
            for (Map.Entry<String, byte[]> e : unzip(archive).entrySet()) {
                if (e.getKey().startsWith(in) && (chosen.isEmpty() || chosen.stream().anyMatch(c -> e.getKey().equals(c) || e.getKey().startsWith(c + "/")))) {
                    String[] names = e.getKey().substring(in.length()).split("/");
                    String parent = target;
                    for (int k = 0; k < names.length - (e.getKey().endsWith("/") ? 0 : 1); k++) {
                        CloudServer.Item dir = sibling(u, parent, names[k]);
                        parent = (dir != null && dir.dir ? dir : mkdir(u, parent, names[k], 2)).id;
                    }
                    if (!e.getKey().endsWith("/")) {
                        CloudServer.Item it = new CloudServer.Item();
                        it.id = newId(u);
                        it.parent = parent;
                        it.name = freeName(u, parent, names[names.length - 1], 2);
                        it.data = e.getValue();
                        it.size = it.data.length;
                        it.digest = CloudServer.hex("MD5", it.data);
                        it.created = it.updated = CloudServer.now();
                        u.items.put(it.id, it);
                    }
                }
            }
            String id = "D" + s.ids.incrementAndGet();
            tasks.put(id, u.account);
            return "<decompressionFileRes>" + tag("taskID", id) + "</decompressionFileRes>";
        });
        ops.put("queryDecompressionTaskV2", (u, r) -> {   // unpacking is done at once: 1, finished
            if (!u.account.equals(tasks.get(text(r, "taskID")))) {
                throw new CloudServer.Fail("9008", "no such task");
            }
            return "<queryDecompressionTaskRes>" + tags("taskID", text(r, "taskID"), "ownerMSISDN", u.account, "taskStatus", 1) + "</queryDecompressionTaskRes>";
        });
        // recent changes: the files added or changed on each of dayNum days up to startDate (else today), newest day first, by type
        ops.put("qryResentChange", (u, r) -> {
            java.time.format.DateTimeFormatter ymd = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
            String last = String.valueOf(text(r, "startDate")).matches("\\d{8}") ? text(r, "startDate") : CloudServer.now().substring(0, 8);
            String from = java.time.LocalDate.parse(last, ymd).minusDays(Math.max(num(r, "dayNum", 1), 1) - 1).format(ymd);
            int per = num(r, "itemNum", 0);
            Map<String, Map<Integer, List<String>>> days = new java.util.TreeMap<>(Comparator.reverseOrder());
            u.items.values().stream().filter(i -> !i.dir && !i.safeBox && visible(u, i) && i.updated.substring(0, 8).compareTo(from) >= 0
                    && i.updated.substring(0, 8).compareTo(last) <= 0).sorted(Comparator.comparing((CloudServer.Item i) -> i.updated).reversed())
                    .forEach(i -> days.computeIfAbsent(i.updated.substring(0, 8), d -> new java.util.TreeMap<>()).computeIfAbsent(CHANGE_TYPES[type(i.name)],
                            t -> new ArrayList<>()).add("<contentItem>" + tag("recordId", Long.parseLong(i.id.substring(1))) + contentInfo(u, i) + "</contentItem>"));
            List<String> out = new ArrayList<>();
            for (Map.Entry<String, Map<Integer, List<String>>> d : days.entrySet()) {
                List<String> types = new ArrayList<>();
                for (Map.Entry<Integer, List<String>> t : d.getValue().entrySet()) {
                    types.add("<TypeChangeInfo>" + tags("type", t.getKey(), "sum", t.getValue().size())
                            + array("contentItems", per > 0 && t.getValue().size() > per ? t.getValue().subList(0, per) : t.getValue()) + "</TypeChangeInfo>");
                }
                out.add("<dayChangeInfo>" + tag("date", d.getKey()) + array("typeInfos", types) + "</dayChangeInfo>");
            }
            return "<qryResentChangeRsp><items>" + String.join("", out) + "</items></qryResentChangeRsp>";
        });
        ops.put("getVirDirInfo", (u, r) -> {   // the recycle bin
            List<CloudServer.Item> bin = u.items.values().stream().filter(i -> i.inBin)
                    .sorted(Comparator.comparing((CloudServer.Item i) -> i.updated).reversed()).collect(Collectors.toList());
            List<String> out = new ArrayList<>();
            for (CloudServer.Item i : page(bin, num(r, "startRange", 1), num(r, "endRange", 0))) {
                out.add("<VirDirInfoItem>" + tags("itemID", i.id, "name", i.name, "type", i.dir ? "-1" : String.valueOf(type(i.name)),
                        "itemSize", i.size, "updateTime", i.updated, "virUpdateTime", i.updated, "remainingTime", 30,
                        "parPath", i.parent) + "</VirDirInfoItem>");
            }
            return "<getVirDirInfoRes>" + array("virDirInfoList", out) + tag("totalNum", bin.size()) + "</getVirDirInfoRes>";
        });
        ops.put("getOutLinkV3", this::newLink);
        ops.put("getOutLinkV2", this::newLink);   // the older layer's name for it
        ops.put("getOutLinkLstV2", (u, r) -> {   // qryType 2: the links friends shared with the account (pubType 2, it a viewer); else its own
            List<String> out = new ArrayList<>();
            for (Map<String, Object> l : links.values()) {
                if (num(r, "qryType", 0) == 2 ? ((List<?>) l.get("viewers")).contains(u.account) : u.account.equals(l.get("owner"))) {
                    out.add("<outLinks>" + tags("linkID", l.get("id"), "encrypt", l.get("passwd") == null ? 0 : 1, "passwd", l.get("passwd"),
                            "url", l.get("url"), "lkName", l.get("name"), "ctTime", l.get("time"), "fNum", l.get("count"),
                            "owner", l.get("owner"), "creator", l.get("owner"), "isOutLinkInvalid", 0, "objType", l.get("objType"), "pubType", l.get("pubType")) + "</outLinks>");
                }
            }
            return "<getOutLinkLstV2Res>" + array("outLinks", out) + tag("count", out.size()) + "</getOutLinkLstV2Res>";
        });
        ops.put("queryOutLinkFriendList", (u, r) -> {   // the friends the owner shared a link with (pubType 2), items bNum to eNum
            Map<String, Object> l = links.get(String.valueOf(text(r, "linkID")));
            if (l == null || !u.account.equals(l.get("owner"))) {
                throw new CloudServer.Fail("200000727", "no such link of yours: " + text(r, "linkID"));
            }
            List<String> out = new ArrayList<>();
            for (Object f : page((List<?>) l.get("viewers"), num(r, "bNum", 1), num(r, "eNum", 0))) {
                out.add(tag("string", f));
            }
            return "<queryOutLinkFriendListRes>" + array("account", out) + "</queryOutLinkFriendListRes>";
        });
        ops.put("delOutLink", (u, r) -> {
            for (String id : list(r, "linkIDs")) {
                Map<String, Object> l = links.get(id);
                if (l != null && u.account.equals(l.get("owner"))) {
                    links.remove(id);
                }
            }
            return "";
        });
        ops.put("getOutLinkInfoV3", (u, r) -> {   // opening a link: anyone logged in, with its password if it has one
            Map<String, Object> l = link(u, r);
            CloudServer.User owner = s.user((String) l.get("owner"));
            String in = text(r, "pCaID");
            List<CloudServer.Item> shown = new ArrayList<>();
            if (in == null || in.isEmpty() || in.equals("root")) {
                for (Object id : (List<?>) l.get("objs")) {
                    shown.add(item(owner, (String) id));
                }
            } else {
                CloudServer.Item dir = inLink(owner, l, in);
                owner.items.values().stream().filter(i -> dir.id.equals(i.parent) && !i.inBin).forEach(shown::add);
            }
            List<String> cas = new ArrayList<>(), cos = new ArrayList<>();
            for (CloudServer.Item i : page(shown, num(r, "bNum", 1), num(r, "eNum", 0))) {
                if (i.dir) {
                    cas.add("<caLst>" + tags("caID", i.id, "caName", i.name, "ctTime", i.created, "udTime", i.updated, "path", path(owner, i)) + "</caLst>");
                } else {
                    cos.add("<coLst>" + tags("coID", i.id, "coName", i.name, "coType", type(i.name), "coSize", i.size, "udTime", i.updated,
                            "path", path(owner, i)) + "</coLst>");
                }
            }
            return "<getOutLinkInfoRes>" + tags("lkName", l.get("name"), "ctTime", l.get("time"), "isCreator", u.account.equals(owner.account) ? "1" : "0",
                    "creator", owner.account, "owner", owner.account, "nodNum", shown.size(), "pCaID", in) + array("caLst", cas)
                    + array("coLst", cos) + "</getOutLinkInfoRes>";
        });
        ops.put("dlFromOutLink", (u, r) -> {
            Map<String, Object> l = link(u, r);
            CloudServer.User owner = s.user((String) l.get("owner"));
            List<String> wanted = list(r, "coIDLst");
            if (wanted.isEmpty()) {
                throw new CloudServer.Fail("9471", "nothing to download");
            }
            return "<dlFromOutLinkRes>" + tag("redrUrl", s.downloadUrl(inLink(owner, l, wanted.get(0)))) + "</dlFromOutLinkRes>";
        });
        ops.put("getOutLinkGeneral", (u, r) -> {   // the link's creator as its opener sees him: the nickname (else the number) and portrait of his profile
            Map<String, Object> l = link(u, r);
            CloudServer.User owner = s.user((String) l.get("owner"));
            return "<getOutLinkGeneralRes>" + tag("isPasswd", l.get("passwd") == null ? 0 : 1) + "<creatorInfo>" + tags("creatorNickname",
                    first((String) owner.extra.get("ext:nickName"), owner.account), "creatorPortraitId", owner.extra.get("ext:portraitId"),
                    "creatorPortraitUrl", owner.extra.get("ext:defaultPortraitUrl")) + "</creatorInfo></getOutLinkGeneralRes>";
        });
        ops.put("createOuterLinkBatchOprTask", (u, r) -> {   // 转存: the link's folders and files (by id paths) copied into a folder of the opener's, done at once
            Map<String, Object> l = link(u, r);
            CloudServer.User owner = s.user((String) l.get("owner"));
            String target = String.valueOf(text(r, "newCatalogID")), to = item(u, target.substring(target.lastIndexOf('/') + 1)).id;
            List<String> cats = new ArrayList<>(), cons = new ArrayList<>();   // by the last ids of their paths
            list(r, "catalogInfoList").forEach(p -> cats.add(p.substring(p.lastIndexOf('/') + 1)));
            list(r, "contentInfoList").forEach(p -> cons.add(p.substring(p.lastIndexOf('/') + 1)));
            String id = run(u, "1", cats, cons, src -> copyTree(owner, u, inLink(owner, l, src), to));
            return "<createOuterLinkBatchOprTaskRes>" + tag("taskID", id) + "</createOuterLinkBatchOprTaskRes>";
        });
        // favourites
        ops.put("addCollection", (u, r) -> {
            for (Element e : children(r, "collectionList")) {
                favourites(u).put(item(u, text(e, "resourceID")).id, CloudServer.now());
            }
            return "<addCollectionRes/>";
        });
        ops.put("delCollection", (u, r) -> {
            for (Element e : children(r, "collectionList")) {
                favourites(u).remove(text(e, "resourceID"));
            }
            return "<delCollectionRes/>";
        });
        ops.put("qryCollection", (u, r) -> {
            List<String> out = new ArrayList<>();
            favourites(u).keySet().removeIf(id -> !u.items.containsKey(id) || !visible(u, u.items.get(id)));
            List<Map.Entry<String, String>> all = new ArrayList<>(favourites(u).entrySet());
            for (Map.Entry<String, String> f : page(all, num(r, "startNumber", 1), num(r, "endNumber", 0))) {
                CloudServer.Item i = u.items.get(f.getKey());
                out.add("<collectionInfo>" + tags("resourceType", i.dir ? 2 : 1, "resourceID", i.id, "resourceName", i.name,
                        "resourceUpdateTime", i.updated, "colletionTime", f.getValue(), "contentType", i.dir ? 0 : type(i.name),
                        "contentSize", i.size) + (i.dir ? catalogInfo(u, i) : contentInfo(u, i)) + "</collectionInfo>");
            }
            return "<qryCollectionRes>" + tag("totalNum", all.size()) + "<collectionList>" + String.join("", out)
                    + "</collectionList></qryCollectionRes>";
        });
        // list of installed apps backed up: type 0 adds or updates an entry, 1 deletes it
        ops.put("updateAppBackupList", (u, r) -> {
            for (Element e : children(r, "updateApps")) {
                if ("1".equals(text(e, "type"))) {
                    apps(u).remove(text(e, "id"));
                } else {
                    apps(u).put(text(e, "id"), tags("id", text(e, "id"), "name", text(e, "name"), "versionName", text(e, "versionName"),
                            "size", text(e, "size"), "state", text(e, "state"), "ver", text(e, "ver"), "contentID", text(e, "contentID"),
                            "updateTime", CloudServer.now()));
                }
            }
            return "";
        });
        ops.put("getAppBackupList", (u, r) -> {
            List<String> out = new ArrayList<>();
            for (String a : page(new ArrayList<>(apps(u).values()), num(r, "bNum", 1), num(r, "eNum", 0))) {
                out.add("<appinfo>" + a + "</appinfo>");
            }
            return "<getAppBackupListRes>" + tag("count", apps(u).size()) + array("appLst", out) + "</getAppBackupListRes>";
        });
        ops.put("getAppBackupStatus", (u, r) -> {
            List<String> out = new ArrayList<>();
            for (Element e : children(r, "apps")) {   // one entry per app asked, in order (the client pairs them by position)
                String a = apps(u).get(text(e, "id"));
                out.add("<appinfo>" + (a != null ? a : tags("id", text(e, "id"), "state", 0)) + "</appinfo>");   // 0: not backed up
            }
            return "<getAppBackupStatusRes>" + array("apps", out) + "</getAppBackupStatusRes>";
        });
        ops.put("getUserLoginInfo", (u, r) -> {   // the logins the account server let in since startTime, newest first
            List<String> out = new ArrayList<>();
            for (String[] l : u.logins) {
                if (l[0].compareTo(first(text(r, "startTime"), "")) >= 0) {
                    out.add(0, "<userLoginInfo>" + tags("loginTime", l[0], "loginType", l[1], "clientType", l[2], "deviceIP", l[3],
                            "deviceBrand", l[4], "deviceModel", l[5], "operationInfo", l[6]) + "</userLoginInfo>");
                }
            }
            return "<getUserLoginInfoRes>" + tags("msisdn", u.account, "totalNum", out.size()) + array("userLoginInfoList", out) + "</getUserLoginInfoRes>";
        });
        // folders and files shared with other users: invited (status 1), then accepted (2) or refused (3) by each sharee
        ops.put("inviteShare", (u, r) -> {
            List<String> replies = new ArrayList<>();
            boolean all = true;
            for (Element to : children(r, "shareeInfoList")) {
                String sharee = text(to, "sharee");
                boolean known = s.users.containsKey(String.valueOf(sharee)) && !u.account.equals(sharee);
                all &= known;
                for (Element rsc : known ? children(r, "sharingRscList") : new ArrayList<Element>()) {
                    share(u, sharee, text(rsc, "objID"));
                }
                replies.add("<shareRspInfo>" + tag("sharer", u.account) + "<shareeInfo>" + tag("sharee", sharee) + "</shareeInfo>"
                        + tag("result", known ? "0" : "9000") + "</shareRspInfo>");
            }
            return "<inviteShareRes>" + array("shareRspInfoList", replies) + tag("shareResult", all ? "0" : "1") + "</inviteShareRes>";
        });
        ops.put("replyShare", (u, r) -> {
            List<String> ids = concat(list(r, "catalogIDList"), list(r, "contentIDList"));
            shares.stream().filter(sh -> u.account.equals(sh.get("sharee")) && (ids.contains(sh.get("objID")) || "1".equals(text(r, "replyAllFlag"))))
                    .forEach(sh -> sh.put("status", text(r, "status")));
            return "";
        });
        ops.put("getShareList", (u, r) -> {   // sndRcv 0: sent, 1: received (as the app asks); status 0: any
            String who = num(r, "sndRcv", 0) == 1 ? "sharee" : "sharer";
            int status = num(r, "status", 0);
            List<String> out = new ArrayList<>();
            for (Map<String, Object> sh : shares) {
                if (u.account.equals(sh.get(who)) && (status == 0 || String.valueOf(status).equals(sh.get("status")))) {
                    CloudServer.User owner = s.user((String) sh.get("sharer"));
                    CloudServer.Item it = owner.items.get((String) sh.get("objID"));
                    out.add("<detailShareRspInfo>" + shareInfo(sh) + (it == null ? "" : it.dir ? catalogInfo(owner, it) : contentInfo(owner, it))
                            + tag("shareTime", sh.get("time")) + "</detailShareRspInfo>");
                }
            }
            return "<getShareListRsp>" + array("detailShareRspInfoList", out) + tag("totalNums", out.size()) + "</getShareListRsp>";
        });
        ops.put("getShareInfo", (u, r) -> {
            List<String> ids = new ArrayList<>();
            children(r, "shareRscIDList").forEach(e -> ids.add(text(e, "objID")));
            List<String> out = new ArrayList<>();
            shares.stream().filter(sh -> ids.contains(sh.get("objID")) && (u.account.equals(sh.get("sharer")) || u.account.equals(sh.get("sharee"))))
                    .forEach(sh -> out.add(shareInfo(sh)));
            return "<getShareInfoRes>" + array("shareInfoList", out) + "</getShareInfoRes>";
        });
        // the privacy agreement: to be confirmed (1) until the user has confirmed it, then 0
        ops.put("userPrivacyValidate", (u, r) -> "<userPrivacyValidateRes>" + tag("validateResult", u.extra.containsKey("privacyAgreed") ? 0 : 1)
                + "</userPrivacyValidateRes>");
        ops.put("userPrivacyAgreement", (u, r) -> {
            u.extra.put("privacyAgreed", first(text(r, "confirmType"), ""));
            return "";
        });
        ops.put("querySafeBoxUserInfo", (u, r) -> "<querySafeBoxUserInfoRes>" + tags("isSetPwd", u.safeBoxPwd == null ? 0 : 1,
                "ifLoginSafeBox", u.extra.containsKey("safeBoxSession") ? 1 : 0, "ifSIMLoginSafeBox", 0) + "</querySafeBoxUserInfoRes>");
        // the safe box: set (or change with the old one, or once the old one, the mail code or a security answer was checked), then log in with it
        ops.put("safeBoxSetAppPwdV2", (u, r) -> {
            if (u.safeBoxPwd != null && !u.safeBoxPwd.equals(vaultPwd(text(r, "oldPwd"))) && u.extra.remove("safeBoxOldPwdOk") == null) {
                throw new CloudServer.Fail("9451", "old password wrong", safeBoxLogin(u, false));
            }
            u.safeBoxPwd = vaultPwd(text(r, "newPwd"));
            u.extra.remove("safeBoxLocked");   // a new password lifts the lock
            if (text(r, "secMail") != null) {   // the security mail and questions sent with it are the user's from now on
                u.extra.put("secMail", text(r, "secMail"));
            }
            secQuestions(u, r);
            return safeBoxLogin(u, true);
        });
        // the album's collect range: which drive folders feed it (isIngested 1), none until set
        ops.put("getIngestedInfo", (u, r) -> {
            CloudServer.Item dir = item(u, first(text(r, "catalogID"), CloudServer.ROOT_ID));
            List<CloudServer.Item> dirs = u.items.values().stream().filter(i -> i.dir && !i.inBin && !i.safeBox && dir.id.equals(i.parent))
                    .sorted(Comparator.comparing(i -> i.name)).collect(Collectors.toList());
            List<String> out = new ArrayList<>();
            for (CloudServer.Item i : page(dirs, num(r, "startNumber", 1), num(r, "endNumber", 0))) {
                out.add("<ingestedCatInfo>" + tags("catalogID", i.id, "catalogName", i.name, "catalogType", 0, "createTime", i.created,
                        "updateTime", i.updated, "isIngested", ingested(u).getOrDefault(i.id, 0)) + "</ingestedCatInfo>");
            }
            return "<getIngestedInfoRes>" + tags("parentCatalogID", dir.parent, "nodeCount", dirs.size()) + array("ingestedCatList", out)
                    + array("ingestedConList", new ArrayList<>()) + "</getIngestedInfoRes>";
        });
        ops.put("getTimeLineContent", (u, r) -> {   // the album's timeline: files of the type in the root or a collected folder, newest first
            int type = num(r, "contentType", 0);
            List<CloudServer.Item> files = u.items.values().stream().filter(i -> !i.dir && !i.safeBox && visible(u, i)
                    && (type <= 0 || type(i.name) == type) && collected(u, i))
                    .sorted(Comparator.comparing((CloudServer.Item i) -> i.updated).reversed()).collect(Collectors.toList());
            int end = num(r, "endNumber", 0);
            List<String> out = new ArrayList<>();
            for (CloudServer.Item i : page(files, num(r, "startNumber", 1), end)) {
                out.add(contentInfo(u, i));
            }
            return "<getTimeLineContentRes>" + tag("finish", end <= 0 || end >= files.size() ? 1 : 0) + tag("endNumber", end)
                    + array("contentList", out) + "</getTimeLineContentRes>";
        });
        ops.put("batchOprIngested", (u, r) -> {
            for (Element e : children(r, "ingestedList")) {
                ingested(u).put(item(u, text(e, "resourceID")).id, num(e, "isIngested", 0));
            }
            return "";
        });
        // personal albums (user tags): a name, unique per user, and the drive files put in it
        ops.put("addUserTag", (u, r) -> {
            String name = first(text(r, "tagName"), "").trim();
            if (name.isEmpty()) {
                throw new CloudServer.Fail("9471", "album name missing");
            }
            if (albums(u).values().stream().anyMatch(a -> name.equals(a.get("tagName")))) {
                throw new CloudServer.Fail("200000408", "album name exists");
            }
            String id = newId();
            Map<String, Object> a = new java.util.LinkedHashMap<>();
            a.put("tagID", id);
            a.put("tagName", name);
            a.put("descInfo", text(r, "descInfo"));
            a.put("createTime", CloudServer.now());
            a.put("updateTime", CloudServer.now());
            a.put("content", new java.util.concurrent.CopyOnWriteArrayList<String>());
            albums(u).put(id, a);
            return "<addUserTagRes>" + tags("tagID", id, "account", u.account) + "</addUserTagRes>";
        });
        ops.put("qryUserTag", (u, r) -> {
            List<String> out = new ArrayList<>();
            for (Map<String, Object> a : albums(u).values()) {
                List<?> c = (List<?>) a.get("content");
                CloudServer.Item cover = c.isEmpty() ? null : u.items.get(c.get(0));
                out.add("<userTagInfo>" + tags("tagID", a.get("tagID"), "tagName", a.get("tagName"), "descInfo", a.get("descInfo"),
                        "createTime", a.get("createTime"), "updateTime", a.get("updateTime"), "coverId", c.isEmpty() ? null : c.get(0),
                        "bigThumbnailURL", cover != null && type(cover.name) == 1 ? s.downloadUrl(cover) : null) + "</userTagInfo>");
            }
            return "<qryUserTagRsp>" + tag("tagCount", out.size()) + array("userTagList", out) + "</qryUserTagRsp>";
        });
        ops.put("modUserTag", (u, r) -> {
            Map<String, Object> a = album(u, text(r, "tagID"));
            a.put("tagName", first(text(r, "tagName"), (String) a.get("tagName")));
            a.put("updateTime", CloudServer.now());
            return "";
        });
        ops.put("delUserTag", (u, r) -> {
            albums(u).remove(album(u, text(r, "tagID")).get("tagID"));
            return "";
        });
        ops.put("addTagContent", (u, r) -> {
            @SuppressWarnings("unchecked")
            List<String> content = (List<String>) album(u, text(r, "tagID")).get("content");
            List<String> failed = new ArrayList<>();
            for (String id : list(r, "cntList")) {
                CloudServer.Item it = u.items.get(id);
                if (it == null || it.dir || it.inBin) {
                    failed.add(tag("string", id));
                } else if (!content.contains(id)) {
                    content.add(id);
                }
            }
            return "<addTagContentResult>" + array("failContIDList", failed) + "</addTagContentResult>";
        });
        ops.put("qryTagContent", (u, r) -> {
            List<String> out = new ArrayList<>();
            for (Object id : (List<?>) album(u, text(r, "tagID")).get("content")) {
                CloudServer.Item it = u.items.get(id);
                if (it != null && !it.inBin) {
                    out.add(contentInfo(u, it));
                }
            }
            return "<qryTagContentRsp>" + tag("totalNum", out.size()) + array("contentList", out) + "</qryTagContentRsp>";
        });
        ops.put("safeBoxVerOldPwd", (u, r) -> {   // the old password checked in the session: the next set needs no old one
            if (u.safeBoxPwd == null || !u.safeBoxPwd.equals(vaultPwd(text(r, "pwd")))) {
                throw new CloudServer.Fail("9451", "old password wrong");
            }
            u.extra.put("safeBoxOldPwdOk", true);
            return "";
        });
        ops.put("safeBoxGetAppLoginStatus", (u, r) -> "<appLoginRspInfo>" + tag("status", u.safeBoxPwd == null ? 3 : 4)   // 3: no password yet
                + "</appLoginRspInfo>");
        ops.put("safeBoxAppLogin", (u, r) -> safeBoxLogin(u, u.safeBoxPwd != null && u.safeBoxPwd.equals(vaultPwd(text(r, "pwd")))));
        // a forgotten or changed password: an SMS code (pwd type 1; read back with CloudServer.lastSmsCode), then the code checked once
        ops.put("safeBoxGetAppPwdV2", (u, r) -> {
            s.smsCodes.put(u.account, String.format("%06d", s.random.nextInt(1000000)));
            return "<appLoginRspInfo>" + tag("status", 0) + "</appLoginRspInfo>";
        });
        ops.put("safeBoxVerAppPwd", (u, r) -> {
            String code = s.smsCodes.remove(u.account);
            if (code == null || !CloudServer.hex("SHA-256", code).equalsIgnoreCase(vaultPwd(text(r, "secinfo")))) {
                throw new CloudServer.Fail("200000417", "SMS code wrong or used");
            }
            return "";
        });
        // the security mail and questions, as the password was set with them (safeBoxSetAppPwdV2); none until then
        ops.put("qryUserSecQuesAndSecMail", (u, r) -> "<qryUserSecQuesAndSecMailRes>" + tag("secMail", u.extra.get("secMail"))
                + array("userSecQuestionList", u.extra.containsKey("secQuestions") ? Arrays.asList((String) u.extra.get("secQuestions")) : new ArrayList<>())
                + "</qryUserSecQuesAndSecMailRes>");
        // a code to the security mail, sent as the SMS code is (read back with CloudServer.lastSmsCode); checked once, as the
        // upper-case MD5 of the client's random, the account and the code
        ops.put("getSecMailIdenCode", (u, r) -> {
            s.smsCodes.put(u.account, String.format("%06d", s.random.nextInt(1000000)));
            u.extra.put("secMailCode", new String[] {text(r, "random"), text(r, "secMail")});
            return "";
        });
        ops.put("verSecMailIdenCode", (u, r) -> {
            String code = s.smsCodes.remove(u.account);
            String[] sent = (String[]) u.extra.remove("secMailCode");
            if (code == null || sent == null) {
                throw new CloudServer.Fail("208000540", "no mail code pending");
            }
            if (!sent[1].equals(text(r, "secMail")) || !CloudServer.hex("MD5", sent[0] + u.account + code).equalsIgnoreCase(text(r, "secinfo"))) {
                throw new CloudServer.Fail("200000417", "mail code wrong");
            }
            u.extra.put("safeBoxOldPwdOk", true);   // the mail proves it is the user, as the old password does
            return "";
        });
        // a changed security mail, by the code mailed to it (as verSecMailIdenCode checks it); changed questions
        ops.put("modUserSecMail", (u, r) -> {
            ops.get("verSecMailIdenCode").run(u, r);
            u.extra.put("secMail", text(r, "secMail"));
            return "";
        });
        ops.put("modUserSecQuestion", (u, r) -> {
            secQuestions(u, r);
            return "";
        });
        // a security question answered as it was set proves it is the user, as the old password does (the screen tells any refusal
        // as a wrong answer); asked without a box session too, when the password is forgotten
        ops.put("safeBoxVerSecQuestion", (u, r) -> {
            Object kept = ((Map<?, ?>) u.extra.getOrDefault("secAnswers", new HashMap<>())).get(text(r, "quesID"));
            if (kept == null || text(r, "quesContentAnswer") == null || !kept.equals(vaultPwd(text(r, "quesContentAnswer")))) {
                throw new CloudServer.Fail("200000417", "security answer wrong");
            }
            u.extra.put("safeBoxOldPwdOk", true);
            return "";
        });
        // the questions a user picks from, one of each group
        ops.put("qrySysSecQuestion", (u, r) -> {
            List<String> groups = new ArrayList<>();
            for (int g = 0; g < SEC_QUESTIONS.length; g++) {
                List<String> asked = new ArrayList<>();
                for (int i = 0; i < SEC_QUESTIONS[g].length; i++) {
                    asked.add("<quesIDInfo>" + tags("quesID", (g + 1) * 10 + i + 1, "quesContent", SEC_QUESTIONS[g][i]) + "</quesIDInfo>");
                }
                groups.add("<secQuestionInfo>" + tag("quesGroupID", g + 1) + array("quesIDList", asked) + "</secQuestionInfo>");
            }
            return "<qrySysSecQuestionRes>" + array("sysSecQuestionList", groups) + "</qrySysSecQuestionRes>";
        });
        // messages backed up (IMessage): each kept once, by sender, receiver, time and text; seq is the client's oID
        ops.put("addMultiMsg", (u, r) -> {
            List<String> succ = new ArrayList<>(), dup = new ArrayList<>();
            @SuppressWarnings("unchecked")
            Map<String, String> kept = (Map<String, String>) u.extra.computeIfAbsent("messages", k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
            for (Element m : children(r, "msgList")) {
                String key = text(m, "snd") + "|" + text(m, "rcv") + "|" + text(m, "t") + "|" + text(m, "ttl");
                String id = kept.get(key);
                (id == null ? succ : dup).add("<" + (id == null ? "succAddMsgRt" : "dupMsgRt") + ">" + tags("seq", text(m, "oID"),
                        "msgID", id == null ? kept.computeIfAbsent(key, k -> newId()) : id) + "</" + (id == null ? "succAddMsgRt" : "dupMsgRt") + ">");
            }
            return "<addMultiMsgRt>" + array("succMsgRtList", succ) + array("failMsgRtList", new ArrayList<>()) + array("dupMsgRtList", dup)
                    + "</addMultiMsgRt>";
        });
        // following public (subscription) accounts: subflag 2 follows, 1 stops following
        ops.put("crtSubPubAcc", (u, r) -> {
            @SuppressWarnings("unchecked")
            java.util.Set<String> mine = (java.util.Set<String>) u.extra.computeIfAbsent("pubAccounts", k -> new java.util.concurrent.CopyOnWriteArraySet<String>());
            List<String> accs = list(r, "pubaccount");
            StringBuilder sb = new StringBuilder();
            for (String a : accs) {
                if ("1".equals(text(r, "subflag"))) {
                    mine.remove(a);
                } else {
                    mine.add(a);
                }
                sb.append("<pubAccResult>").append(tags("pubaccount", a, "retCode", 0)).append("</pubAccResult>");
            }
            return "<crtSubPubAccRsp><retInfos length=\"" + accs.size() + "\">" + sb + "</retInfos></crtSubPubAccRsp>";
        });
        // storage bought through the phone bill: only what a test's own call recorded (addSubscription); buying is not served
        ops.put("qrySubDiskSvc", (u, r) -> {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> subs = (List<Map<String, Object>>) u.extra.getOrDefault("subscriptions", new ArrayList<>());
            StringBuilder sb = new StringBuilder();
            for (Map<String, Object> m : subs) {
                sb.append("<subSvcInfo>").append(tags("subscribeId", m.get("id"), "productId", m.get("productId"), "type", 1,
                        "diskVolume", m.get("diskVolume"), "serviceName", m.get("serviceName"), "originalPrice", m.get("price"),
                        "createDate", m.get("date"), "startDate", m.get("date"), "endDate", "")).append("</subSvcInfo>");
            }
            return "<qrySubDiskSvcRsp><infos length=\"" + subs.size() + "\">" + sb + "</infos></qrySubDiskSvcRsp>";
        });
        // the profile (nickname, portrait) and the login notice/protection switches, as set, read back by qryUserExternInfoV5
        ops.put("setUserExternInfoV5", (u, r) -> {
            org.w3c.dom.NodeList all = r.getElementsByTagName("*");   // the fields sit in a setUserExternInfoReq element
            for (int i = 0; i < all.getLength(); i++) {
                Element e = (Element) all.item(i);
                if (e.getElementsByTagName("*").getLength() == 0 && !e.getTagName().equals("account") && !e.getTextContent().trim().isEmpty()) {
                    u.extra.put("ext:" + e.getTagName(), e.getTextContent().trim());
                }
            }
            return "<setUserExternInfoRsp/>";
        });
        ops.put("qryUserExternInfoV5", (u, r) -> {
            StringBuilder sb = new StringBuilder();
            u.extra.forEach((k, v) -> sb.append(k.startsWith("ext:") ? tag(k.substring(4), v) : ""));
            return "<qryUserExternInfoRsp>" + sb + "</qryUserExternInfoRsp>";
        });
        // server settings: all of them with their version, or 200009602 when the client already holds this version
        ops.put("getCommConfig", (u, r) -> {
            String version = Integer.toHexString(s.config.hashCode());
            if (version.equals(text(r, "version"))) {
                throw new CloudServer.Fail("200009602", "configuration unchanged");
            }
            List<String> items = new ArrayList<>();
            s.config.forEach((k, v) -> items.add("<pairsItem>" + tags("key", k, "value", v) + "</pairsItem>"));
            return "<configInfo>" + tag("version", version) + "<pairsItemList>" + String.join("", items) + "</pairsItemList></configInfo>";
        });
        // VIP flags: none unless a test's own call set them
        ops.put("qryCalendarVIP", (u, r) -> "<qryCalendarVIPRes>" + tag("calendarVIP", u.memberLevel > 0 ? 1 : 0) + "</qryCalendarVIPRes>");
        ops.put("qryClusterVIPV2", (u, r) -> {
            String on = u.benefits.containsKey("clusterVIP") ? "1" : "0";
            return "<qryClusterVIPV2Res>" + tag("clusterVIP", on) + "<vipInfo>" + tags("account", u.account, "faceDatection", on,
                    "repetitiveRemoval", on, "thingsClassification", on) + "</vipInfo></qryClusterVIPV2Res>";
        });
        ops.put("addClusterVIP", (u, r) -> {   // opening the AI album: members only, a non-member is refused (the cluster calls' NOT_VIP)
            if (u.memberLevel == 0) {
                throw new CloudServer.Fail("208000517", "not a member");
            }
            u.benefits.put("clusterVIP", "1");
            return "<addClusterVIPRes><successList size=\"1\"><item>" + u.account + "</item></successList><failedList size=\"0\"></failedList></addClusterVIPRes>";
        });
        new DriveMore(s, this, ops);
    }

    String call(String account, Element r, HttpExchange ex) throws Exception {
        Op op = ops.containsKey(r.getTagName()) ? ops.get(r.getTagName()) : s.account.ose.get(r.getTagName());
        if (op == null) {
            throw new CloudServer.Fail("9999", "not served: " + r.getTagName());
        }
        CloudServer.User u = s.user(account);
        if (r.getTagName().startsWith("safeBox") && !r.getTagName().matches("safeBox(AppLogin|SetAppPwdV2|GetAppLoginStatus|GetAppPwdV2|VerAppPwd|VerSecQuestion)")
                && !String.valueOf(u.extra.get("safeBoxSession")).equals(ex.getRequestHeaders().getFirst("x-app-sessionid"))) {
            throw new CloudServer.Fail("9456", "safe box session invalid");   // the vault's calls need the session of its login
        }
        synchronized (u) {
            return op.run(u, r);
        }
    }

    /** An id in the user's drive: it begins with the user's id, as the client expects of the ids it did not fix itself. */
    String newId(CloudServer.User u) {
        return u.userId + String.format("%016d", s.ids.incrementAndGet());
    }

    String newId() {
        return "1" + String.format("%019d", s.ids.incrementAndGet());
    }

    // what DriveMore, the calls served beside these, reads of them
    CloudServer.Item get(CloudServer.User u, String id) {
        return item(u, id);
    }

    String info(CloudServer.User u, CloudServer.Item i) {
        return i.dir ? catalogInfo(u, i) : contentInfo(u, i);
    }

    static boolean shown(CloudServer.User u, CloudServer.Item i) {
        return visible(u, i);
    }

    static <T> List<T> range(List<T> all, int start, int end) {
        return page(all, start, end);
    }

    static Map<String, byte[]> entries(CloudServer.Item archive) throws java.io.IOException {
        return unzip(archive);
    }

    Map<String, String> tasks() {
        return tasks;
    }

    List<Map<String, Object>> shares() {
        return shares;
    }

    // ---------------------------------------------------------------- operations

    private String getDisk(CloudServer.User u, Element r) {
        CloudServer.Item dir = item(u, first(text(r, "catalogID"), home(u, r)));
        int contentType = num(r, "contentType", 0);
        boolean byName = num(r, "catalogSortType", 0) == 2 || num(r, "contentSortType", 0) == 2;
        boolean ascending = num(r, "sortDirection", 1) == 1;
        Comparator<CloudServer.Item> order = byName ? Comparator.comparing((CloudServer.Item i) -> i.name)
                : Comparator.comparing((CloudServer.Item i) -> i.updated).thenComparing(i -> i.id);
        List<CloudServer.Item> children = u.items.values().stream()
                .filter(i -> dir.id.equals(i.parent) && !i.inBin && (contentType == 0 || contentType == 5 && i.dir
                        || contentType == 6 && (i.dir || type(i.name) == 4) || contentType == 7 && (i.dir || type(i.name) == 1)
                        || contentType >= 1 && contentType <= 4 && !i.dir && type(i.name) == contentType))
                .sorted(ascending ? order : order.reversed()).collect(Collectors.toList());
        List<CloudServer.Item> all = new ArrayList<>();
        children.stream().filter(i -> i.dir).forEach(all::add);
        children.stream().filter(i -> !i.dir).forEach(all::add);
        List<String> cats = new ArrayList<>(), cons = new ArrayList<>();
        for (CloudServer.Item i : page(all, num(r, "startNumber", 0), num(r, "endNumber", 0))) {
            (i.dir ? cats : cons).add(i.dir ? catalogInfo(u, i) : contentInfo(u, i));
        }
        return "<getDiskResult>" + tags("parentCatalogID", dir.parent == null ? "" : dir.parent, "nodeCount", all.size())
                + array("catalogList", cats) + array("contentList", cons) + "</getDiskResult>";
    }

    private CloudServer.Item mkdir(CloudServer.User u, String parent, String name, int manualRename) {
        if (name == null || name.trim().isEmpty() || name.contains("/")) {
            throw new CloudServer.Fail("9471", "bad folder name");
        }
        CloudServer.Item p = item(u, parent);
        if (!p.dir) {
            throw new CloudServer.Fail("9008", "parent is not a folder");
        }
        CloudServer.Item it = new CloudServer.Item();
        it.id = newId(u);
        it.dir = true;
        it.parent = p.id;
        it.safeBox = p.safeBox;
        it.name = freeName(u, p.id, name.trim(), manualRename);
        it.created = it.updated = CloudServer.now();
        u.items.put(it.id, it);
        return it;
    }

    /** The name, or with " (n)" added when a sibling has it and renaming is asked; else refused. */
    private String freeName(CloudServer.User u, String parent, String name, int manualRename) {
        String candidate = name;
        for (int n = 1; sibling(u, parent, candidate) != null; n++) {
            if (manualRename == 0) {
                throw new CloudServer.Fail("9147", "name already used");
            }
            int dot = name.lastIndexOf('.');
            candidate = dot > 0 ? name.substring(0, dot) + "(" + n + ")" + name.substring(dot) : name + "(" + n + ")";
        }
        return candidate;
    }

    private CloudServer.Item sibling(CloudServer.User u, String parent, String name) {
        for (CloudServer.Item i : u.items.values()) {
            if (parent.equals(i.parent) && !i.inBin && i.name.equals(name)) {
                return i;
            }
        }
        return null;
    }

    private CloudServer.Item rename(CloudServer.User u, String id, String name) {
        CloudServer.Item it = item(u, id);
        if (name == null || name.trim().isEmpty()) {
            throw new CloudServer.Fail("9471", "bad name");
        }
        if (!name.equals(it.name)) {
            it.name = freeName(u, it.parent, name.trim(), 0);
            it.updated = CloudServer.now();
        }
        return it;
    }

    /** Moves or copies the folders and files into the target folder (into or out of the safe box too); returns the last one's id after. */
    private String move(CloudServer.User u, List<String> cats, List<String> cons, String target, boolean copy) {
        CloudServer.Item to = item(u, target);
        String last = null;
        for (String id : concat(cats, cons)) {
            for (String p = to.id; p != null; p = u.items.get(p).parent) {
                if (p.equals(id)) {
                    throw new CloudServer.Fail("9043", "cannot move a folder into itself");
                }
            }
            CloudServer.Item it = item(u, id);
            last = it.id;
            if (copy) {
                last = copyTree(u, u, it, to.id);
            } else if (!to.id.equals(it.parent)) {
                it.name = freeName(u, to.id, it.name, 2);
                it.parent = to.id;
                it.updated = CloudServer.now();
                boxed(u, it, to.safeBox);
            }
        }
        return last;
    }

    /** The item and what it holds, put in the safe box or taken out of it. */
    private static void boxed(CloudServer.User u, CloudServer.Item it, boolean in) {
        it.safeBox = in;
        u.items.values().stream().filter(i -> it.id.equals(i.parent)).forEach(k -> boxed(u, k, in));
    }

    /** Copies the item of from's drive, and what it holds, into the folder of u's. */
    private String copyTree(CloudServer.User from, CloudServer.User u, CloudServer.Item src, String parent) {
        CloudServer.Item c = new CloudServer.Item();
        c.id = newId(u);
        c.parent = parent;
        c.name = freeName(u, parent, src.name, 2);
        c.dir = src.dir;
        c.data = src.data;
        c.size = src.size;
        c.digest = src.digest;
        c.created = c.updated = CloudServer.now();
        List<CloudServer.Item> kids = from.items.values().stream().filter(i -> src.id.equals(i.parent) && !i.inBin)
                .collect(Collectors.toList());
        u.items.put(c.id, c);
        for (CloudServer.Item k : kids) {
            copyTree(from, u, k, c.id);
        }
        return c.id;
    }

    String addLink(CloudServer.User u, String itemId, String passwd) {
        CloudServer.Item it = item(u, itemId);
        String id = "L" + s.ids.incrementAndGet();
        links.put(id, CloudServer.map("id", id, "owner", u.account, "objs", new ArrayList<>(Arrays.asList(it.id)), "passwd", passwd,
                "url", s.getUrl("link/" + id), "name", it.name, "time", CloudServer.now(), "count", 1, "objType", it.dir ? 2 : 1,
                "pubType", 1, "viewers", new ArrayList<>()));
        return id;
    }

    List<String> linksOf(String account) {
        return links.values().stream().filter(l -> account.equals(l.get("owner"))).map(l -> (String) l.get("id"))
                .sorted(Comparator.comparing((String id) -> Long.parseLong(id.substring(1)))).collect(Collectors.toList());
    }

    void share(CloudServer.User u, String sharee, String id) {
        CloudServer.Item it = item(u, id);
        shares.add(CloudServer.map("sharer", u.account, "sharee", sharee, "objID", it.id, "objType", it.dir ? 0 : 1,
                "name", it.name, "status", "1", "time", CloudServer.now()));
    }

    List<String> sharesBy(String account) {
        return shares.stream().filter(sh -> account.equals(sh.get("sharer"))).map(sh -> sh.get("sharee") + ":" + sh.get("name"))
                .collect(Collectors.toList());
    }

    /** The task is done at once, each file and folder on its own; its detail keeps the result of each (a reason where it failed). */
    private String batch(CloudServer.User u, Element r) {
        List<String> cats = ids(r, "catalogInfoList", null), cons = ids(r, "contentInfoList", null);
        String taskType = String.valueOf(text(r, "taskType")), action = String.valueOf(text(r, "actionType"));
        if (!taskType.matches("[1-4]")) {
            throw new CloudServer.Fail("9999", "task type not served: " + taskType);
        }
        if (cats.isEmpty() && cons.isEmpty() && taskType.equals("2") && action.equals("203")) {   // emptying the bin: what was put in it
            u.items.values().stream().filter(i -> i.inBin && visible(u, u.items.get(i.parent))).forEach(i -> (i.dir ? cats : cons).add(i.id));
        }
        String id = run(u, taskType, cats, cons, one -> batchOne(u, taskType, action, one, text(r, "newCatalogID")));
        String res = r.getTagName().replace("V2", "") + "Res";
        return "<" + res + ">" + tag("taskID", id) + "</" + res + ">";
    }

    /** A task done at once: each folder and file on its own (its copy's id, or the reason it failed); keeps its detail and returns its id. */
    private String run(CloudServer.User u, String taskType, List<String> cats, List<String> cons, java.util.function.UnaryOperator<String> one) {
        List<String> catsDone = new ArrayList<>(), consDone = new ArrayList<>();
        int failed = 0;
        for (String id : concat(cats, cons)) {
            String rst = null, reason = null;
            try {
                rst = one.apply(id);
            } catch (CloudServer.Fail f) {
                reason = f.code;
                failed++;
            }
            (cats.contains(id) ? catsDone : consDone).add("<idRspInfo>" + tags("srcId", id, "rstId", rst, "reason", reason) + "</idRspInfo>");
        }
        int all = catsDone.size() + consDone.size();
        String id = "B" + s.ids.incrementAndGet();
        task(u.account, id, array("contentList", consDone) + array("catalogList", catsDone) + "<batchOprTask>" + tags("taskID", id, "taskType", taskType,
                "taskStatus", 2, "progress", 100, "resultCode", failed == 0 ? 0 : failed < all ? 1 : 2, "taskResultCode", failed == 0 ? 1 : failed < all ? 2 : 3)
                + "</batchOprTask>");   // 2: ended; taskResultCode 1 all done, 2 some, 3 none
        return id;
    }

    /** A batch task done elsewhere (a share group's), read back here too: its id and detail as queryBatchOprTaskDetailV2 tells it. */
    void task(String account, String id, String detail) {
        tasks.put(id, account);
        details.put(id, detail);
    }

    /** Bulk copy (1), delete (2: 201 to the bin, 202 for good, 203 from the bin), move (3) or restore (4) of one file or folder; returns its id after. */
    private String batchOne(CloudServer.User u, String taskType, String action, String id, String target) {
        CloudServer.Item it = item(u, id);
        switch (taskType) {
            case "1":
            case "3":
                return move(u, Arrays.asList(it.id), new ArrayList<>(), target, taskType.equals("1"));
            case "4":
                if (!u.items.containsKey(it.parent) || u.items.get(it.parent).inBin) {
                    it.parent = CloudServer.ROOT_ID;
                }
                it.name = freeName(u, it.parent, it.name, 2);
                it.inBin = false;
                break;
            default:
                if (action.equals("202") || action.equals("203")) {
                    removeTree(u, it.id);
                } else {
                    it.inBin = true;
                    it.updated = CloudServer.now();
                }
        }
        return it.id;
    }

    private void removeTree(CloudServer.User u, String id) {
        u.items.values().stream().filter(i -> id.equals(i.parent)).map(i -> i.id).collect(Collectors.toList())
                .forEach(k -> removeTree(u, k));
        u.items.remove(id);
    }

    private String uploadRequest(CloudServer.User u, Element r) {
        CloudServer.Item dir = item(u, first(text(r, "parentCatalogID"), home(u, r)));
        Element info = (Element) nodes(r, "uploadContentInfo").get(0);
        String name = text(info, "contentName");
        long size = Long.parseLong(first(text(info, "contentSize"), "0"));
        String digest = text(info, "digest");
        String replace = text(info, "updateContentID");
        int manualRename = num(r, "manualRename", 2);
        long used = u.items.values().stream().mapToLong(i -> i.size).sum();
        if (used + size > CloudServer.QUOTA) {
            throw new CloudServer.Fail("9424", "space is full");
        }
        CloudServer.Item old = replace != null && !replace.isEmpty() ? u.items.get(replace) : null;
        if (old == null && manualRename == 0) {
            old = sibling(u, dir.id, name);
        }
        CloudServer.Upload up = s.newUpload(u.account, dir.id, old != null ? old.name : freeName(u, dir.id, name, 2), size, digest,
                r.getTagName().startsWith("safeBox"));
        if (old != null) {
            up.contentId = old.id;
        }
        // the same bytes already held: no need to send them again ("flash" upload)
        CloudServer.Item same = u.items.values().stream().filter(i -> !i.dir && i.size == size && digest != null
                && digest.equalsIgnoreCase(i.digest)).findFirst().orElse(null);
        boolean needUpload = same == null && size > 0;
        if (!needUpload) {
            s.finish(up, same == null ? new byte[0] : same.data);
        }
        return "<uploadResult>" + tags("uploadTaskID", up.id, "redirectionUrl", s.getUrl("up/" + up.id))
                + "<newContentIDList length=\"1\"><newContent>" + tags("contentID", up.contentId, "contentName", up.name,
                "isNeedUpload", needUpload ? "1" : "0", "fileEtag", 0, "fileVersion", 0) + "</newContent></newContentIDList>"
                + tag("catalogID", dir.id) + "</uploadResult>";
    }

    /** Called when all the bytes of an upload are in. */
    void store(CloudServer.User u, CloudServer.Upload up, byte[] data) {
        Map<String, CloudServer.Item> items = up.into != null ? up.into : u.items;
        synchronized (items == u.items ? u : items) {
            CloudServer.Item it = items.get(up.contentId);
            if (it == null) {
                it = new CloudServer.Item();
                it.id = up.contentId;
                it.created = CloudServer.now();
                items.put(it.id, it);
            }
            it.parent = up.parent;
            it.name = up.name;
            it.owner = up.account;
            it.safeBox = up.safeBox;
            it.data = data;
            it.size = data.length;
            it.digest = CloudServer.hex("MD5", data);
            it.updated = CloudServer.now();
        }
    }

    private String newLink(CloudServer.User u, Element r) {
        List<String> objs = concat(list(r, "caIDLst"), list(r, "coIDLst"));
        if (objs.isEmpty()) {
            throw new CloudServer.Fail("9471", "nothing to share");
        }
        CloudServer.Item firstItem = item(u, objs.get(0));
        for (String id : objs) {
            item(u, id);
        }
        String id = "L" + s.ids.incrementAndGet();
        String passwd = num(r, "encrypt", 0) == 1 ? String.format("%04x", s.random.nextInt(0x10000)) : null;
        String url = s.getUrl("link/" + id);
        links.put(id, CloudServer.map("id", id, "owner", u.account, "objs", objs, "passwd", passwd, "url", url,
                "name", first(text(r, "dedicatedName"), firstItem.name), "time", CloudServer.now(), "count", objs.size(),
                "objType", firstItem.dir ? 2 : 1, "pubType", num(r, "pubType", 1), "viewers", list(r, "viewerLst")));
        return "<getOutLinkRes><getOutLinkResSet length=\"1\"><getOutLinkResOne>" + tags("objID", objs.get(0), "passwd", passwd,
                "linkID", id, "linkUrl", url, "linkUrlMin", url) + "</getOutLinkResOne></getOutLinkResSet></getOutLinkRes>";
    }

    /** A file of the root, or under a folder collected into the album. */
    private static boolean collected(CloudServer.User u, CloudServer.Item file) {
        for (String p = file.parent; p != null && u.items.containsKey(p); p = u.items.get(p).parent) {
            if (p.equals(CloudServer.ROOT_ID) ? p.equals(file.parent) : ingested(u).getOrDefault(p, 0) == 1) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> ingested(CloudServer.User u) {
        return (Map<String, Integer>) u.extra.computeIfAbsent("ingested", k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> albums(CloudServer.User u) {
        return (Map<String, Map<String, Object>>) u.extra.computeIfAbsent("albums", k -> new java.util.concurrent.ConcurrentSkipListMap<>());
    }

    private static Map<String, Object> album(CloudServer.User u, String id) {
        Map<String, Object> a = id == null ? null : albums(u).get(id);
        if (a == null) {
            throw new CloudServer.Fail("200000409", "no such album: " + id);
        }
        return a;
    }

    /**
     * A vault password as the app sends it: base64(16-byte IV + AES/CBC(SHA-256 hex of the password + 14-digit
     * UTC time)) under the app's key constant (SafeBoxEncryptor), here its placeholder; kept as the SHA-256 part.
     * A value that is not in that form is kept as sent.
     */
    static String vaultPwd(String sent) {
        try {
            byte[] all = java.util.Base64.getDecoder().decode(sent);
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec("SKEY_PLACEHOLDER".getBytes("UTF-8"), "AES"),
                    new javax.crypto.spec.IvParameterSpec(Arrays.copyOf(all, 16)));
            String clear = new String(c.doFinal(all, 16, all.length - 16), "UTF-8");
            return clear.length() > 14 ? clear.substring(0, clear.length() - 14) : sent;
        } catch (Exception | Error e) {
            return sent;
        }
    }

    /** The security questions sent are the user's from now on: asked without their answers, each answer kept as vaultPwd reads it. */
    private static void secQuestions(CloudServer.User u, Element r) {
        if (r.getElementsByTagName("secQuestionInfo").getLength() > 0) {
            Element q = (Element) r.getElementsByTagName("secQuestionInfo").item(0);
            List<String> asked = new ArrayList<>();
            Map<String, String> answers = new HashMap<>();
            for (int i = 0; i < q.getElementsByTagName("quesIDInfo").getLength(); i++) {
                Element e = (Element) q.getElementsByTagName("quesIDInfo").item(i);
                asked.add("<quesIDInfo>" + tags("quesID", text(e, "quesID"), "quesContent", text(e, "quesContent")) + "</quesIDInfo>");
                answers.put(text(e, "quesID"), vaultPwd(first(text(e, "quesContentAnswer"), "")));
            }
            u.extra.put("secAnswers", answers);
            u.extra.put("secQuestions", "<secQuestionInfo>" + tag("quesGroupID", text(q, "quesGroupID")) + array("quesIDList", asked) + "</secQuestionInfo>");
        }
    }

    /** A vault login's answer: status 0 with a session, 2 with the failures so far, 5 once five failed in a row (then locked for a day). */
    private String safeBoxLogin(CloudServer.User u, boolean ok) {
        if ((Long) u.extra.getOrDefault("safeBoxLocked", 0L) > System.currentTimeMillis()) {
            return "<appLoginRspInfo>" + tags("status", 5, "pwdValFailNum", 5, "pwdFailSumNum", 5) + "</appLoginRspInfo>";
        }
        int fails = ok ? 0 : (Integer) u.extra.merge("safeBoxFails", 1, (a, b) -> (Integer) a + 1);
        String session = ok ? s.newToken(u.account) : null;
        if (ok || fails >= 5) {
            u.extra.remove("safeBoxFails");
        }
        if (ok) {
            u.extra.put("safeBoxSession", session);
        } else if (fails >= 5) {
            u.extra.put("safeBoxLocked", System.currentTimeMillis() + 86400000L);
        }
        return "<appLoginRspInfo>" + tags("status", ok ? 0 : fails >= 5 ? 5 : 2, "appSessionID", session, "sessionIDValidPeriod", ok ? 1800 : null,
                "pwdValFailNum", fails, "pwdFailSumNum", 5) + "</appLoginRspInfo>";
    }

    // ---------------------------------------------------------------- helpers

    /** The link asked for, once its password was given by this user (now or when opening it). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> link(CloudServer.User u, Element r) {
        Map<String, Object> l = links.get(String.valueOf(text(r, "linkID")));
        if (l == null) {
            throw new CloudServer.Fail("200000727", "link not found");
        }
        List<String> opened = (List<String>) l.computeIfAbsent("opened", k -> new ArrayList<String>());
        if (l.get("passwd") != null && !u.account.equals(l.get("owner")) && !opened.contains(u.account)) {
            if (!l.get("passwd").equals(text(r, "passwd"))) {
                throw new CloudServer.Fail("200000731", "link password wrong");
            }
            opened.add(u.account);
        }
        return l;
    }

    /** An item of the link: one of its objects or inside one of its folders. */
    private CloudServer.Item inLink(CloudServer.User owner, Map<String, Object> l, String id) {
        CloudServer.Item it = item(owner, id);
        for (String p = it.id; p != null && owner.items.containsKey(p); p = owner.items.get(p).parent) {
            if (((List<?>) l.get("objs")).contains(p)) {
                return it;
            }
        }
        throw new CloudServer.Fail("200000727", "not in this link");
    }

    /** The root of the drive, or for safeBox* requests the root of the safe box (the client's fixed folder). */
    private String home(CloudServer.User u, Element r) {
        return r.getTagName().startsWith("safeBox") ? item(u, SAFE_BOX_ID).id : CloudServer.ROOT_ID;
    }

    /** A file the client asks for by id: one not (or no longer) in the drive answers 9149, as the client reads it of a download or a play. */
    private CloudServer.Item file(CloudServer.User u, String id) {
        try {
            return item(u, id);
        } catch (CloudServer.Fail f) {
            throw new CloudServer.Fail("9149", f.getMessage());
        }
    }

    private CloudServer.Item item(CloudServer.User u, String id) {
        if (id != null && u.userId != null && !u.items.containsKey(id) && id.startsWith(u.userId)) {
            id = id.substring(u.userId.length());   // the client puts the user's id before the ids of the user's own drive
        }
        CloudServer.Item it = id == null ? null : u.items.get(id);
        if (it == null && id != null && id.startsWith("0001970010100000")) {   // a fixed system folder, made on first use
            it = new CloudServer.Item();
            it.id = id;
            it.name = id;
            it.dir = true;
            it.safeBox = id.equals(SAFE_BOX_ID);   // the safe box: apart from the drive
            it.parent = it.safeBox ? null : CloudServer.ROOT_ID;
            it.created = it.updated = CloudServer.now();
            u.items.put(id, it);
        }
        if (it == null) {
            throw new CloudServer.Fail("9008", "no such file or folder: " + id);
        }
        return it;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> favourites(CloudServer.User u) {
        return (Map<String, String>) u.extra.computeIfAbsent("favourites", k -> new java.util.LinkedHashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> apps(CloudServer.User u) {
        return (Map<String, String>) u.extra.computeIfAbsent("apps", k -> new java.util.LinkedHashMap<String, String>());
    }

    /** The child elements of the first element of this name. */
    private static String shareInfo(Map<String, Object> sh) {
        return "<shareInfo>" + tag("sharer", sh.get("sharer")) + array("shareeInfoList", java.util.Collections.singletonList("<shareeInfo>"
                + tags("sharee", sh.get("sharee"), "status", sh.get("status")) + "</shareeInfo>")) + "<shareRscID>"
                + tags("objID", sh.get("objID"), "objType", sh.get("objType"), "name", sh.get("name")) + "</shareRscID>" + tag("shareType", 0) + "</shareInfo>";
    }

    /** The entries of a zip file, by path ("a/", "a/b.txt"); none if the file is not one. */
    private static Map<String, byte[]> unzip(CloudServer.Item archive) throws java.io.IOException {
        Map<String, byte[]> out = new java.util.LinkedHashMap<>();
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(archive.data == null ? new byte[0] : archive.data))) {
            for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                out.put(e.getName(), CloudServer.readAll(zip));
            }
        }
        return out;
    }

    private static List<Element> children(Element r, String name) {
        List<Element> out = new ArrayList<>();
        for (org.w3c.dom.Node n = nodes(r, name).get(0).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                out.add((Element) n);
            }
        }
        return out;
    }

    /** The ids of a list named one way or the other (the two client layers differ). */
    private static List<String> ids(Element r, String name, String other) {
        List<String> l = list(r, name);
        return l.isEmpty() && other != null ? list(r, other) : l;
    }

    private static List<org.w3c.dom.Node> nodes(Element r, String name) {
        List<org.w3c.dom.Node> out = new ArrayList<>();
        org.w3c.dom.NodeList l = r.getElementsByTagName(name);
        for (int i = 0; i < l.getLength(); i++) {
            out.add(l.item(i));
        }
        if (out.isEmpty()) {
            throw new CloudServer.Fail("9471", "missing " + name);
        }
        return out;
    }

    private static List<String> concat(List<String> a, List<String> b) {
        List<String> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    /** Items start..end (1-based, inclusive); start 0 means all, end 0 means to the end. */
    static <T> List<T> page(List<T> all, int start, int end) {
        int from = Math.max(start, 1) - 1;
        int to = end <= 0 || start <= 0 ? all.size() : Math.min(end, all.size());
        return from >= to ? new ArrayList<>() : all.subList(from, to);
    }

    /** The name's suffix (after its last dot), or "". */
    static String suffix(String name) {
        return name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
    }

    /** 1 picture, 2 audio, 3 video, 4 document, 0 other (by suffix). */
    /** The type codes of the recent-changes list, by type(): other 0, image 1, music 2, video 3, document 5. */
    static final int[] CHANGE_TYPES = {0, 1, 2, 3, 5};

    static int type(String name) {
        String ext = suffix(name).toLowerCase();
        if (Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic").contains(ext)) {
            return 1;
        }
        if (Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "flv", "wmv").contains(ext)) {
            return 3;
        }
        if (Arrays.asList("mp3", "wav", "aac", "amr", "flac", "m4a", "ogg").contains(ext)) {
            return 2;
        }
        return Arrays.asList("txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf").contains(ext) ? 4 : 0;
    }

    private String catalogInfo(CloudServer.User u, CloudServer.Item i) {
        return "<catalogInfo>" + tags("catalogID", i.id, "catalogName", i.name, "catalogType", 0, "createTime", i.created,
                "updateTime", i.updated, "isShared", false, "catalogLevel", level(u, i), "parentCatalogId", full(u, i.parent),
                "path", path(u, i), "owner", u.account, "creator", u.account) + "</catalogInfo>";
    }

    private String contentInfo(CloudServer.User u, CloudServer.Item i) {
        return "<contentInfo>" + tags("contentID", i.id, "contentName", i.name, "contentSuffix", suffix(i.name), "contentSize", i.size,
                "contentType", type(i.name), "contentOrigin", 0, "updateTime", i.updated, "uploadTime", i.created,
                "parentCatalogId", full(u, i.parent), "digest", i.digest, "owner", u.account, "uploader", u.account)
                + (type(i.name) == 1 ? tags("thumbnailURL", s.downloadUrl(i), "bigthumbnailURL", s.downloadUrl(i)) : "")
                + (type(i.name) == 2 || type(i.name) == 3 ? tags("presentURL", s.downloadUrl(i), "presentLURL", s.downloadUrl(i),
                "presentHURL", s.downloadUrl(i)) : "") + "<exif/></contentInfo>";   // no EXIF data read from the file
    }

    /** A fixed folder's id as the server gives it as a parent: with the user's id before it. */
    private static String full(CloudServer.User u, String id) {
        return id != null && id.startsWith("0001970010100000") ? u.userId + id : id;
    }

    /** A folder and the folders under it: catalogID, catalogName, childNodeList. */
    private static String tree(CloudServer.User u, CloudServer.Item dir) {
        List<String> kids = new ArrayList<>();
        u.items.values().stream().filter(i -> i.dir && !i.inBin && dir.id.equals(i.parent)).sorted(Comparator.comparing(i -> i.name))
                .forEach(k -> kids.add("<childNodeList>" + tree(u, k) + "</childNodeList>"));
        return tags("catalogID", dir.id, "catalogName", dir.name, "dirEtag", 1) + array("childNodeList", kids);
    }

    /** The drive's files of a type (0: any) and of these suffixes ("jpg|png"; none: any), newest first. */
    static List<CloudServer.Item> individual(CloudServer.User u, int type, String suffix) {
        return individual(u, type, suffix, false);
    }

    /** The same of the safe box's files (inBox), or of the drive's out of it. */
    static List<CloudServer.Item> individual(CloudServer.User u, int type, String suffix, boolean inBox) {
        List<String> suffixes = Arrays.asList(first(suffix, "").toLowerCase().split("\\|"));
        return u.items.values().stream().filter(i -> !i.dir && (inBox ? i.safeBox && !i.inBin : !i.safeBox && visible(u, i))
                && (type == 0 || type(i.name) == type) && (suffixes.contains("") || suffixes.contains(suffix(i.name).toLowerCase())))
                .sorted(Comparator.comparing((CloudServer.Item i) -> i.updated).reversed()).collect(Collectors.toList());
    }

    /** Neither the item nor a folder above it is in the recycle bin. */
    private static boolean visible(CloudServer.User u, CloudServer.Item i) {
        for (CloudServer.Item p = i; p != null; p = p.parent == null ? null : u.items.get(p.parent)) {
            if (p.inBin) {
                return false;
            }
        }
        return true;
    }

    private static int level(CloudServer.User u, CloudServer.Item i) {
        int n = 0;
        for (String p = i.parent; p != null && u.items.containsKey(p); p = u.items.get(p).parent) {
            n++;
        }
        return n;
    }

    /** Path of ids from the root, e.g. 00019700101000000001/1000.../1000... */
    private static String path(CloudServer.User u, CloudServer.Item i) {
        StringBuilder sb = new StringBuilder(i.id);
        for (String p = i.parent; p != null && u.items.containsKey(p); p = u.items.get(p).parent) {
            sb.insert(0, p + "/");
        }
        return sb.toString();
    }
}
