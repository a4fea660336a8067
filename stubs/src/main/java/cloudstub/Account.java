package cloudstub;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static cloudstub.CloudServer.array;
import static cloudstub.CloudServer.first;
import static cloudstub.CloudServer.list;
import static cloudstub.CloudServer.tag;
import static cloudstub.CloudServer.tags;
import static cloudstub.CloudServer.text;

/**
 * Part of the cloud server stand-in ({@link CloudServer}): the account's devices and client, kept per user.
 * Account server ({@code /tellin/*.do}): the picture code (a PNG that the next login sending a code must match), the client package check (a package a test published, offered
 * only to an older client), the phone-change ticket scanned by the new phone, SIM certificates and
 * main-device migrations. Drive server (OSE, by root element): trusted devices and the main device, member
 * rights from the member level and benefits, public accounts and their folders, reports of illegal files,
 * the account's freeze by its holder and its appeal, SIM signing and the phone-bill purchase. Marketing
 * ({@code /mcmm/api/*}): push messages and free missions a test's call gave the user, changed by the click
 * and mission reports.
 * Operator services are plain stand-ins: SIM signing and SIM certificates never pass here, and the
 * phone bill refuses unless a test's own call granted the benefit "phoneBill".
 */
class Account {

    final Map<String, Drive.Op> ose = new HashMap<>();
    private final CloudServer s;
    private final Map<String, String> scanned = new ConcurrentHashMap<>();                 // ticket -> client type that logged in with it
    private final Map<String, Map<String, Object>> migrations = new ConcurrentHashMap<>(); // migration id -> request
    private final Map<String, String> pictureCodes = new ConcurrentHashMap<>();               // account -> picture code drawn
    private final Map<String, String> simTasks = new ConcurrentHashMap<>();                // SIM certificate task -> migration id
    private final Map<String, Map<String, Object>> pubAccounts = new LinkedHashMap<>();     // public accounts by id
    String clientVersion;                                                                   // the client package published
    private CloudServer.Item clientPackage;

