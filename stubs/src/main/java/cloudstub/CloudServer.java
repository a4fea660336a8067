package cloudstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the cloud server the app talks to (not the real service). It serves, on 127.0.0.1
 * only, the calls the app makes: the account server (AAS, {@code /tellin/*.do}, XML: password,
 * SMS-code and ticket login, SMS codes, the legacy SDK's password login, register, password reset
 * and change, token refresh, logout, temporary tickets, a TV's or PC's QR login confirmed on the phone; the picture code, devices, migrations and the client package in {@link Account}), the drive server
 * (OSE, {@code /richlifeApp/devapp/I*} and {@code /devapp/*}, XML whose root element names the
 * operation: list, create folder, rename, move, copy, delete, batch tasks, recycle bin, file info,
 * disk size, search, share links, upload in one piece or in parts with resume, download with
 * Range, safe box password (its status, the old one checked, set, log in) and folders, personal albums
 * (user tags) and their photos, the album's collect range and timeline, member rights and AI-album VIP, zip archives opened online,
 * recent changes, folders shared with other users, login records, the privacy agreement, server
 * settings, SMS backed up through {@code /richlifeApp/extIntf/IMessage}), calendars over CalDAV
 * ({@code /richlifeApp/cal/dav/*}, {@link CalDav}), the
 * upload and download URLs it hands out ({@code /up/*}, {@code /dl/*}), the network probe
 * ({@code /ping}), feedback forms and their attachments ({@code /marketPlat/*.action}), groups and
 * benefits ({@code /isbo/openApi/*}, JSON), family clouds and albums ({@code /andAlbum/openApi/*},
 * JSON), PDF tools: quota, purchase and conversion ({@code /wps/*}, JSON), orders and rights
 * ({@code /cloudSEE/openApi/*}, XML) and marketing ({@code /mcmm/api/*}: adverts, push messages and
 * missions only as a test set them).
 * It keeps users, folders, files, links, groups and albums in memory and answers from what it was
 * sent: a folder made shows in the list, a file uploaded can be listed and downloaded again, a
 * wrong password, SMS code or token is refused. Membership, benefits, purchases and the PDF quota
 * answer "not a member, unpaid" unless a test's own call sets them ({@link #setMember},
 * {@link #grantBenefit}, {@link #setPdfQuota}); payment itself is not served (orders stay unpaid).
 * The login reply is plain XML (the client passes a reply it cannot decrypt through unchanged).
 *
 * <p>How a test starts it and points the client at it:
 * <pre>
 *   CloudServer server = CloudServer.start(0);           // any free port on 127.0.0.1
 *   server.addUser("13800000000", "secret1");
 *   // the AAS and OSE addresses (the app's own switch; it adds the trailing "/"):
 *   EnvManager.setEnvAddr(server.getHost(), server.getHost(), server.getHost(), server.getHost());
 *   //   or McsConfig.setString("addr_aas_https", server.getUrl()) and "addr_aas", "addr_rif", "addr_rif_https" alike;
 *   //   or before start-up, SharedPreferences "mcs_server_cfg_hidden": aas_url_http(s), ose_url(_https) = server.getHost()
 *   // the family album key, which the login reply does not carry:
 *   McsConfig.setString("psbo_Url", server.getUrl("andAlbum/openApi/"));
 *   McsConfig.setString("csbo_Url", server.getUrl());            // the PDF tools, likewise
 *   MCloudApis.removeAllApi();                          // Retrofit instances are cached
 *   McsClient.refreshAasClient(); ...                   // the older layer's clients likewise (McsClient.refresh*Client)
 *   // after login, the reply's serverinfo points addr_rif(_https), addr_isbo, addr_charge,
 *   // MB_HTTPS_URL, Info_marketurl and NET_SNIFFER_URL here too
 *   ...
 *   server.stop();
 * </pre>
 * SMS codes "sent" by {@code getDyncPasswd.do} are read back with {@link #lastSmsCode}. Start
 * command: {@code java -cp target/classes:<gson jar> cloudstub.CloudServer [port] [account password]...}
 * (prints the address).
 */
public class CloudServer {

    public static final String ROOT_ID = "00019700101000000001";
    /** Storage granted to every user, in bytes (not a member). */
    static final long QUOTA = 10L * 1024 * 1024 * 1024;

    final HttpServer http;
    final Map<String, User> users = new ConcurrentHashMap<>();
    final Map<String, String> tokens = new ConcurrentHashMap<>();      // token -> account
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();    // msisdn -> code
    final Map<String, String> smsRandoms = new ConcurrentHashMap<>();  // msisdn -> the random its last code was asked with
    final Map<String, String> tickets = new ConcurrentHashMap<>();     // ticket -> account
    final Map<String, Upload> uploads = new ConcurrentHashMap<>();     // task id -> upload
    final Map<String, Item> downloads = new ConcurrentHashMap<>();     // key -> file
    final Map<String, String> config = new java.util.concurrent.ConcurrentSkipListMap<>();   // server settings handed to clients
    final Map<String, String[]> qrLogins = new ConcurrentHashMap<>();   // TV/PC QR session id -> {account, state}
    final SecureRandom random = new SecureRandom();
    final AtomicLong ids = new AtomicLong(1000);
    final Drive drive = new Drive(this);
    final Services services = new Services(this);
    final Account account = new Account(this);
    public final CalDav calDav = new CalDav(this);

    /** One account with its drive. */
    static class User {
        final String account;
        String password;                                   // null once only its digest is known
        String passSha;                                    // hex SHA-256 of the password, the form the legacy layer sends
        String userId;
        String safeBoxPwd;
        int memberLevel;                                   // 0: not a member
        final Map<String, String> benefits = new ConcurrentHashMap<>();   // benefit number -> its value
        int pdfQuota;
        final Map<String, Item> items = new ConcurrentHashMap<>();
        final Map<String, Object> extra = new ConcurrentHashMap<>();
        final List<String[]> logins = new java.util.concurrent.CopyOnWriteArrayList<>();   // {time, login type, client type, IP, brand, model, system}

        User(String account, String password) {
            this.account = account;
            this.password = password;
        }
    }

    /** A folder or a file. */
    static class Item {
        String id, name, parent, created, updated, digest, owner, desc;   // owner: the account that uploaded or copied it; desc: a family photo's description
        boolean dir, inBin, safeBox;
        byte[] data;
        long size;
    }

    /** A file being uploaded: whole (offsets) or in numbered parts. */
    static class Upload {
        String id, account, parent, name, digest, contentId, replaceId;
        long size;
        boolean safeBox;
        Map<String, Item> into;                                  // a family cloud's files, or null: the user's drive
        final Map<Long, byte[]> chunks = new TreeMap<>();       // by offset
        final Map<Integer, byte[]> parts = new TreeMap<>();     // by part number

        /** The bytes received so far without a gap from offset 0 (later chunks overwrite earlier ones). */
        synchronized byte[] received() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<Long, byte[]> c : chunks.entrySet()) {
                if (c.getKey() > out.size()) {
                    break;
                }
                byte[] have = out.toByteArray();
                out.reset();
                out.write(have, 0, c.getKey().intValue());
                out.write(c.getValue(), 0, c.getValue().length);
                if (have.length > out.size()) {
                    out.write(have, out.size(), have.length - out.size());
                }
            }
            return out.toByteArray();
        }
    }

    /** A refusal carried back as a result code. */
    static class Fail extends RuntimeException {
        final String code;
        final String body;

        Fail(String code, String desc) {
            this(code, desc, "");
        }

        Fail(String code, String desc, String body) {
            super(desc);
            this.code = code;
            this.body = body;
        }
    }

    public CloudServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "cloudstub");
            t.setDaemon(true);
            return t;
        }));
    }

    public static CloudServer start(int port) throws IOException {
        CloudServer s = new CloudServer(port);
        s.http.start();
        return s;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The address without a trailing slash, e.g. http://127.0.0.1:41234 (for settings that add one). */
    public String getHost() {
        return "http://127.0.0.1:" + getPort();
    }

    /** Base address with a trailing slash, e.g. http://127.0.0.1:41234/ */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public String getUrl(String path) {
        return getUrl() + path;
    }

    public void stop() {
        http.stop(0);
    }

    public void addUser(String account, String password) {
        User u = new User(account, password);
        u.passSha = password == null ? null : hex("SHA-256", password);
        u.userId = String.valueOf(ids.incrementAndGet());
        Item root = new Item();
        root.id = ROOT_ID;
        root.name = "root";
        root.dir = true;
        root.created = root.updated = now();
        u.items.put(ROOT_ID, root);
        users.put(account, u);
    }

    /** The last SMS code sent to this number by getDyncPasswd, or null. */
    public String lastSmsCode(String msisdn) {
        return smsCodes.get(msisdn);
    }

    /** Test call: make the account a member of this level (0 = not a member). */
    public void setMember(String account, int level) {
        user(account).memberLevel = level;
    }

    /** Test call: the account has bought or been given this benefit. */
    public void grantBenefit(String account, String benefitId) {
        grantBenefit(account, benefitId, "1");
    }

    /** Test call: the account holds this benefit with this value (a limit, or a list such as "zip,rar"). */
    public void grantBenefit(String account, String benefitId, String value) {
        user(account).benefits.put(benefitId, value);
    }

    final Discovery discovery = new Discovery();

    /** Test call: a column of the discovery tab (type "2": the native channel page, else a web page at linkUrl). */
    public void addDiscoveryColumn(String id, String title, String type, String linkUrl) {
        discovery.columns.add(map("id", id, "title", title, "type", type, "sort", String.valueOf(discovery.columns.size() + 1), "linkUrl", linkUrl));
    }

    /** Test call: a section of the discovery tab's recommend column (its sectionType; each ad "title|imgUrl|linkUrl", a web page). */
    public void addDiscoverySection(int sectionType, String title, String... ads) {
        String[] s = new String[ads.length + 2];
        s[0] = String.valueOf(sectionType);
        s[1] = title;
        System.arraycopy(ads, 0, s, 2, ads.length);
        discovery.sections.add(s);
    }

    /** Test call: a hot search keyword of the discovery search. */
    public void addHotKeyword(String keyword) {
        discovery.hotKeywords.add(keyword);
    }

    /** Test call: a server setting the clients load at start (getCommConfig). */
    public void setConfig(String key, String value) {
        config.put(key, value);
    }

    /** Test call: the orders the account has made (each with orderID, status "0" unpaid, totalAmount). */
    public List<Map<String, Object>> orders(String account) {
        return services.orders(account);
    }

    /** What became of a TV or PC QR login session: "scanned:", "confirmed:" or "cancelled:" and the account, or null. */
    public String qrLogin(String sessionId) {
        String[] s = qrLogins.get(sessionId);
        return s == null ? null : s[1] + ":" + s[0];
    }

    /** Test call: a profile value or switch the account set (setUserExternInfoV5), e.g. "nickName"; null if never set. */
    public String userExtInfo(String account, String name) {
        return (String) user(account).extra.get("ext:" + name);
    }

    /** Test call: the bytes of the attachment the account's last feedback form names (by fileId), or null. */
    @SuppressWarnings("unchecked")
    public byte[] feedbackAttachment(String account) {
        Map<String, String> form = (Map<String, String>) user(account).extra.get("feedback");
        Map<String, Item> files = (Map<String, Item>) user(account).extra.get("feedbackFiles");
        Item it = form == null || files == null ? null : files.get(String.valueOf(form.get("fileId")));
        return it == null ? null : it.data;
    }

    /** Test call: another device of the account asks to be let in; returns the request's id. */
    public String requestDeviceAuth(String account, String deviceId, String model) {
        Map<String, String> a = new java.util.concurrent.ConcurrentHashMap<>();
        a.put("id", "A" + ids.incrementAndGet());
        a.put("deviceID", deviceId);
        a.put("model", model);
        deviceAuths(user(account)).add(a);
        return a.get("id");
    }

    /** Test call: the owner's answer to a device authorisation request (the authResult sent), or null while none. */
    public String deviceAuthAnswer(String account, String requestId) {
        for (Map<String, String> a : deviceAuths(user(account))) {
            if (a.get("id").equals(requestId)) {
                return a.get("answer");
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    List<Map<String, String>> deviceAuths(User u) {
        return (List<Map<String, String>>) u.extra.computeIfAbsent("deviceAuth", k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    /** Test call: the account has bought this storage product (listed by qrySubDiskSvc); diskVolume in MB, price in fen. */
    @SuppressWarnings("unchecked")
    public void addSubscription(String account, String productId, String serviceName, long diskVolume, String price) {
        ((List<Map<String, Object>>) user(account).extra.computeIfAbsent("subscriptions", k -> new java.util.concurrent.CopyOnWriteArrayList<>()))
                .add(map("id", "S" + ids.incrementAndGet(), "productId", productId, "serviceName", serviceName,
                        "diskVolume", diskVolume, "price", price, "date", now()));
    }

    /** Test call: the public accounts the account follows (crtSubPubAcc). */
    @SuppressWarnings("unchecked")
    public java.util.Set<String> pubAccounts(String account) {
        return (java.util.Set<String>) user(account).extra.getOrDefault("pubAccounts", java.util.Collections.emptySet());
    }

    /** Test call: a file put in the account's drive folder, as a finished upload leaves it; returns its content id. */
    public String addFile(String account, String parentId, String name, byte[] data) {
        drive.get(user(account), parentId);   // as an upload asks for its folder (a fixed one is made on first use)
        Upload up = newUpload(account, parentId, name, data.length, null, false);
        finish(up, data);
        return up.contentId;
    }

    /** Test call: a folder made in the account's drive folder; returns its id. */
    public String addFolder(String account, String parentId, String name) {
        Item it = new Item();
        it.id = drive.newId(user(account));
        it.dir = true;
        it.parent = parentId;
        it.name = name;
        it.created = it.updated = now();
        user(account).items.put(it.id, it);
        return it.id;
    }

    /** Test call: the account made a family of this name (createFamilyCloud); returns its id. */
    public String addFamily(String account, String name) {
        return services.addFamily(account, name);
    }

    /** Test call: the account takes the group owner's invitation (confirmAddMemberV2); with the group's join check on, it waits for the owner. */
    public void joinGroup(String account, String groupId) throws Exception {
        services.joinGroup(account, groupId);
    }

    /** Test call: a member of the family invites this number into it (addCloudMember); returns the message id. */
    public String inviteToFamily(String inviter, String cloudId, String invitee) {
        return services.inviteToFamily(inviter, cloudId, invitee);
    }

    /** Test call: the recognition engine found this person ("face"), thing ("things") or place ("place", title "country/province/city") in these photos; returns the cluster's id. */
    public String addCluster(String account, String kind, String title, String... contentIds) {
        return DriveMore.addCluster(this, user(account), kind, title, contentIds);
    }

    /** Test call: what the account shared with other users (inviteShare), as "sharee:name". */
    public List<String> sharesBy(String account) {
        return drive.sharesBy(account);
    }

    /** Test call: the account makes a share link to one of his files or folders, with this extraction code or none; returns the link id. */
    public String addLink(String account, String itemId, String passwd) {
        return drive.addLink(user(account), itemId, passwd);
    }

    /** Test call: the ids of the share links the account has, in the order made. */
    public List<String> links(String account) {
        return drive.linksOf(account);
    }

    /** The picture code last drawn for the account by verfycode.do (what the user reads off the picture), or null. */
    public String pictureCode(String account) {
        return this.account.pictureCode(account);
    }

    /** Test call: a client package, offered by checkVersion to clients of an older version. */
    public void publishClient(String version, byte[] apk) {
        account.publishClient(version, apk);
    }

    /** Test call: a public account whose content is the owner's folder; with a productId it is paid (its files once bought). */
    public void addPubAccount(String id, String name, String owner, String folderId, String productId, String price) {
        account.addPubAccount(id, name, owner, folderId, productId, price);
    }

    /** Test call: a push message for the account (getPushMsg lists it until rptClickMsg reports it clicked). */
    public void addPushMessage(String account, String id, String title, String content, String url) {
        this.account.addPushMessage(account, id, title, content, url);
    }

    /** Test call: a free mission for the account, done at most maxTimes (rptMission counts them). */
    public void addMission(String account, String id, String name, int maxTimes, int freeSpace) {
        this.account.addMission(account, id, name, maxTimes, freeSpace);
    }

    /** Test call: PDF conversions left for the account. */
    public void setPdfQuota(String account, int left) {
        user(account).pdfQuota = left;
    }

    /** Test call: the contents of the account's files in this folder, or in any if null (not in the recycle bin), by name. */
    public Map<String, byte[]> files(String account, String folderId) {
        Map<String, byte[]> out = new TreeMap<>();
        for (Item it : user(account).items.values()) {
            if (!it.dir && !it.inBin && (folderId == null || folderId.equals(it.parent))) {
                out.put(it.name, it.data);
            }
        }
        return out;
    }

    /** The account a ticket (generateTicket, gettmpticket, querySpecToken) was made for, or null. */
    public String accountOfTicket(String ticket) {
        return ticket == null ? null : tickets.get(ticket);
    }

    /** Test call: the messages the account backed up, each as "sender|receiver|time|text". */
    @SuppressWarnings("unchecked")
    public java.util.Set<String> messages(String account) {
        Object kept = user(account).extra.get("messages");
        return kept == null ? java.util.Collections.<String>emptySet() : ((Map<String, String>) kept).keySet();
    }

    User user(String account) {
        User u = account == null ? null : users.get(account);
        if (u == null) {
            throw new Fail("9000", "no such user");
        }
        return u;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            java.net.URI uri = ex.getRequestURI();
            String path = uri.getPath();
            byte[] body = readAll(ex.getRequestBody());
            byte[] picture = path.equals("/tellin/verfycode.do") ? account.picture(parse(body)) : null;
            if (picture != null) {
                reply(ex, 200, "image/png", picture);
            } else if (path.startsWith("/tellin/")) {
                reply(ex, 200, "text/xml;charset=UTF-8", aas(ex, path.substring(path.lastIndexOf('/') + 1), body));
            } else if (path.startsWith("/richlifeApp/devapp/") || path.startsWith("/devapp/") || path.startsWith("/richlifeApp/extIntf/")) {
                reply(ex, 200, "text/xml;charset=UTF-8", ose(ex, body));
            } else if (path.startsWith("/up/")) {
                reply(ex, 200, "text/xml;charset=UTF-8", upload(ex, path.substring(4), body));
            } else if (path.startsWith("/dl/")) {
                download(ex, path.substring(4));
            } else if (path.equals("/marketPlat/feedback.action")) {   // a feedback form, kept with the user its token names
                Map<String, String> form = query(new String(body, StandardCharsets.UTF_8));
                String account = tokens.get(String.valueOf(form.get("token")));
                if (account != null) {
                    user(account).extra.put("feedback", form);
                }
                reply(ex, 200, "text/xml;charset=UTF-8", "<result>" + tag("code", account == null ? "9000" : "0") + "</result>");
            } else if (path.equals("/marketPlat/outerFeedbackFileUpload.action")) {   // a feedback attachment: an upload task kept with the user, not in the drive
                Map<String, String> form = query(uri.getRawQuery());
                form.putAll(query(new String(body, StandardCharsets.UTF_8)));
                String account = tokens.get(String.valueOf(form.get("token")));
                String out = tag("code", account == null ? "9000" : "0");
                if (account != null) {
                    Upload up = newUpload(account, "feedback", form.get("fileName"), Long.parseLong(first(form.get("fileSize"), "0")), null, false);
                    up.into = new ConcurrentHashMap<>();
                    user(account).extra.put("feedbackFiles", up.into);
                    out += "<result>" + tags("url", getUrl("up/" + up.id), "fileId", up.contentId, "taskId", up.id) + "</result>";
                }
                reply(ex, 200, "text/xml;charset=UTF-8", "<root>" + out + "</root>");
            } else if (path.startsWith("/richlifeApp/cal/dav/")) {
                calDav.handle(ex, path, body);
            } else if (path.equals("/ping")) {
                reply(ex, 200, "text/plain", "Mcloud-Mcs");
            } else {
                String out = services.handle(ex, path, body);
                if (out == null) {
                    reply(ex, 404, "text/plain", "not found");
                } else {
                    reply(ex, 200, out.startsWith("<") ? "text/xml;charset=UTF-8" : "application/json;charset=UTF-8", out);
                }
            }
        } catch (Exception e) {
            reply(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        reply(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void reply(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(data);
            }
        }
    }

    /** Account named by "Authorization: Basic base64(mobile|ph5:account:token)", checked. */
    String authorized(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String[] p = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 3);
            if (p.length == 3 && p[1].equals(tokens.get(p[2]))) {
                return p[1];
            }
        }
        throw new Fail("9000", "token invalid");
    }

    // ---------------------------------------------------------------- AAS

    private String aas(HttpExchange ex, String op, byte[] body) throws Exception {
        Element r = parse(body);
        try {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><return>0</return>" + aasOp(ex, op, r) + "</root>";
        } catch (Fail f) {
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><return>" + f.code + "</return><desc>"
                    + esc(f.getMessage()) + "</desc>" + f.body + "</root>";
        }
    }

    private String aasOp(HttpExchange ex, String op, Element r) throws Exception {
        String msisdn = first(text(r, "msisdn"), text(r, "account"));
        switch (op) {
            case "login.do":   // the legacy SDK's password login (AuthLogin): secinfo = SHA-256(user + SHA-256(password) + random)
            case "thirdlogin.do": {
                User u = users.get(first(msisdn, first(text(r, "user"), "")));
                String pintype = text(r, "pintype");
                String pwd = text(r, "dycpwd");
                boolean ok;
                if (u == null || (first(text(r, "verfycode"), null) != null && !account.pictureOk(msisdn, text(r, "verfycode")))) {
                    ok = false;
                } else if (op.equals("login.do")) {
                    ok = "0".equals(pintype) && u.passSha != null && hex("SHA-256", u.account + u.passSha + text(r, "random")).equalsIgnoreCase(String.valueOf(text(r, "secinfo")));
                } else if ("9".equals(pintype)) {   // account + password: secinfo = SHA-1 of "fetion.com.cn:" + password
                    ok = u.password != null && hex("SHA-1", "fetion.com.cn:" + u.password).equalsIgnoreCase(String.valueOf(text(r, "secinfo")));
                } else if ("8".equals(pintype) || "20".equals(pintype)) {   // SMS code, used once
                    ok = pwd != null && pwd.equals(smsCodes.get(msisdn)) && smsCodes.remove(msisdn) != null;
                } else if ("17".equals(pintype)) {  // ticket
                    ok = pwd != null && msisdn.equals(tickets.remove(pwd));
                    if (ok) {
                        account.ticketUsed(pwd, text(r, "clienttype"));
                    }
                } else {
                    ok = false;
                }
                if (!ok) {
                    throw new Fail("200059505", "account or password wrong");
                }
                String[] dev = (first(ex.getRequestHeaders().getFirst("x-DeviceInfo"), "") + "|||||||||").split("\\|", -1);   // net|ip|access|version|brand|model|id|mac|os|...
                u.logins.add(new String[]{now(), pintype.matches("0|9") ? "3" : pintype.matches("8|20") ? "2" : pintype,   // as the record names them: 3 password, 2 SMS
                        text(r, "clienttype"), text(r, "requestip"), dev[4], dev[5], dev[8]});
                account.loggedIn(u, ex.getRequestHeaders().getFirst("x-DeviceInfo"));
                String token = newToken(u.account);
                String base = getUrl();
                return tag("account", u.account) + tag("user", u.account) + tag("authToken", token) + tag("token", token)
                        + tag("userid", u.userId) + tag("loginid", String.valueOf(ids.incrementAndGet()))
                        + tag("deviceid", "dev" + u.userId) + tag("expiretime", "86400") + tag("atExpiretime", "86400")
                        + "<serverinfo>" + tag("rifurl", base + "richlifeApp") + tag("rifhttpsurl", base + "richlifeApp")
                        + tag("isboUrl", base) + tag("chargeUrl", base) + tag("marketurl", base) + tag("fburl", base)
                        + tag("mbhttpsurl", base + "isbo/openApi") + tag("cytxlurl", base) + tag("pingurl", base + "ping")
                        + tag("testTermConnectURL", base + "ping") + "</serverinfo>";
            }
            case "getDyncPasswd.do": {   // reqType 1 registers a new account: the number must have none yet
                if (!"1".equals(text(r, "reqType"))) {
                    user(msisdn);
                } else if (msisdn == null || users.containsKey(msisdn)) {
                    throw new Fail("200050438", "account exists already");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(msisdn, code);
                smsRandoms.put(msisdn, first(text(r, "random"), ""));
                return tag("mode", first(text(r, "mode"), "0"));
            }
            case "verifyDyncPasswd.do": {   // the code itself (pwd), or secinfo = MD5(random + account + code); with a pwd
                String pwd = text(r, "pwd"), code = smsCodes.get(msisdn), sec = text(r, "secinfo");   // reqType 1 registers, 2 or 6 resets the password
                if (code == null || !(sec == null ? code.equals(pwd) : hex("MD5", smsRandoms.get(msisdn) + msisdn + code).equalsIgnoreCase(sec))) {
                    throw new Fail("200059507", "sms code wrong");
                }
                if (sec != null && pwd != null && text(r, "reqType") != null) {
                    smsCodes.remove(msisdn);
                    if ("1".equals(text(r, "reqType"))) {
                        addUser(msisdn, null);
                    }
                    user(msisdn).password = null;   // the new password comes only as its digest
                    user(msisdn).passSha = pwd;
                }
                return tag("sessionID", newToken(msisdn)) + tag("remainTryTimes", "5");
            }
            case "pcmodifyPWD.do": {   // the old password's digest must match; then the new one's is kept
                User u = user(text(r, "user"));
                if (u.passSha == null || !u.passSha.equalsIgnoreCase(text(r, "oldpwd")) || first(text(r, "newpwd"), null) == null) {
                    throw new Fail("200059505", "old password wrong");
                }
                u.password = null;
                u.passSha = text(r, "newpwd");
                return "";
            }
            case "authTokenRefresh.do":
            case "gettmpticket.do":
            case "logout.do":
            case "querySpecToken.do":
            case "generateTicket.do": {   // the session token in the body, or else the Authorization header
                String token = text(r, "token");
                String account = token == null ? null : tokens.get(token);
                if (token == null && ex.getRequestHeaders().getFirst("Authorization") != null) {
                    account = authorized(ex);
                }
                if (account == null || (msisdn != null && !msisdn.equals(account))) {
                    throw new Fail("200059516", "token invalid");
                }
                if (op.equals("logout.do")) {
                    tokens.values().removeIf(account::equals);
                    return "";
                }
                if (op.equals("authTokenRefresh.do")) {
                    if (token != null) {
                        tokens.remove(token);
                    }
                    String t = newToken(account);
                    return tag("token", t) + tag("accessToken", t) + tag("expiretime", "86400");
                }
                String ticket = Long.toHexString(random.nextLong());
                tickets.put(ticket, account);
                return tag("tmpTicket", ticket) + tag("token", ticket) + tag("resultCode", op.equals("querySpecToken.do") ? "104000" : "0")   // the operator's SSO success code
                        + tag("UID", user(account).userId);
            }
            case "qrcodeRecord.do":   // a phone scanned the QR code a TV or PC shows for its session
            case "qrcodeAuth.do": {   // and confirms (actionType 1) or cancels (2) that session's login
                String account = authorized(ex);
                String sid = text(r, "sessionID");
                if (sid == null || sid.isEmpty() || (msisdn != null && !msisdn.equals(account))) {
                    throw new Fail("200059516", "session or account invalid");
                }
                String state = op.equals("qrcodeRecord.do") ? "scanned" : "1".equals(text(r, "actionType")) ? "confirmed" : "cancelled";
                qrLogins.put(sid, new String[]{account, state});
                return "";
            }
            case "getUserAuthDevInfo.do":   // this account's device authorisation requests (requestDeviceAuth)
                return "<getUserAuthDevInfoRes>" + tag("msisdn", msisdn) + array("userAuthInfoList", deviceAuths(user(msisdn)).stream()
                        .map(a -> "<userAuthInfo>" + tags("authRecordID", a.get("id"), "deviceID", a.get("deviceID"), "deviceModel", a.get("model"),
                                "authResult", a.get("answer") == null ? "0" : "0".equals(a.get("answer")) ? "1" : "2") + "</userAuthInfo>")
                        .collect(java.util.stream.Collectors.toList())) + "</getUserAuthDevInfoRes>";
            case "setUserAuthDevInfo.do": {   // the owner's answer to one request: authResult as sent
                for (Map<String, String> a : deviceAuths(user(msisdn))) {
                    if (a.get("id").equals(text(r, "authRecordID")) && a.get("answer") == null) {
                        a.put("answer", String.valueOf(text(r, "authResult")));
                        return "";
                    }
                }
                throw new Fail("200059530", "no such authorisation request");
            }
            default:
                return account.aas(op, r, msisdn);
        }
    }

    String newToken(String account) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, account);
        return t;
    }

    // ---------------------------------------------------------------- OSE

    private String ose(HttpExchange ex, byte[] body) throws Exception {
        Element r = parse(body);
        String code = "0", desc = "", out = "";
        try {
            out = drive.call(authorized(ex), r, ex);
        } catch (Fail f) {
            code = f.code;
            desc = f.getMessage();
            out = f.body;
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result resultCode=\"" + code + "\" desc=\"" + esc(desc) + "\">"
                + out + "</result>";
    }

    /** Starts an upload; returns it (the caller answers with its task id and URL). */
    Upload newUpload(String account, String parent, String name, long size, String digest, boolean safeBox) {
        Upload up = new Upload();
        up.id = "T" + ids.incrementAndGet();
        up.account = account;
        up.parent = parent;
        up.name = name;
        up.size = size;
        up.digest = digest;
        up.safeBox = safeBox;
        up.contentId = drive.newId(user(account));
        uploads.put(up.id, up);
        return up;
    }

    /** Bytes sent to the URL the upload request returned: whole (Range offsets) or one part. */
    private String upload(HttpExchange ex, String taskId, byte[] body) throws IOException {
        Upload up = uploads.get(taskId);
        String header = ex.getRequestHeaders().getFirst("UploadtaskID");
        if (up == null || (header != null && !header.equals(taskId))) {
            return "<result resultCode=\"9149\" desc=\"no such upload task\"/>";
        }
        String part = ex.getRequestHeaders().getFirst("partNumber");
        synchronized (up) {
            if (part != null && !part.isEmpty()) {
                up.parts.put(Integer.valueOf(part.trim()), body);
                return "<result resultCode=\"0\"><partNumber>" + part.trim() + "</partNumber><eTag>" + hex("MD5", body)
                        + "</eTag><isCompleted>0</isCompleted></result>";
            }
            String range = ex.getRequestHeaders().getFirst("Range");
            long start = 0;
            if (range != null && range.matches("(bytes=)?\\d+-.*")) {
                start = Long.parseLong(range.replace("bytes=", "").split("-")[0]);
            }
            up.chunks.put(start, body);   // whole file, a resumed rest, or one slice at its offset
            byte[] have = up.received();
            if (have.length < up.size) {
                return "<result resultCode=\"0\"><isCompleted>0</isCompleted></result>";
            }
            String code = finish(up, have);
            return "<result resultCode=\"" + code + "\"><isCompleted>1</isCompleted></result>";
        }
    }

    /** Stores the uploaded bytes as the file, if they match the size and digest announced. */
    String finish(Upload up, byte[] data) {
        if (data.length != up.size || (up.digest != null && !up.digest.isEmpty() && !hex("MD5", data).equalsIgnoreCase(up.digest))) {
            return "9148";
        }
        drive.store(user(up.account), up, data);   // into the drive, or the family cloud the upload was asked for
        uploads.remove(up.id);
        return "0";
    }

    private void download(HttpExchange ex, String key) throws IOException {
        Item it = downloads.get(key);
        if (it == null || it.dir || it.data == null) {
            reply(ex, 404, "text/plain", "no such file");
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        int start = 0;
        if (range != null && range.startsWith("bytes=")) {
            start = (int) Math.min(Long.parseLong(range.substring(6).split("-")[0]), it.data.length);
        }
        byte[] part = java.util.Arrays.copyOfRange(it.data, start, it.data.length);
        if (start > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (it.data.length - 1) + "/" + it.data.length);
        }
        reply(ex, start > 0 ? 206 : 200, "application/octet-stream", part);
    }

    String downloadUrl(Item it) {
        String key = Long.toHexString(random.nextLong());
        downloads.put(key, it);
        return getUrl("dl/" + key);
    }

    // ---------------------------------------------------------------- XML helpers

    static Element parse(byte[] body) throws Exception {
        if (body.length == 0) {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument().createElement("empty");
        }
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
    }

    /** Text of the first element of this name under r (any depth), or null. */
    static String text(Element r, String name) {
        org.w3c.dom.NodeList l = r.getElementsByTagName(name);
        return l.getLength() == 0 ? null : l.item(0).getTextContent().trim();
    }

    /** Texts of the child elements of the first element of this name (a list such as <catalogIDs><ID/>...). */
    static List<String> list(Element r, String name) {
        List<String> out = new ArrayList<>();
        org.w3c.dom.NodeList l = r.getElementsByTagName(name);
        if (l.getLength() > 0) {
            for (Node n = l.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && !n.getTextContent().trim().isEmpty()) {
                    out.add(n.getTextContent().trim());
                }
            }
        }
        return out;
    }

    static int num(Element r, String name, int def) {
        String s = text(r, name);
        try {
            return s == null || s.isEmpty() ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    static String tag(String name, Object value) {
        return value == null ? "" : "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
    }

    /** Writes each name/value pair as an element. */
    static String tags(Object... nameValues) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            sb.append(tag((String) nameValues[i], nameValues[i + 1]));
        }
        return sb.toString();
    }

    /** An array element: <name length="n">items</name>. */
    static String array(String name, List<String> items) {
        return "<" + name + " length=\"" + items.size() + "\">" + String.join("", items) + "</" + name + ">";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    static String hex(String algorithm, String s) {
        return hex(algorithm, s.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(String algorithm, byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> query(String q) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (q != null) {
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return m;
    }

    /** Start command: [port] [account password]... ; prints the base address and serves until killed. */
    public static void main(String[] args) throws IOException {
        CloudServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        for (int i = 1; i + 1 < args.length; i += 2) {
            s.addUser(args[i], args[i + 1]);
        }
        System.out.println("cloud stand-in at " + s.getUrl());
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
