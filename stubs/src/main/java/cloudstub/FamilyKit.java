package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the cloud server stand-in ({@link CloudServer}): the family album kit's own calls on
 * {@code /andAlbum/openApi/*} beside the families and albums of {@link Services}: family members (each one's TV showing the
 * family or not) and their limit, invitations and the scan to join, the family search, copies and copy batch tasks (into an album from another album or
 * from the personal drive, and from a family into the drive), files deleted, download and play URLs, photos renamed and described, shares, likes and comments (their
 * text reviewed first), the home's recent photos, family folders (made, renamed) and catalog infos, the personal drive's folders and songs to copy
 * from, the activity feed, whether a family's AI albums are on and the kit's own SMS-code and password sign-in. Each answers from what the
 * server stores; the feed is read from the albums' contents. The AI albums need a picture engine,
 * which this server has not: it knows no people, places or categories.
 */
final class FamilyKit {

    static final int MEMBERS = 10;   // the most members a family holds

    private final CloudServer s;
    private final Map<String, Services.Space> clouds;
    private final Map<String, String> nicknames = new LinkedHashMap<>();   // cloud id + " " + account -> nickname there
    private final Map<String, String> offTv = new LinkedHashMap<>();   // cloud id + " " + account -> "1" when the family is hidden on that member's TV
    private final Map<String, Map<String, Object>> invitations = new LinkedHashMap<>();   // code -> invitation
    private final Map<String, Map<String, Object>> shares = new LinkedHashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> votes = new LinkedHashMap<>();   // content id -> account -> vote
    private final Map<String, List<Map<String, Object>>> comments = new LinkedHashMap<>();   // content id -> comments
    private final Map<String, String> music = new LinkedHashMap<>();   // cloud id -> the id of the family's music folder

    private FamilyKit(CloudServer s, Map<String, Services.Space> clouds) {
        this.s = s;
        this.clouds = clouds;
    }

    /** Adds the kit's calls to the psbo table; batch tasks other than deletes are done here, deletes as before. */
    static FamilyKit serve(CloudServer s, Map<String, Services.Op> psbo, Map<String, Services.Space> clouds) {
        FamilyKit k = new FamilyKit(s, clouds);
        // ---- the kit's own sign-in: an SMS code (read back with CloudServer.lastSmsCode), then commonLogin with it
        // (pintype 5 or 13) or with the password (pintype 9: SHA-1 of "fetion.com.cn:" + password); the login
        // information comes as plain XML
        psbo.put("getDyncPasswd", (u, r) -> {
            s.smsCodes.put(u.account, String.format("%06d", s.random.nextInt(1000000)));
            return ok("mode", CloudServer.first(str(r, "mode"), "0"), "remainGetTimes", 5);
        });
        psbo.put("commonLogin", (u, r) -> {
            String pin = str(r, "pintype"), pwd = str(r, "dycpwd");
            boolean ok = "9".equals(pin) ? u.password != null && CloudServer.hex("SHA-1", "fetion.com.cn:" + u.password).equalsIgnoreCase(String.valueOf(pwd))
                    : pwd != null && pwd.equals(s.smsCodes.get(u.account)) && s.smsCodes.remove(u.account) != null;
            if (!ok) {
                throw new CloudServer.Fail("1809010034", "code or password wrong");
            }
            String token = s.newToken(u.account);
            return ok("loginInfo", "<root>" + CloudServer.tags("return", 0, "account", u.account, "authToken", token, "token", token,
                    "userid", u.userId, "userType", 1, "loginid", s.ids.incrementAndGet(), "expiretime", 86400) + "</root>");
        });
        // ---- members
        psbo.put("queryCloudMemberV3", (u, r) -> {   // the members, and my own row (cloudMember)
            Services.Space c = k.member(u, str(r, "cloudID"));
            List<Object> list = new ArrayList<>();
            Object me = null;
            for (String m : c.members) {
                list.add(CloudServer.map("cloudID", c.id, "nickname", m, "cloudNickName", k.nicknames.get(c.id + " " + m),
                        "createTime", c.created, "commonAccountInfo", account(m), "hiddenOnTV", k.offTv.getOrDefault(c.id + " " + m, "0")));
                me = m.equals(u.account) ? list.get(list.size() - 1) : me;
            }
            return ok("cloudMemberList", list, "totalCount", list.size(), "cloudMember", me);
        });
        psbo.put("hideFamilyCloudOnTV", (u, r) -> {   // the family hidden on my TV (hiddenOnTV 1) or shown there (0)
            Services.Space c = k.member(u, str(r, "cloudID"));
            k.offTv.put(c.id + " " + u.account, "1".equals(str(r, "hiddenOnTV")) ? "1" : "0");
            return ok();
        });
        psbo.put("qryClusterVIP", (u, r) -> {   // the family's AI albums: on once its creator turned them on (addClusterVIP)
            String on = s.user(k.member(u, str(r, "cloudID")).owner).benefits.containsKey("clusterVIP") ? "1" : "0";
            return ok("vipInfo", CloudServer.map("faceDatection", on, "thingsClassification", on));
        });
        psbo.put("modifyCloudMember", (u, r) -> {   // my nickname in the family
            Services.Space c = k.member(u, str(r, "cloudID"));
            if (str(r, "cloudNickName") != null) {
                k.nicknames.put(c.id + " " + u.account, str(r, "cloudNickName"));
            }
            return ok();
        });
        psbo.put("deleteCloudMember", (u, r) -> {
            Services.Space c = k.member(u, str(r, "cloudID"));
            if (!c.owner.equals(u.account)) {
                throw new CloudServer.Fail("1909011504", "only the creator may do this");
            }
            for (JsonElement e : arr(r, "memberAccountInfo")) {
                String who = str(e.getAsJsonObject(), "account");
                if (!c.owner.equals(who)) {
                    c.members.remove(who);
                }
            }
            return ok();
        });
        psbo.put("queryMemberRelation", (u, r) -> {   // 1 a member, -1 not (yet) one
            Services.Space c = k.clouds.get(String.valueOf(str(r, "cloudID")));
            return ok("relation", c != null && c.members.contains(u.account) ? 1 : -1);
        });
        // ---- invitations: a link (and its QR code) that any account may open and accept
        psbo.put("inviteFamilyMember", (u, r) -> {
            Services.Space c = k.member(u, str(r, "cloudID"));
            String code = "I" + s.ids.incrementAndGet();
            k.invitations.put(code, CloudServer.map("msgID", code, "cloudID", c.id, "invitater", account(u.account),
                    "nickname", u.account, "createTime", CloudServer.now(), "channelType", str(r, "channelType")));
            return ok("invitationCode", code, "validePeriod", "604800",
                    "invitationURL", s.getUrl("w/#/invitation?msgId=" + code + "&source=1&validePeriod=604800"));
        });
        psbo.put("wechatInvitation", psbo.get("inviteFamilyMember"));   // the link the WeChat and moments entries share
        psbo.put("queryPhotoMemberCntLimit", (u, r) -> ok("maxNum", MEMBERS));   // asked by each invite entry before it opens
        // ---- invitations by number: each account named gets a message in its invitations tab, which it accepts
        // (actionType 1) or declines (2) once; an account already in the family gets none
        psbo.put("addCloudMember", (u, r) -> {
            Services.Space c = k.member(u, str(r, "cloudID"));
            for (JsonElement e : arr(r, "memberAccountList")) {
                k.invite(c, u.account, str(e.getAsJsonObject(), "account"));
            }
            return ok();
        });
        psbo.put("queryInvitationMsg", (u, r) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> inv : k.invitations.values()) {
                if (u.account.equals(inv.get("invitedAccount")) && k.clouds.containsKey((String) inv.get("cloudID"))) {
                    inv.put("isAccepted", "1".equals(inv.get("answer")));
                    list.add(0, k.invitation((String) inv.get("msgID")));
                }
            }
            return ok("invitationMsgList", list, "totalCount", list.size());
        });
        psbo.put("dealRequestMsg", (u, r) -> {
            Map<String, Object> inv = k.invitations.get(String.valueOf(str(r, "msgID")));
            if (inv == null || !u.account.equals(inv.get("invitedAccount")) || inv.containsKey("answer")) {
                throw new CloudServer.Fail("1809111400", "no such invitation, or answered: " + str(r, "msgID"));
            }
            Services.Space c = k.clouds.get((String) k.invitation(str(r, "msgID")).get("cloudID"));
            if ("1".equals(str(r, "actionType")) && c.members.contains(u.account)) {
                throw new CloudServer.Fail("1809010126", "already a member");
            }
            inv.put("answer", str(r, "actionType"));
            if ("1".equals(str(r, "actionType"))) {
                c.members.add(u.account);
            }
            return ok();
        });
        psbo.put("queryInvitationMsgInfoV2", (u, r) -> ok("invitationMsg", k.invitation(str(r, "msgID"))));
        psbo.put("confirmInvitation", (u, r) -> {
            Services.Space c = k.clouds.get((String) k.invitation(str(r, "invitationCode")).get("cloudID"));
            if (!c.members.contains(u.account)) {
                c.members.add(u.account);
            }
            return ok();
        });
        // ---- copy batch tasks: type 1 copies contents into an album or folder of a family (from a family,
        // sourceType 1, or from the personal drive, sourceType 3; the family's root of files is its id), or with
        // destType 3 from a family into a folder of my drive; done at once
        Services.Op delete = psbo.get("createBatchOprTaskV2");
        psbo.put("createBatchOprTaskV2", (u, r) -> {
            if (!"1".equals(str(r, "taskType"))) {
                return delete.run(u, r);
            }
            boolean toDrive = "3".equals(str(r, "destType"));   // into a folder of my personal drive
            Services.Space dest = toDrive ? null : k.member(u, str(r, "destCloudID"));
            Map<String, CloudServer.Item> to = toDrive ? u.items : dest.items;
            String into = last(CloudServer.first(str(r, "destPath"), str(r, "path")));
            if (into == null || (toDrive || !into.equals(dest.id) && !dest.albums.containsKey(into)) && (to.get(into) == null || !to.get(into).dir)) {
                throw new CloudServer.Fail(toDrive ? "1809011510" : "1809012302", "no such album or folder: " + into);
            }
            Map<String, CloudServer.Item> from = "3".equals(str(r, "sourceType")) ? u.items : k.member(u, str(r, "sourceCloudID")).items;
            return ok("taskID", s.services.batch(1, k.copy(u, from, arr(r, "contentList"), to, into), new ArrayList<>()));
        });
        // ---- a photo put into another album (or folder) of a family at once, as the player's "add to album" does
        psbo.put("copyContents", (u, r) -> {
            Services.Space dest = k.member(u, str(r, "destCloudID"));
            String into = last(str(r, "destCatalogID"));
            if (into == null || !into.equals(dest.id) && !dest.albums.containsKey(into) && (dest.items.get(into) == null || !dest.items.get(into).dir)) {
                throw new CloudServer.Fail("1809012302", "no such album or folder: " + into);
            }
            return ok("contentList", k.copy(u, k.member(u, str(r, "sourceCloudID")).items, arr(r, "contentList"), dest.items, into));
        });
        // ---- copies between the personal drive and a family, done at once: family files into a folder of my
        // drive (the app's "save to my cloud"), drive files into a family's album or folder
        psbo.put("copyContentsToMCS", (u, r) -> {
            Map<String, CloudServer.Item> from = k.member(u, str(r, "cloudID")).items;
            String into = CloudServer.first(last(str(r, "destPath")), CloudServer.ROOT_ID);
            if (u.items.get(into) == null || !u.items.get(into).dir) {
                throw new CloudServer.Fail("9008", "no such folder: " + into);
            }
            return ok("contentList", k.copy(u, from, arr(r, "contentList"), u.items, into), "catalogList", new ArrayList<>());
        });
        psbo.put("copyContentsMCSV2", (u, r) -> {
            Services.Space dest = k.member(u, str(r, "destCloudID"));
            String into = last(str(r, "destPath"));
            if (into == null || !dest.albums.containsKey(into) && (dest.items.get(into) == null || !dest.items.get(into).dir)) {
                throw new CloudServer.Fail("1809012302", "no such album or folder: " + into);
            }
            return ok("contentList", k.copy(u, u.items, arr(r, "contentList"), dest.items, into), "catalogList", new ArrayList<>());
        });
        // ---- files of a family (an album's photos, the family files) deleted by id or id path, as the photo screen and the
        // previews delete one; each named is deleted, or failed when the family has no such file
        psbo.put("deleteContents", (u, r) -> {
            Services.Space c = k.member(u, str(r, "cloudID"));
            List<Object> deleted = new ArrayList<>(), failed = new ArrayList<>();
            for (JsonElement e : arr(r, "contentIDList")) {
                CloudServer.Item it = c.items.get(last(e.getAsString()));
                (it == null || it.dir ? failed : deleted).add(e.getAsString());
                if (it != null && !it.dir) {
                    c.items.remove(it.id);
                }
            }
            return ok("deleteContIDList", deleted, "failureContIDList", failed);
        });
        // ---- download, play and share
        psbo.put("getFileDownLoadURL", (u, r) -> ok("downloadURL", s.downloadUrl(k.content(u, r))));
        psbo.put("getFileWatchURLV2", (u, r) -> {
            CloudServer.Item it = k.content(u, r);
            String url = s.downloadUrl(it);
            return ok("cloudContent", CloudServer.map("contentID", it.id, "contentName", it.name, "contentType", Drive.type(it.name),
                    "contentSize", String.valueOf(it.size), "presentURL", url, "presentLURL", url, "presentHURL", url,
                    "modifier", it.owner, "contentDesc", it.desc));
        });
        // ---- a photo or file renamed (a name typed without the suffix keeps the file's) and its description (Desc) set
        psbo.put("modifyContentInfo", (u, r) -> {
            CloudServer.Item it = k.photo(u, str(r, "contentID"));
            String name = str(r, "contentName") == null ? "" : str(r, "contentName").trim(), suffix = Drive.suffix(it.name);
            if (name.isEmpty()) {
                throw new CloudServer.Fail("1809010001", "name missing");
            }
            it.name = suffix.isEmpty() || name.endsWith("." + suffix) ? name : name + "." + suffix;
            it.desc = str(r, "Desc") == null ? it.desc : str(r, "Desc");
            it.updated = CloudServer.now();
            return ok("updateContentInfoRes", CloudServer.map("contentName", it.name));
        });
        psbo.put("contentShare", (u, r) -> {
            Services.Space c = k.member(u, str(r, "cloudID"));
            for (JsonElement e : arr(r, "contIDList")) {
                if (!c.items.containsKey(e.getAsString())) {
                    throw new CloudServer.Fail("9008", "no such file: " + e.getAsString());
                }
            }
            String id = "S" + s.ids.incrementAndGet();
            k.shares.put(id, CloudServer.map("shareID", id, "cloudID", c.id, "catalogID", str(r, "catalogID"), "shareName", str(r, "shareName"),
                    "shareDesc", str(r, "shareDesc"), "shareType", str(r, "shareType"), "shareChannel", str(r, "shareChannel"),
                    "accountInfo", account(u.account), "createTime", CloudServer.now(), "visitCount", 0));
            return ok("shareID", id, "shareURL", s.getUrl("share/" + id), "expiredTime", "");
        });
        psbo.put("queryShareInfo", (u, r) -> {
            Map<String, Object> share = k.shares.get(String.valueOf(str(r, "shareID")));
            if (share == null) {
                throw new CloudServer.Fail("9008", "no such share: " + str(r, "shareID"));
            }
            return ok("shareInfo", share);
        });
        // ---- likes (actionID 1 likes, 2 takes it back; one per account) and comments (actionID 1 adds, 2 deletes commentID)
        psbo.put("votePhoto", (u, r) -> {
            String id = k.photo(u, str(r, "contentID")).id;
            Map<String, Map<String, Object>> votes = k.votes.computeIfAbsent(id, x -> new LinkedHashMap<>());
            if ("1".equals(str(r, "actionID"))) {
                votes.putIfAbsent(u.account, CloudServer.map("voteID", "V" + s.ids.incrementAndGet(), "userID", u.userId,
                        "nickName", u.account, "photoID", str(r, "photoID"), "contentID", id, "createTime", CloudServer.now()));
            } else {
                votes.remove(u.account);
            }
            return ok();
        });
        psbo.put("queryVoteSummary", (u, r) -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : arr(r, "contentIDs")) {
                list.add(CloudServer.map("contentID", e.getAsString(), "voteCount", k.votes.getOrDefault(e.getAsString(), new LinkedHashMap<>()).size()));
            }
            return ok("voteSummaries", list);
        });
        psbo.put("queryVoteDetail", (u, r) -> ok("voteDetails",
                new ArrayList<>(k.votes.getOrDefault(k.photo(u, str(r, "contentID")).id, new LinkedHashMap<>()).values())));
        psbo.put("commentPhoto", (u, r) -> {
            String id = k.photo(u, str(r, "contentID")).id;
            List<Map<String, Object>> comments = k.comments.computeIfAbsent(id, x -> new ArrayList<>());
            if ("1".equals(str(r, "actionID"))) {
                if (str(r, "comment") == null || str(r, "comment").trim().isEmpty()) {
                    throw new CloudServer.Fail("9471", "comment missing");
                }
                comments.add(CloudServer.map("commentID", "C" + s.ids.incrementAndGet(), "comment", str(r, "comment"), "contentID", id,
                        "photoID", str(r, "photoID"), "userID", u.userId, "nickName", u.account, "createTime", CloudServer.now(),
                        "commonAccountInfo", account(u.account)));
            } else if (!comments.removeIf(c -> c.get("commentID").equals(str(r, "commentID")) && c.get("nickName").equals(u.account))) {
                throw new CloudServer.Fail("9008", "no such comment of yours: " + str(r, "commentID"));
            }
            return ok();
        });
        psbo.put("contentReview", (u, r) -> {   // a comment's or description's text reviewed before it is sent: no word list here, so any text passes
            if (str(r, "content") == null || str(r, "content").trim().isEmpty()) {
                throw new CloudServer.Fail("9471", "content missing");
            }
            return ok();
        });
        psbo.put("queryCommentDetail", (u, r) -> ok("commentDetails",
                new ArrayList<>(k.comments.getOrDefault(k.photo(u, str(r, "contentID")).id, new ArrayList<>()))));
        psbo.put("queryCommentSummary", (u, r) -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : arr(r, "contentIDs")) {
                list.add(CloudServer.map("contentID", e.getAsString(), "commentCount", k.comments.getOrDefault(e.getAsString(), new ArrayList<>()).size()));
            }
            return ok("commentSummaries", list);
        });
        // ---- the family home's recent photos: the newest of the family's albums, one page
        psbo.put("queryRecommendV2", (u, r) -> {
            Services.Space c = k.member(u, str(r, "cloudID"));
            List<CloudServer.Item> recent = new ArrayList<>();
            for (CloudServer.Item i : c.items.values()) {
                if (!i.dir && c.albums.containsKey(i.parent)) {
                    recent.add(i);
                }
            }
            recent.sort((a, b) -> b.created.compareTo(a.created));
            JsonObject page = r.getAsJsonObject("pageInfo");
            int size = page == null || str(page, "pageSize") == null ? 6 : Integer.parseInt(str(page, "pageSize"));
            List<Object> list = new ArrayList<>();
            for (CloudServer.Item i : recent.subList(0, Math.min(size, recent.size()))) {
                list.add(CloudServer.map("contID", i.id, "contName", i.name, "contSize", i.size, "cloudID", c.id, "photoID", i.parent,
                        "photoName", c.albums.get(i.parent).get("photoName"), "uploadTime", i.created,
                        "contSuffix", i.name.substring(i.name.lastIndexOf('.') + 1)));
            }
            return ok("aiAlbumList", list);
        });
        // ---- AI albums: no picture engine here, so a family has no people, places or categories yet
        psbo.put("queryAIClass", (u, r) -> {
            k.member(u, str(r, "cloudID"));
            return ok("classList", new ArrayList<>(), "totalCount", 0, "hiddenCount", 0);
        });
        psbo.put("queryThingsClass", (u, r) -> {
            k.member(u, str(r, "cloudID"));
            return ok("thingsClassList", new ArrayList<>(), "totalCount", 0, "isoperate", true);
        });
        psbo.put("queryCloudCity", (u, r) -> {
            k.member(u, str(r, "cloudID"));
            return ok("cityInfoList", new ArrayList<>());
        });
        // ---- family files: folders under the family's root (its cloud id, the path when none is given) or another
        // folder, each named by the last id of its path; a listing holds the folders under the path beside the files,
        // with the path it read, or the root's path (root) when none is given; with catalogType 2 and none given, the
        // family music's folder and its path
        psbo.put("createCloudDocV2", (u, r) -> {
            Services.Space c = k.member(u, str(r, "cloudID"));
            String into = CloudServer.first(last(str(r, "path")), c.id);
            String name = str(r, "docLibName");
            if (!into.equals(c.id) && (c.items.get(into) == null || !c.items.get(into).dir) || name == null || name.trim().isEmpty()) {
                throw new CloudServer.Fail("1809012302", "no such folder: " + into);
            }
            CloudServer.Item it = new CloudServer.Item();
            it.id = s.drive.newId();
            it.parent = into;
            it.name = name;
            it.dir = true;
            it.created = it.updated = CloudServer.now();
            c.items.put(it.id, it);
            return ok("catalogInfo", CloudServer.map("catalogID", it.id, "catalogName", it.name, "creator", u.account, "cloudID", c.id,
                    "createTime", it.created, "lastUpdateTime", it.updated));
        });
        psbo.put("modifyCloudDocV2", (u, r) -> {   // a folder of the family files renamed (docLibraryID, or the last id of its path)
            Services.Space c = k.member(u, str(r, "cloudID"));
            CloudServer.Item it = c.items.get(String.valueOf(CloudServer.first(str(r, "docLibraryID"), last(str(r, "path")))));
            String name = str(r, "docLibName");
            if (it == null || !it.dir || it.id.equals(CloudServer.ROOT_ID) || name == null || name.trim().isEmpty()) {
                throw new CloudServer.Fail("1809012302", "no such folder, or no name: " + str(r, "docLibraryID"));
            }
            it.name = name.trim();
            it.updated = CloudServer.now();
            return ok();
        });
        Services.Op files = psbo.get("queryContentListV3");
        psbo.put("queryContentListV3", (u, r) -> {
            Services.Space c = k.member(u, str(r, "cloudID"));
            boolean music = "2".equals(str(r, "catalogType")) && CloudServer.first(str(r, "catalogID"), str(r, "path")) == null;
            String at = music ? k.music(c).id : CloudServer.first(last(CloudServer.first(str(r, "catalogID"), str(r, "path"))), c.id);
            r.addProperty("catalogID", at);
            @SuppressWarnings("unchecked")
            Map<String, Object> out = (Map<String, Object>) files.run(u, r);
            List<Object> dirs = new ArrayList<>();
            for (CloudServer.Item i : c.items.values()) {
                if (i.dir && at.equals(i.parent)) {
                    dirs.add(CloudServer.map("catalogID", i.id, "catalogName", i.name, "cloudID", c.id, "createTime", i.created,
                            "lastUpdateTime", i.updated));
                }
            }
            out.put("cloudCatalogList", dirs);
            out.put("path", music ? k.path(c, k.music(c)) : CloudServer.first(str(r, "path"), root(c)));
            return out;
        });
        // ---- catalogs' infos: the family folders catalogIDList names, and with catalogType 2 the family music's folder,
        // last updated when the newest file there was
        psbo.put("getCatalogInfos", (u, r) -> {
            Services.Space c = k.member(u, str(r, "cloudID"));
            List<Object> infos = new ArrayList<>();
            if ("2".equals(str(r, "catalogType"))) {
                CloudServer.Item m = k.music(c);
                String updated = m.created;
                for (CloudServer.Item i : c.items.values()) {
                    updated = !i.dir && m.id.equals(i.parent) && i.updated.compareTo(updated) > 0 ? i.updated : updated;
                }
                infos.add(CloudServer.map("catalogID", m.id, "catalogName", m.name, "cloudID", c.id, "createTime", m.created,
                        "lastUpdateTime", updated));
            }
            for (JsonElement e : arr(r, "catalogIDList")) {
                CloudServer.Item i = c.items.get(last(e.getAsString()));
                if (i != null && i.dir) {
                    infos.add(CloudServer.map("catalogID", i.id, "catalogName", i.name, "cloudID", c.id, "createTime", i.created,
                            "lastUpdateTime", i.updated));
                }
            }
            return ok("catalogInfoList", infos);
        });
        // ---- my personal drive's files of a type (and suffixes, "mp3|wav") as the family music's upload screen lists them,
        // newest first, items startNumber to endNumber (from 1) of them
        psbo.put("getIndividualContent", (u, r) -> {
            List<CloudServer.Item> all = Drive.individual(u, Integer.parseInt(CloudServer.first(str(r, "contentType"), "0")), str(r, "contentSuffix"));
            int end = Integer.parseInt(CloudServer.first(str(r, "endNumber"), "0"));
            List<Object> list = new ArrayList<>();
            for (CloudServer.Item i : Drive.page(all, Integer.parseInt(CloudServer.first(str(r, "startNumber"), "1")), end)) {
                list.add(CloudServer.map("contentID", i.id, "contentName", i.name, "contentSize", String.valueOf(i.size), "contentType", Drive.type(i.name),
                        "contentSuffix", Drive.suffix(i.name), "parentCatalogId", i.parent, "createTime", i.created, "updateTime", i.updated,
                        "owner", u.account));
            }
            return ok("contentList", list, "endNumber", end, "finish", end <= 0 || end >= all.size() ? 1 : 0);
        });
        // ---- my personal drive's folder as the kit browses it to copy from (getDisk over psbo): its folders,
        // then its files, items startNumber to endNumber (from 1) of them
        psbo.put("getDisk", (u, r) -> {
            CloudServer.Item dir = u.items.get(CloudServer.first(str(r, "catalogID"), CloudServer.ROOT_ID));
            if (dir == null || !dir.dir) {
                throw new CloudServer.Fail("9008", "no such folder: " + str(r, "catalogID"));
            }
            List<CloudServer.Item> all = new ArrayList<>();
            for (boolean dirs : new boolean[] {true, false}) {
                for (CloudServer.Item i : u.items.values()) {
                    if (dir.id.equals(i.parent) && i.dir == dirs && !i.inBin && !i.safeBox) {
                        all.add(i);
                    }
                }
            }
            int from = Math.max(1, Integer.parseInt(CloudServer.first(str(r, "startNumber"), "1")));
            int to = Math.min(all.size(), Integer.parseInt(CloudServer.first(str(r, "endNumber"), String.valueOf(all.size()))));
            List<Object> cats = new ArrayList<>(), cons = new ArrayList<>();
            for (CloudServer.Item i : from > to ? new ArrayList<CloudServer.Item>() : all.subList(from - 1, to)) {
                if (i.dir) {
                    cats.add(CloudServer.map("catalogID", i.id, "catalogName", i.name, "createTime", i.created, "owner", u.account));
                } else {
                    cons.add(CloudServer.map("contentID", i.id, "contentName", i.name, "contentSize", i.size, "contentType", Drive.type(i.name),
                            "contentSuffix", Drive.suffix(i.name),
                            "parentCatalogId", i.parent, "updateTime", i.updated, "owner", u.account));
                }
            }
            return ok("getDiskResult", CloudServer.map("parentCatalogID", dir.parent == null ? "root" : dir.parent, "nodeCount", all.size(),
                    "isCompleted", to >= all.size() ? 1 : 0, "catalogList", cats, "contentList", cons));
        });
        // ---- the activity feed: per album of my families and member, the photos the member put into it (named by the member's
        // nickname, as getUserInfo gives it, or the one in the family), newest album first
        Services.Op feed = (u, r) -> {
            List<Object> list = new ArrayList<>();
            for (Services.Space c : k.clouds.values()) {
                if (!c.members.contains(u.account) || str(r, "cloudID") != null && !c.id.equals(str(r, "cloudID"))) {
                    continue;
                }
                for (Map<String, Object> a : c.albums.values()) {
                    Map<String, List<Object>> photos = new LinkedHashMap<>();   // by the member who put them there
                    Map<String, String> last = new LinkedHashMap<>();
                    for (CloudServer.Item i : c.items.values()) {
                        String who = CloudServer.first(i.owner, c.owner);
                        if (!i.dir && a.get("photoID").equals(i.parent)) {
                            photos.computeIfAbsent(who, x -> new ArrayList<>()).add(CloudServer.map("contentID", i.id, "contentName", i.name,
                                    "contentSize", String.valueOf(i.size), "contentSuffix", Drive.suffix(i.name), "objectType", 1,
                                    "uploadTime", i.created, "updateTime", i.updated, "dynamicID", "D" + a.get("photoID") + "-" + who, "path", c.id + "/" + i.parent + "/" + i.id));
                            last.merge(who, i.updated, (x, y) -> x.compareTo(y) > 0 ? x : y);
                        }
                    }
                    for (String who : photos.keySet()) {
                        list.add(0, CloudServer.map("dynamicID", "D" + a.get("photoID") + "-" + who, "dynamicType", 2, "cloudID", c.id,
                                "cloudName", c.name, "catalogID", a.get("photoID"), "catalogType", 1, "theme", a.get("photoName"),
                                "createTime", last.get(who), "totalCount", photos.get(who).size(), "commonAccountInfo", account(who),
                                "nickname", who, "cloudNickName", k.nicknames.get(c.id + " " + who),
                                "msgCotent", "在《" + a.get("photoName") + "》上传了" + photos.get(who).size() + "张照片", "dynamicContInfo", photos.get(who)));
                    }
                }
            }
            return ok("dynamicInfoListV2", list, "totalCount", list.size());
        };
        psbo.put("queryDynamicInfoListV3", feed);
        psbo.put("queryDynamicInfoList", feed);
        psbo.put("queryDynamicContentListV2", (u, r) -> {   // one feed item's photos (its dynamicID), pageSize of them from page pageNum
            k.member(u, str(r, "cloudID"));
            List<Object> photos = new ArrayList<>();
            for (Object d : (List<?>) ((Map<?, ?>) feed.run(u, r)).get("dynamicInfoListV2")) {
                if (((Map<?, ?>) d).get("dynamicID").equals(str(r, "dynamicID"))) {
                    photos.addAll((List<?>) ((Map<?, ?>) d).get("dynamicContInfo"));
                }
            }
            JsonObject page = r.getAsJsonObject("pageInfo");
            int size = page == null || str(page, "pageSize") == null ? photos.size() : Integer.parseInt(str(page, "pageSize"));
            int from = page == null || str(page, "pageNum") == null ? 0 : (Integer.parseInt(str(page, "pageNum")) - 1) * size;
            return ok("simplifyContentInfoList", from >= photos.size() ? new ArrayList<>() : photos.subList(from, Math.min(photos.size(), from + size)),
                    "totalCount", photos.size());
        });
        // ---- the family search (over esbo): albums (catalogName), the pictures of the albums (LocationTag) and files and
        // folders (search_name or contName, under path if given; of a type if one is asked) of my families, or of the one
        // cloudId names, whose name holds the word (any case); an Img search finds the same, its files pictures alone
        psbo.put("search.cloudCatalogSearch", (u, r) -> {
            Map<String, String> c = conditions(r);
            List<Object> rows = new ArrayList<>();
            for (Services.Space f : k.searched(u, c)) {
                for (Map<String, Object> a : f.albums.values()) {
                    if (holds(a.get("photoName"), c.get("catalogName"))) {
                        rows.add(CloudServer.map("catalogID", a.get("photoID"), "catalogName", a.get("photoName"), "cloudID", f.id,
                                "cloudName", f.name, "catalogType", 1, "ownerAccount", f.owner, "crtTm", a.get("createTime"),
                                "updTm", a.get("lastUpdateTime"), "path", f.id + "/" + a.get("photoID")));
                    }
                }
            }
            return page(r, rows);
        });
        psbo.put("search.cloudCatalogImgSearch", psbo.get("search.cloudCatalogSearch"));
        psbo.put("search.cloudSpecifiedCriteriaSearch", (u, r) -> {
            Map<String, String> c = conditions(r);
            List<Object> rows = new ArrayList<>();
            for (Services.Space f : k.searched(u, c)) {
                for (CloudServer.Item i : f.items.values()) {
                    Map<String, Object> a = f.albums.get(i.parent);
                    if (a != null && !i.dir && Drive.type(i.name) == 1 && holds(a.get("photoName"), c.get("LocationTag"))) {
                        String url = s.downloadUrl(i);
                        rows.add(CloudServer.map("contID", i.id, "contName", i.name, "contSize", i.size, "contSuffix", Drive.suffix(i.name),
                                "contType", 1, "cloudID", f.id, "cloudName", f.name, "parentCatalogID", i.parent, "path", k.path(f, i),
                                "crtTm", i.created, "updTm", i.updated, "ownerAccount", f.owner, "cloudCatalogType", "1000",
                                "smallThumbnail", url, "thumbnail", url, "largeThumbnail", url));
                    }
                }
            }
            return page(r, rows);
        });
        psbo.put("search.cloudSpecifiedCriteriaImgSearch", psbo.get("search.cloudSpecifiedCriteriaSearch"));
        psbo.put("search.cloudFileSearch", (u, r) -> {
            Map<String, String> c = conditions(r);
            List<Object> rows = new ArrayList<>();
            for (Services.Space f : k.searched(u, c)) {
                for (CloudServer.Item i : f.items.values()) {
                    String path = k.path(f, i);
                    if (!i.id.equals(CloudServer.ROOT_ID) && holds(i.name, CloudServer.first(c.get("search_name"), c.get("contName")))
                            && typed(i, c.get("type")) && (c.get("path") == null || path.startsWith(c.get("path") + "/"))) {
                        String suffix = i.name.contains(".") ? i.name.substring(i.name.lastIndexOf('.') + 1) : "";
                        String type = f.albums.containsKey(i.parent) ? "1000" : "1002";   // an album's photo, or the family files' (as the kit copies them)
                        rows.add(i.dir ? CloudServer.map("catalogID", i.id, "catalogName", i.name, "cloudID", f.id, "cloudName", f.name,
                                "parentCatalogID", i.parent, "path", path, "crtTm", i.created, "updTm", i.updated, "ownerAccount", f.owner,
                                "cloudCatalogType", type)
                                : CloudServer.map("contID", i.id, "contName", i.name, "contSize", i.size, "contSuffix", suffix,
                                "contType", Drive.type(i.name), "cloudID", f.id, "cloudName", f.name, "parentCatalogID", i.parent,
                                "path", path, "crtTm", i.created, "updTm", i.updated, "ownerAccount", f.owner, "cloudCatalogType", type));
                    }
                }
            }
            return page(r, rows);
        });
        psbo.put("search.cloudFileImgSearch", pictures(psbo.get("search.cloudFileSearch")));
        psbo.put("search.cloudFileTypeSearch", psbo.get("search.cloudFileSearch"));
        return k;
    }

    /** The families a search covers: mine, or the one its cloudId condition names. */
    private List<Services.Space> searched(CloudServer.User u, Map<String, String> c) {
        List<Services.Space> out = new ArrayList<>();
        for (Services.Space f : clouds.values()) {
            if (f.members.contains(u.account) && (c.get("cloudId") == null || f.id.equals(c.get("cloudId")))) {
                out.add(f);
            }
        }
        return out;
    }

    /** The path of a family's file root in the server's three-part form, the last part naming the family's files. */
    private static String root(Services.Space f) {
        return CloudServer.ROOT_ID + "/" + f.owner + "/" + f.id;
    }

    /** A family's music folder, made when first asked for: beside the file root (no parent), so out of its listing. */
    private CloudServer.Item music(Services.Space f) {
        CloudServer.Item m = f.items.get(music.get(f.id));
        if (m == null) {
            m = new CloudServer.Item();
            m.id = s.drive.newId();
            m.name = "家庭音乐";
            m.dir = true;
            m.created = m.updated = CloudServer.now();
            f.items.put(m.id, m);
            music.put(f.id, m.id);
        }
        return m;
    }

    /** An item's path from its family: the family's id and album, or the family's file root (or the root's owner, for the
     *  music folder beside it: a path of three parts too) and the folders down to it. */
    private String path(Services.Space f, CloudServer.Item i) {
        String p = i.id, top = i.id;
        for (String up = i.parent; up != null && !up.equals(f.id) && f.items.containsKey(up) && !up.equals(CloudServer.ROOT_ID); up = f.items.get(up).parent) {
            p = up + "/" + p;
            top = up;
        }
        return f.albums.containsKey(i.parent) ? f.id + "/" + i.parent + "/" + i.id
                : (top.equals(music.get(f.id)) ? CloudServer.ROOT_ID + "/" + f.owner : root(f)) + "/" + p;
    }

    /** A search request's conditions: key:"value" pairs joined by AND. */
    static Map<String, String> conditions(JsonObject r) {
        Map<String, String> c = new LinkedHashMap<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\w+):\"([^\"]*)\"").matcher(String.valueOf(str(r, "conditions")));
        while (m.find()) {
            c.put(m.group(1), m.group(2));
        }
        return c;
    }

    static boolean holds(Object name, String word) {
        return name != null && word != null && name.toString().toLowerCase().contains(word.toLowerCase());
    }

    /** Whether an item is a file of the type a search asks (the app's 1 documents, 2 videos, 3 music, 4 pictures), or any when none is. */
    static boolean typed(CloudServer.Item i, String type) {
        return type == null || !i.dir && Drive.type(i.name) == new int[] {0, 4, 3, 2, 1}[Integer.parseInt(type)];
    }

    /** A search of the pictures alone: the one given, asked for the app's type 4. */
    static Services.Op pictures(Services.Op search) {
        return (u, r) -> {
            r.addProperty("conditions", str(r, "conditions") + " AND type:\"4\"");
            return search.run(u, r);
        };
    }

    /** Rows startNum to stopNum (from 1) of showInfo (all when it asks none), with their count and the total. */
    static Map<String, Object> page(JsonObject r, List<Object> rows) {
        JsonObject show = r.getAsJsonObject("showInfo");
        int from = Math.max(1, show == null || str(show, "startNum") == null ? 1 : Integer.parseInt(str(show, "startNum")));
        int stop = show == null || str(show, "stopNum") == null ? 0 : Integer.parseInt(str(show, "stopNum"));   // 0: no page asked
        int to = stop <= 0 ? rows.size() : Math.min(rows.size(), stop);
        List<Object> shown = from > to ? new ArrayList<>() : rows.subList(from - 1, to);
        return ok("rows", shown, "count", shown.size(), "total", rows.size(), "resultCode", 0);
    }

    /** The kit's own sign-in calls, which come without a session: the account is the one they name. */
    static boolean signIn(String op) {
        return op.equals("getDyncPasswd") || op.equals("commonLogin");
    }

    static String account(JsonObject r) {
        return str(r.getAsJsonObject("commonAccountInfo"), "account");
    }

    private Services.Space member(CloudServer.User u, String id) {
        return s.services.member(clouds, u, id);   // the family gone, or I am not (or no longer) in it: refused as the other family calls
    }

    /** The user copies the files named by ids into a folder or album; per file its id and the copy's, or the reason it has none. */
    private List<Map<String, Object>> copy(CloudServer.User u, Map<String, CloudServer.Item> from, JsonArray ids, Map<String, CloudServer.Item> to, String into) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : ids) {
            CloudServer.Item src = from.get(last(e.getAsString()));   // an id, or an id path (root/.../id) as the app sends it
            if (src == null || src.dir || src.inBin) {
                out.add(CloudServer.map("srcID", e.getAsString(), "reason", "1809111402"));   // no such file
                continue;
            }
            CloudServer.Item it = new CloudServer.Item();
            it.id = s.drive.newId();
            it.parent = into;
            it.name = src.name;
            it.data = src.data;
            it.size = src.size;
            it.digest = src.digest;
            it.owner = u.account;
            it.created = it.updated = CloudServer.now();
            to.put(it.id, it);
            out.add(CloudServer.map("srcID", src.id, "rstID", it.id));
        }
        return out;
    }

    /** The invitation behind a code with its family as it is now; 1809012202 when there is none, 1809012201 when its family is gone. */
    private Map<String, Object> invitation(String code) {
        Map<String, Object> inv = code == null ? null : invitations.get(code);
        Services.Space c = inv == null ? null : clouds.get((String) inv.get("cloudID"));
        if (c == null) {
            throw new CloudServer.Fail(inv == null ? "1809012202" : "1809012201", "no such invitation: " + code);
        }
        inv.put("cloudName", c.name);
        inv.put("totalMemberCount", String.valueOf(c.members.size()));
        inv.put("isMemberOverLmt", c.members.size() >= MEMBERS ? "1" : "0");
        return inv;
    }

    /** An invitation by number from a member of the family to an account not in it yet; returns its message id, or null. */
    String invite(Services.Space c, String inviter, String account) {
        if (account == null || c.members.contains(account)) {
            return null;
        }
        String id = "I" + s.ids.incrementAndGet();
        invitations.put(id, CloudServer.map("msgID", id, "cloudID", c.id, "invitater", account(inviter), "nickname", inviter,
                "invitedAccount", account, "createTime", CloudServer.now()));
        return id;
    }

    /** A file of a family that a request names by cloudID and contentID; 1809111402 (deleted) when there is none. */
    private CloudServer.Item content(CloudServer.User u, JsonObject r) {
        CloudServer.Item it = member(u, str(r, "cloudID")).items.get(String.valueOf(str(r, "contentID")));
        if (it == null || it.dir) {
            throw new CloudServer.Fail("1809111402", "no such file: " + str(r, "contentID"));
        }
        return it;
    }

    /** A photo or file in one of my families, by its id alone; 1809111402 when there is none. */
    private CloudServer.Item photo(CloudServer.User u, String id) {
        for (Services.Space c : clouds.values()) {
            CloudServer.Item it = id == null ? null : c.items.get(id);
            if (it != null && !it.dir && c.members.contains(u.account)) {
                return it;
            }
        }
        throw new CloudServer.Fail("1809111402", "no such content: " + id);
    }

    static String last(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private static Map<String, Object> account(String name) {
        return CloudServer.map("account", name, "accountType", 1);
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = CloudServer.map(kv);
        m.put("result", CloudServer.map("resultCode", "0", "resultDesc", ""));
        return m;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