    Account(CloudServer server) {
        s = server;
        // ---- trusted devices: one primary device per user
        ose.put("getUserTrustDevInfoV2", (u, r) -> {
            List<String> types = list(r, "clientTypeList"), out = new ArrayList<>();
            for (Map<String, String> d : devices(u).values()) {
                if (types.isEmpty() || types.contains(d.get("clientType"))) {
                    out.add("<userTrustDevInfo>" + tags("deviceID", d.get("deviceID"), "deviceModel", d.get("deviceModel"),
                            "clientType", d.get("clientType"), "firstLoginTime", d.get("firstLoginTime"),
                            "isPrimaryDevice", d.get("isPrimaryDevice"), "deviceBrand", d.get("deviceBrand")) + "</userTrustDevInfo>");
                }
            }
            return "<getUserTrustDevInfoRes>" + tag("msisdn", u.account) + array("userTrustDevInfoList", out) + "</getUserTrustDevInfoRes>";
        });
        ose.put("setUserTrustDevInfo", (u, r) -> {
            Map<String, String> d = devices(u).computeIfAbsent(String.valueOf(text(r, "deviceID")), id -> strings("deviceID", id, "firstLoginTime", CloudServer.now(), "clientType", "1", "isPrimaryDevice", "0", "deviceModel", id));
            if ("1".equals(text(r, "isPrimaryDevice"))) {
                primary(u, d.get("deviceID"));
            }
            return "";
        });
        ose.put("delUserTrustDevInfo", (u, r) -> {
            Map<String, String> d = device(u, text(r, "deviceID"));
            if ("1".equals(d.get("isPrimaryDevice"))) {
                throw new CloudServer.Fail("203090523", "the main device cannot be removed");
            }
            devices(u).remove(d.get("deviceID"));
            return "";
        });
        ose.put("changeMainDevCheck", (u, r) -> {
            if ("1".equals(device(u, text(r, "destMainDeviceId")).get("isPrimaryDevice"))) {
                throw new CloudServer.Fail("203090527", "already the main device");
            }
            return "";
        });
        ose.put("changeMainDev", (u, r) -> {   // the main device's answer: result 1 agrees, else refuses
            Map<String, Object> m = migration(u, text(r, "migrationID"));
            int result = CloudServer.num(r, "result", 2);
            m.put("status", result == 1 ? 1 : 2);
            if (result == 1) {
                primary(u, (String) m.get("destDeviceId"));
            }
            return "";
        });
        // ---- member rights: every user's, then larger for members, and each benefit named "serviceID.argkey"
        ose.put("qryMemberRights", (u, r) -> {
            int level = u.memberLevel;
            List<String> rights = new ArrayList<>();
            Object[][] base = {{"PCLoginPCLogin", "Allow", 1}, {"RecycleKeepDays", "dayNum", level > 0 ? 30 : 7},
                    {"OnceCopyReqObj", "MaxFileNum", level > 0 ? 1000 : 200}, {"OnceCopyReqObj", "MaxCatalogNum", level > 0 ? 100 : 20},
                    {"TranscodePri", "Priority", level}, {"SingleFileSize", "Size", level > 0 ? 20480 : 2048},
                    {"SingleFileShare", "ShareeMaxNum", level > 0 ? 200 : 20}, {"CatalogShare", "ShareeMaxNum", level > 0 ? 200 : 20},
                    {"CatalogShare", "Enable", 1}};
            for (Object[] b : base) {
                rights.add(right(b[0], "L" + level, b[1], b[2]));
            }
            u.benefits.forEach((k, v) -> {
                if (k.matches("\\w+\\.\\w+") && v.matches("\\d+")) {
                    rights.add(right(k.split("\\.")[0], "B" + k, k.split("\\.")[1], v));
                }
            });
            return "<qryMemberRightsRsp>" + tag("totalNum", rights.size()) + array("qryMemberRights", rights) + "</qryMemberRightsRsp>";
        });
        // ---- public accounts: those a test made (addPubAccount); the user's follows from crtSubPubAcc
        ose.put("getPubAcc", (u, r) -> {
            List<String> out = new ArrayList<>();
            int subflag = CloudServer.num(r, "subflag", -1);
            for (Map<String, Object> a : pubAccounts.values()) {
                boolean mine = s.pubAccounts(u.account).contains(a.get("id"));
                if ((text(r, "pubaccount") == null || a.get("id").equals(text(r, "pubaccount"))) && (subflag < 0 || (subflag == 1) == mine)) {
                    CloudServer.Item dir = folder(a);
                    out.add("<getPubAccListRsp>" + tags("pubaccount", a.get("id"), "name", a.get("name"), "status", 1, "catalogID", dir.id,
                            "path", dir.id, "subflag", mine ? 1 : 0, "chargeType", a.get("productId") == null ? 0 : 1,
                            "productId", a.get("productId"), "originalPrice", a.get("price")) + "</getPubAccListRsp>");
                }
            }
            return "<getPubAccRspList>" + array("getPubAccListRsp", out) + tag("totalNum", out.size()) + "</getPubAccRspList>";
        });
        ose.put("getPubAccModRecord", (u, r) -> {   // the account's folders, newest first, with up to fileNum files; a paid one's once its product is bought
            Map<String, Object> a = pubAccounts.get(String.valueOf(text(r, "pubaccount")));
            if (a == null) {
                throw new CloudServer.Fail("9008", "no such public account");
            }
            CloudServer.User owner = s.user((String) a.get("owner"));
            String dirId = folder(a).id;
            boolean open = a.get("productId") == null || bought(u, (String) a.get("productId"));
            int most = CloudServer.num(r, "fileNum", 0);
            List<String> out = new ArrayList<>();
            owner.items.values().stream().filter(i -> i.dir && !i.inBin && dirId.equals(i.parent))
                    .sorted(java.util.Comparator.comparing((CloudServer.Item i) -> i.updated).reversed()).forEach(f -> {
                        List<String> items = new ArrayList<>();
                        owner.items.values().stream().filter(i -> open && !i.dir && !i.inBin && f.id.equals(i.parent)).limit(most > 0 ? most : Long.MAX_VALUE).forEach(i -> items.add(
                                "<pubAccModRecordItem>" + tags("itemId", i.id, "itemName", i.name, "type", Drive.type(i.name), "modTime", i.updated)
                                        + "</pubAccModRecordItem>"));
                        out.add("<pubAccModRecord>" + tags("modSeq", out.size() + 1, "folderId", f.id, "folderName", f.name, "modTime", f.updated,
                                "path", dirId + "/" + f.id) + array("items", items) + "</pubAccModRecord>");
                    });
            return "<getPubAccModRecordRsp>" + array("records", out) + tag("totalNum", out.size()) + "</getPubAccModRecordRsp>";
        });
        // ---- a file reported as illegal: kept with its owner
        ose.put("reportIllegalFile", (u, r) -> {
            CloudServer.User owner = s.user(first(text(r, "ownerAccount"), u.account));
            CloudServer.Item it = owner.items.get(String.valueOf(text(r, "contentId")));
            if (it == null || it.dir) {
                throw new CloudServer.Fail("9008", "no such file");
            }
            reports(owner).add(u.account + "|" + it.id + "|" + first(text(r, "comment"), ""));
            return "";
        });
        // ---- the account frozen by its holder (opType 1, the security screen) or freed by appeal (2), each once: name and ID number
        // are asked for, and with no real-name registry here any given pair is taken
        ose.put("modUserSerStatus", (u, r) -> {
            if (first(text(r, "name"), "").isEmpty() || first(text(r, "IDNumber"), "").isEmpty()) {
                throw new CloudServer.Fail("1019", "name or ID number missing");
            }
            boolean freeze = !"2".equals(text(r, "opType"));
            if (freeze == u.extra.containsKey("frozen")) {
                throw new CloudServer.Fail(freeze ? "203090536" : "203090537", freeze ? "frozen already" : "not frozen");
            }
            if (freeze) {
                u.extra.put("frozen", CloudServer.now());
            } else {
                u.extra.remove("frozen");
            }
            return "";
        });
        // ---- SIM signing (operator service): not available here
        ose.put("getAbility", (u, r) -> "<getAbilityRes>" + tags("resultCode", "200054", "resultDesc", "SIM signing not available") + "</getAbilityRes>");
        ose.put("applySignV2", (u, r) -> "<applySignRes>" + tags("resultCode", "200054", "resultDesc", "SIM signing not available") + "</applySignRes>");
        ose.put("querySignResultV2", (u, r) -> "<querySignResultRes>" + tags("status", "2", "statusDesc", "SIM signing not available") + "</querySignResultRes>");
        // ---- storage bought on the phone bill (billing): refused unless a test granted "phoneBill"; then an SMS code, and the product is kept
        ose.put("getVerifySms", (u, r) -> {
            if (!u.benefits.containsKey("phoneBill")) {
                throw new CloudServer.Fail("1809010504", "payment is not available");
            }
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.smsCodes.put(first(text(r, "feeMsisdn"), u.account), code);
            return "<getVerifySmsRsp>" + tag("opResult", "0") + "</getVerifySmsRsp>";
        });
        ose.put("buyProduct", (u, r) -> {
            String fee = first(text(r, "feeMsisdn"), u.account);
            if (!u.benefits.containsKey("phoneBill") || !String.valueOf(text(r, "verifySms")).equals(s.smsCodes.remove(fee))) {
                return "<buyProductRsp>" + tag("opResult", "203090510") + "</buyProductRsp>";
            }
            s.addSubscription(u.account, text(r, "productId"), text(r, "productId"), 0, "0");
            return "<buyProductRsp>" + tag("opResult", "0") + "</buyProductRsp>";
        });
    }

    /** The account server's calls; 9999 for the others. */
    String aas(String op, Element r, String msisdn) {
        switch (op) {
            case "checkVersion.do": {   // the published package, to a client whose Version is older
                String have = first(text(r, "version"), "0");
                for (Element p : elements(r, "namedParameter")) {
                    if ("Version".equals(text(p, "key"))) {
                        have = first(text(p, "value"), "0");
                    }
                }
                return clientPackage == null || !newer(clientVersion, have) ? "" : "<clientVersion>" + tags("name", clientPackage.name,
                        "version", clientVersion, "url", s.downloadUrl(clientPackage), "forceupdate", "0", "size", clientPackage.size,
                        "md5", clientPackage.digest) + "</clientVersion>";
            }
            case "queryTicket.do": {   // waiting until a phone logged in with the ticket, then 200050451 with its client type
                String ticket = String.valueOf(text(r, "ticket"));
                if (scanned.containsKey(ticket)) {
                    throw new CloudServer.Fail("200050451", "ticket scanned", "<extInfo>" + tag("clientType", scanned.get(ticket)) + "</extInfo>");
                }
                String account = s.tickets.get(ticket);
                if (account == null) {
                    throw new CloudServer.Fail("200059516", "ticket invalid");
                }
                return tag("account", account);
            }
            case "applySIMCert.do": {   // a device asks to become the main one: a migration request the main device answers
                CloudServer.User u = s.user(msisdn);
                Map<String, String> d = device(u, text(r, "destMainDeviceId"));
                String id = "MG" + s.ids.incrementAndGet(), task = "ST" + s.ids.incrementAndGet();
                migrations.put(id, new ConcurrentHashMap<>(CloudServer.map("id", id, "account", u.account, "destDeviceId", d.get("deviceID"),
                        "status", 0, "expire", System.currentTimeMillis() + 300000)));
                simTasks.put(task, id);
                return tag("taskID", task);
            }
            case "querySendSingleMsgResultV3.do": {   // the SIM certificate itself (operator service) never passes here
                if (!simTasks.containsKey(String.valueOf(text(r, "taskID")))) {
                    throw new CloudServer.Fail("200059530", "no such task");
                }
                return tags("simResultCode", "1", "simResultDes", "SIM certificate not available");
            }
            case "queryMigrationRequest.do": {
                CloudServer.User u = s.user(msisdn);
                int status = CloudServer.num(r, "destDeviceIdAccStatus", 0);
                String only = text(r, "migrationId");
                List<String> out = new ArrayList<>();
                for (Map<String, Object> m : migrations.values()) {
                    if (u.account.equals(m.get("account")) && status == (Integer) m.get("status") && (only == null || only.isEmpty() || only.equals(m.get("id")))) {
                        out.add("<MigrationInfo>" + tags("migrationID", m.get("id"), "requestDeviceID", m.get("destDeviceId"), "destDeviceId",
                                m.get("destDeviceId"), "destDeviceIdAccStatus", m.get("status"),
                                "expireTime", Math.max(0, ((Long) m.get("expire") - System.currentTimeMillis()) / 1000)) + "</MigrationInfo>");
                    }
                }
                return array("migrationList", out);
            }
            case "verfycode.do":   // drawn as a picture (CloudServer) for a known account
                throw new CloudServer.Fail("200059505", "no such account");
            case "queryMigrationResult.do":
                return tag("destDeviceIdAccStatus", migration(s.user(msisdn), text(r, "migrationId")).get("status"));
            default:
                throw new CloudServer.Fail("9999", "not served: " + op);
        }
    }

    /** verfycode.do for a known account: a new picture code, as a PNG of its digits (seven segments each); null for others. */
    byte[] picture(Element r) throws java.io.IOException {
        String account = first(text(r, "account"), text(r, "msisdn"));
        if (account == null || !s.users.containsKey(account)) {
            return null;
        }
        String code = String.format("%04d", s.random.nextInt(10000));
        pictureCodes.put(account, code);
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};   // bits a..g of each digit
        int[][] boxes = {{2, 0, 8, 2}, {10, 2, 2, 8}, {10, 12, 2, 8}, {2, 20, 8, 2}, {0, 12, 2, 8}, {0, 2, 2, 8}, {2, 10, 8, 2}};   // x, y, w, h
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(16 * code.length() + 4, 26, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, 0xFFFFFF);
            }
        }
        for (int i = 0; i < code.length(); i++) {
            for (int k = 0; k < 7; k++) {
                if ((segments[code.charAt(i) - '0'] >> k & 1) != 0) {
                    for (int x = 0; x < boxes[k][2]; x++) {
                        for (int y = 0; y < boxes[k][3]; y++) {
                            img.setRGB(4 + 16 * i + boxes[k][0] + x, 2 + boxes[k][1] + y, 0);
                        }
                    }
                }
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    /** Test call's read: the picture code last drawn for the account, or null. */
    String pictureCode(String account) {
        return pictureCodes.get(account);
    }

    /** A login that sends a picture code: right only if it is the one last drawn for the account (used once). */
    boolean pictureOk(String account, String code) {
        String drawn = pictureCodes.remove(String.valueOf(account));
        return drawn != null && drawn.equals(code);
    }

    /** A login from a device (x-DeviceInfo: net|ip|access|version|brand|model|device id|...): trusted, the first one the main device. */
    void loggedIn(CloudServer.User u, String deviceInfo) {
        String[] f = deviceInfo == null ? new String[0] : deviceInfo.split("\\|", -1);
        if (f.length > 6 && !f[6].isEmpty() && !devices(u).containsKey(f[6])) {
            devices(u).put(f[6], strings("deviceID", f[6], "deviceBrand", f[4], "deviceModel", f[5], "clientType", "1",
                    "firstLoginTime", CloudServer.now(), "isPrimaryDevice", devices(u).isEmpty() ? "1" : "0"));
        }
    }

    /** A phone logged in with a phone-change ticket: its client type ("782", the app's, is android). */
    void ticketUsed(String ticket, String clientType) {
        scanned.put(ticket, "782".equals(clientType) ? "android" : String.valueOf(clientType));
    }

    /** Marketing: push messages and free missions of the account a request names; null for the other calls. */
    String market(Element r) {
        CloudServer.User u = s.users.get(String.valueOf(text(r, "account")));
        if (u == null || !r.getTagName().matches("getPushMsg|rptClickMsg|getMissionInfo|rptMission")) {
            return null;
        }
        String out;
        synchronized (u) {
            switch (r.getTagName()) {
                case "getPushMsg": {   // those not clicked yet
                    List<String> msgs = new ArrayList<>();
                    for (Map<String, String> m : pushMessages(u).values()) {
                        if (!m.containsKey("clicked")) {
                            msgs.add("<pushMsgInfo>" + tags("pushMsgId", m.get("id"), "msgType", 1, "title", m.get("title"),
                                    "content", m.get("content"), "url", m.get("url")) + "</pushMsgInfo>");
                        }
                    }
                    out = array("pushMsgInfos", msgs);
                    break;
                }
                case "rptClickMsg": {
                    Map<String, String> m = pushMessages(u).get(String.valueOf(text(r, "msgInfoId")));
                    if (m == null) {
                        return fail("9008", "no such message");
                    }
                    m.put("clicked", CloudServer.now());
                    out = "";
                    break;
                }
                case "getMissionInfo": {
                    List<String> ms = new ArrayList<>();
                    for (Map<String, Object> m : missions(u).values()) {
                        ms.add("<freeMissionInfo>" + tags("missionId", m.get("id"), "missionName", m.get("name"), "freeSpace", m.get("freeSpace"),
                                "maxTimes", m.get("maxTimes"), "finishTimes", m.get("finishTimes")) + "</freeMissionInfo>");
                    }
                    out = tag("inviteCode", u.userId) + array("freeMissionInfos", ms);
                    break;
                }
                default: {   // rptMission: finishCount more finishes, up to the mission's maximum
                    Map<String, Object> m = missions(u).get(String.valueOf(text(r, "missionId")));
                    if (m == null) {
                        return fail("9008", "no such mission");
                    }
                    int done = Math.min((Integer) m.get("maxTimes"), (Integer) m.get("finishTimes") + Math.max(1, CloudServer.num(r, "finishCount", 1)));
                    m.put("finishTimes", done);
                    out = tag("finishedTimes", done);
                }
            }
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + tags("resultCode", 0, "desc", "") + out + "</result>";
    }

    /** Test call's work: a client package offered to older clients, kept as an item and downloaded from its URL. */
    synchronized void publishClient(String version, byte[] apk) {
        CloudServer.Item it = new CloudServer.Item();
        it.id = s.drive.newId();
        it.name = "client-" + version + ".apk";
        it.data = apk;
        it.size = apk.length;
        it.digest = CloudServer.hex("MD5", apk);
        it.created = it.updated = CloudServer.now();
        clientPackage = it;
        clientVersion = version;
    }

    synchronized void addPubAccount(String id, String name, String owner, String folderId, String productId, String price) {
        pubAccounts.put(id, CloudServer.map("id", id, "name", name, "owner", owner, "folder", folderId, "productId", productId, "price", price));
    }

    void addPushMessage(String account, String id, String title, String content, String url) {
        pushMessages(s.user(account)).put(id, strings("id", id, "title", title, "content", content, "url", url));
    }

    void addMission(String account, String id, String name, int maxTimes, int freeSpace) {
        missions(s.user(account)).put(id, new ConcurrentHashMap<>(CloudServer.map("id", id, "name", name, "maxTimes", maxTimes,
                "freeSpace", freeSpace, "finishTimes", 0)));
    }

    @SuppressWarnings("unchecked")
    List<String> reports(CloudServer.User owner) {
        return (List<String>) owner.extra.computeIfAbsent("illegalReports", k -> new java.util.concurrent.CopyOnWriteArrayList<String>());
    }

    // ---------------------------------------------------------------- helpers

    /** Dotted numbers: 1.10 is newer than 1.9, 2 than 1.0.0. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static long parse(String n) {
        return n.matches("\\d+") ? Long.parseLong(n) : 0;
    }

    private static Map<String, String> strings(String... kv) {
        Map<String, String> m = new ConcurrentHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put(kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    private static String fail(String code, String desc) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"" + code + "\" desc=\"" + CloudServer.esc(desc) + "\"/>";   // read by McsResponseResultParser
    }

    private static String right(Object service, String packageId, Object key, Object value) {
        return "<qryMemberRight>" + tags("serviceID", service, "packageID", packageId, "strategyID", 0, "argkey", key, "argval", value) + "</qryMemberRight>";
    }

    private CloudServer.Item folder(Map<String, Object> a) {
        return s.user((String) a.get("owner")).items.get((String) a.get("folder"));
    }

    @SuppressWarnings("unchecked")
    private static boolean bought(CloudServer.User u, String productId) {
        return ((List<Map<String, Object>>) u.extra.getOrDefault("subscriptions", new ArrayList<>())).stream()
                .anyMatch(m -> productId.equals(m.get("productId")));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> devices(CloudServer.User u) {
        return (Map<String, Map<String, String>>) u.extra.computeIfAbsent("trustDevices", k -> new java.util.concurrent.ConcurrentSkipListMap<>());
    }

    private static Map<String, String> device(CloudServer.User u, String id) {
        Map<String, String> d = id == null ? null : devices(u).get(id);
        if (d == null) {
            throw new CloudServer.Fail("203090524", "no such device");
        }
        return d;
    }

    private static void primary(CloudServer.User u, String id) {
        devices(u).values().forEach(d -> d.put("isPrimaryDevice", d.get("deviceID").equals(id) ? "1" : "0"));
    }

    private Map<String, Object> migration(CloudServer.User u, String id) {
        Map<String, Object> m = id == null ? null : migrations.get(id);
        if (m == null || !u.account.equals(m.get("account"))) {
            throw new CloudServer.Fail("203090528", "no such migration request");
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> pushMessages(CloudServer.User u) {
        return (Map<String, Map<String, String>>) u.extra.computeIfAbsent("pushMessages", k -> new java.util.concurrent.ConcurrentSkipListMap<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> missions(CloudServer.User u) {
        return (Map<String, Map<String, Object>>) u.extra.computeIfAbsent("missions", k -> new java.util.concurrent.ConcurrentSkipListMap<>());
    }

    private static List<Element> elements(Element r, String name) {
        List<Element> out = new ArrayList<>();
        org.w3c.dom.NodeList l = r.getElementsByTagName(name);
        for (int i = 0; i < l.getLength(); i++) {
            out.add((Element) l.item(i));
        }
        return out;
    }
}
