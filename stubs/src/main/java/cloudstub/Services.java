package cloudstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import org.w3c.dom.Element;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cloudstub.CloudServer.tag;
import static cloudstub.CloudServer.tags;
import static cloudstub.CloudServer.text;

/**
 * Part of the cloud server stand-in ({@link CloudServer}): the JSON gateways (groups and benefits
 * {@code /isbo/openApi/*}, family cloud and albums {@code /andAlbum/openApi/*} with the kit's file and group searches
 * {@code /esbo/fwdApi/search.*}, PDF conversion
 * {@code /wps/*}), the account's app settings ({@code /mcmm/appConfig}) and the XML order/rights ({@code /cloudSEE/openApi/*}) and marketing
 * ({@code /mcmm/api/*}) calls. Each table entry reads the request and answers from what is stored.
 */
class Services {

    interface Op {
        Object run(CloudServer.User u, JsonObject req) throws Exception;
    }

    /** A shared group or a family cloud: members and a folder tree of its own. */
    static class Space {
        String id, name, owner, created, updated;
        final List<String> members = new ArrayList<>();
        final Map<String, CloudServer.Item> items = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> albums = new LinkedHashMap<>();
        int role = 3, audit;   // a group's: its members' role (0: each its own, in roles) and whether a join waits for the owner's yes
        final Map<String, String> nicks = new LinkedHashMap<>(), joined = new LinkedHashMap<>(), inviters = new LinkedHashMap<>();   // a group member's nickname in it, when he joined, who invited him
        final Map<String, Integer> roles = new LinkedHashMap<>();   // a member's own role: 1 all rights, 2 upload and share, 3 view
        final Map<String, List<String>> hidden = new LinkedHashMap<>();   // a hidden folder's id -> the accounts that see it
    }

    private final CloudServer s;
    private final Gson gson = new Gson();
    private final Map<String, Op> isbo = new LinkedHashMap<>(), psbo = new LinkedHashMap<>(), wps = new LinkedHashMap<>();
    private final Map<String, Space> groups = new LinkedHashMap<>(), clouds = new LinkedHashMap<>();
    private final Map<String, String[]> invitations = new LinkedHashMap<>();   // message id -> {group id, inviter}
    private final Map<String, Map<String, Object>> requests = new LinkedHashMap<>();   // a join waiting for the group owner's yes, by message id
    private final Map<String, List<Map<String, Object>>> orders = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> batches = new LinkedHashMap<>();   // family batch tasks by id: the task and its results
    private final FamilyKit kit;

    Services(CloudServer server) {
        s = server;
        // ---- shared groups
        isbo.put("createGroupV2", (u, r) -> {
            Space g = space(groups, u, str(r.getAsJsonObject("groupInfo"), "groupName"));
            return ok("groupInfo", group(g, u));
        });
        isbo.put("queryGroupV2", (u, r) -> {
            List<Object> list = new ArrayList<>();
            for (Space g : groups.values()) {
                if (g.members.contains(u.account)) {
                    list.add(group(g, u));
                }
            }
            return ok("totalAmount", list.size(), "groupList", list);
        });
        isbo.put("updateGroupV2", (u, r) -> {
            Space g = owned(groups, u, str(r, "groupID"));
            g.name = str(r, "groupName") == null ? g.name : str(r, "groupName");
            g.audit = str(r, "auditSwitch") == null ? g.audit : Integer.parseInt(str(r, "auditSwitch"));
            if (str(r, "roleID") != null) {   // the members' role; 0 keeps each member's own
                int role = Integer.parseInt(str(r, "roleID"));
                g.members.forEach(m -> g.roles.put(m, role(g, m)));
                g.roles.keySet().removeIf(m -> role != 0);
                g.role = role;
            }
            g.updated = CloudServer.now();
            return ok("groupInfo", group(g, u));
        });
        isbo.put("queryMembersV2", (u, r) -> {
            Space g = member(groups, u, str(r, "groupID"));
            List<Object> list = new ArrayList<>();
            Object me = null;
            for (String m : g.members) {   // the creator is the group's admin (isAdmin 1, full rights)
                list.add(CloudServer.map("accountInfo", account(m), "roleID", role(g, m), "isAdmin", m.equals(g.owner) ? 1 : 0,
                        "nickName", g.nicks.getOrDefault(m, m), "groupID", g.id, "createTime", g.joined.getOrDefault(m, g.created),
                        "inviteUserNickName", g.nicks.getOrDefault(g.inviters.get(m), g.inviters.get(m))));
                me = m.equals(u.account) ? list.get(list.size() - 1) : me;
            }
            return ok("totalMemberCount", list.size(), "memberList", list, "curMember", me);
        });
        isbo.put("updateMember", (u, r) -> {   // my nickname in the group
            member(groups, u, str(r, "groupID")).nicks.put(u.account, str(r, "nickName"));
            return ok();
        });
        isbo.put("batchSetMemberRole", (u, r) -> {
            Space g = owned(groups, u, str(r, "groupID"));
            for (JsonElement e : arr(r, "accountList")) {
                String name = str(e.getAsJsonObject(), "accountName");
                if (!g.members.contains(name)) {
                    throw new CloudServer.Fail("1909011503", "not a member: " + name);
                }
                g.roles.put(name, Integer.parseInt(str(r, "roleID")));
            }
            return ok();
        });
        String[][] roleNames = {{"自定义", "每个成员各有权限"}, {"全部权限", "可上传、下载、分享、重命名、移动和删除群里的文件"}, {"可上传和分享", "可上传和分享文件，只能管理自己上传的"},
                {"仅可查看", "只能查看和下载群里的文件"}};
        isbo.put("queryGroupRoleList", (u, r) -> {
            member(groups, u, str(r, "groupID"));
            List<Object> list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) {
                list.add(CloudServer.map("role", CloudServer.map("roleID", i, "roleName", roleNames[i][0], "roleDesc", roleNames[i][1]),
                        "rightList", new ArrayList<>()));
            }
            return ok("roleRightRelList", list);
        });
        isbo.put("queryGroupRoleStat", (u, r) -> {   // how many members (the owner aside) hold each role, the custom one (0) first
            Space g = member(groups, u, str(r, "groupID"));
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= 3; i++) {
                int role = i;
                list.add(CloudServer.map("role", CloudServer.map("roleID", i, "roleName", roleNames[i][0]),
                        "count", g.members.stream().filter(m -> !m.equals(g.owner) && role(g, m) == role).count()));
            }
            return ok("roleStatList", list);
        });
        // ---- the group's news: per member, what the member put into the group (files and folders), latest first;
        // the members with news (queryGroupLatestDynamicUser), and their news a page at a time, or one member's (createUser)
        Op groupNews = (u, r) -> {
            Space g = member(groups, u, str(r, "groupID"));
            Map<String, List<CloudServer.Item>> by = new LinkedHashMap<>();
            List<CloudServer.Item> all = new ArrayList<>(g.items.values());
            all.sort((a, b) -> b.created.compareTo(a.created));
            for (CloudServer.Item i : all) {
                if (!i.id.equals(CloudServer.ROOT_ID) && sees(g, u, i.id)) {
                    by.computeIfAbsent(CloudServer.first(i.owner, g.owner), x -> new ArrayList<>()).add(i);
                }
            }
            List<Object> out = new ArrayList<>();
            by.forEach((who, put) -> {
                List<Object> rows = new ArrayList<>();
                for (CloudServer.Item i : put) {
                    rows.add(CloudServer.map("contentID", i.id, "contentName", i.name, "createTime", i.created, "contentSize", String.valueOf(i.size),
                            "contentType", i.dir ? 1 : 0, "userContentType", i.dir ? 0 : Drive.type(i.name), "dynamicID", "G" + g.id + "-" + who,
                            "isExist", "1", "isVisible", 1, "isHide", g.hidden.containsKey(i.id) ? 1 : 0, "sharer", who));
                }
                out.add(CloudServer.map("dynamicID", "G" + g.id + "-" + who, "groupID", g.id, "accountInfo", account(who), "nickName", who,
                        "createTime", put.get(put.size() - 1).created, "updateTime", put.get(0).created, "contentAmout", rows.size(),
                        "userDynamicContentInfoList", rows));
            });
            return out;
        };
        isbo.put("queryGroupLatestDynamicUser", (u, r) -> {
            List<?> users = (List<?>) groupNews.run(u, r);
            return ok("groupLatestDynamicUserList", users, "totalCount", users.size());
        });
        isbo.put("queryUserDynamicInfoV3", (u, r) -> {
            List<Object> all = new ArrayList<>();
            String who = r.has("createUser") ? str(r.getAsJsonObject("createUser"), "accountName") : null;
            for (Object d : (List<?>) groupNews.run(u, r)) {
                if (who == null || ((Map<?, ?>) ((Map<?, ?>) d).get("accountInfo")).get("accountName").equals(who)) {
                    all.add(d);
                }
            }
            return ok("userDynamicInfoList", paged(all, r), "totalCount", all.size());
        });
        isbo.put("createUserDynamicInfo", (u, r) -> {   // a member's news of what he put: the news above is made of what the group holds
            member(groups, u, str(r.getAsJsonObject("userDynamicInfo"), "groupID"));
            return ok();
        });
        isbo.put("queryDynamicContentInfoV3", (u, r) -> {   // what one member's news holds (its dynamicID), a page at a time
            List<Object> all = new ArrayList<>();
            for (Object d : (List<?>) groupNews.run(u, r)) {
                if (((Map<?, ?>) d).get("dynamicID").equals(str(r, "dynamicID"))) {
                    all.addAll((List<?>) ((Map<?, ?>) d).get("userDynamicContentInfoList"));
                }
            }
            return ok("userDynamicInfoList", paged(all, r), "totalCount", all.size());
        });
        isbo.put("generateInvitationUrlV2", (u, r) -> {
            Space g = member(groups, u, str(r, "groupID"));
            String id = "M" + s.ids.incrementAndGet();
            invitations.put(id, new String[]{g.id, u.account});
            return ok("invitationUrl", s.getUrl("invite/" + id), "messageID", id);
        });
        isbo.put("confirmAddMemberV2", (u, r) -> {
            String[] inv = invitations.get(str(r, "messageID"));
            if (inv == null || !inv[0].equals(str(r, "groupID"))) {
                throw new CloudServer.Fail("1909011506", "no such invitation");
            }
            Space g = groups.get(inv[0]);
            if (g.audit == 1 && !g.members.contains(u.account)) {   // the owner says yes or no first (auditMember)
                String id = "A" + s.ids.incrementAndGet();
                requests.put(id, CloudServer.map("mid", id, "groupID", g.id, "groupName", g.name, "msgType", 2, "auditStatus", 0, "isValid", 1, "isRead", "0",
                        "affectedAccount", u.account, "oprAccount", u.account, "inviter", inv[1], "message", u.account + " 申请加入群", "createTime", CloudServer.now()));
            } else if (!g.members.contains(u.account)) {
                g.members.add(u.account);
                g.joined.put(u.account, CloudServer.now());
                g.inviters.put(u.account, inv[1]);
            }
            return ok();
        });
        isbo.put("queryUserGroupMessageV2", (u, r) -> {   // the joins waiting for me, in the group asked or all mine (or those unread)
            List<Object> all = new ArrayList<>();
            for (Map<String, Object> m : requests.values()) {
                Space g = groups.get(m.get("groupID"));
                if (g.owner.equals(u.account) && (str(r, "groupID") == null || g.id.equals(str(r, "groupID")))
                        && (str(r, "isRead") == null || str(r, "isRead").equals(m.get("isRead")))) {
                    all.add(m);
                }
            }
            return ok("userGroupMessagefoList", paged(all, r), "totalCount", all.size());
        });
        isbo.put("updateGroupMessageReadStatus", (u, r) -> {   // the messages named (mIDList) read
            for (JsonElement e : arr(r, "mIDList")) {
                Map<String, Object> m = requests.get(e.getAsString());
                if (m != null && groups.get(m.get("groupID")).owner.equals(u.account)) {
                    m.put("isRead", "1");
                }
            }
            return ok();
        });
        isbo.put("auditMember", (u, r) -> {   // auditActionType 1: the applicant joins, 2: refused
            List<Object> done = new ArrayList<>(), failed = new ArrayList<>();
            for (JsonElement e : arr(r, "msgIDList")) {
                Map<String, Object> m = requests.get(e.getAsString());
                Space g = m == null ? null : groups.get(m.get("groupID"));
                if (g == null || !g.owner.equals(u.account)) {
                    failed.add(CloudServer.map("msgID", e.getAsString(), "auditActionType", str(r, "auditActionType"),
                            "result", CloudServer.map("resultCode", "1909011541", "resultDesc", "no such request")));
                    continue;
                }
                requests.remove(e.getAsString());
                if ("1".equals(str(r, "auditActionType")) && !g.members.contains(m.get("affectedAccount"))) {
                    g.members.add((String) m.get("affectedAccount"));
                    g.joined.put((String) m.get("affectedAccount"), CloudServer.now());
                    g.inviters.put((String) m.get("affectedAccount"), (String) m.get("inviter"));
                }
                done.add(CloudServer.map("msgID", e.getAsString(), "auditActionType", str(r, "auditActionType"), "result", CloudServer.map("resultCode", "0")));
            }
            return ok("successAuditResultList", done, "failMsgAuditResultList", failed);
        });
        isbo.put("inviteMembersBySms", (u, r) -> {   // an SMS to each number with an invitation (its messageID) that confirmAddMemberV2 accepts
            Space g = groups.get(String.valueOf(str(r, "groupID")));
            if (g == null || !g.members.contains(u.account)) {
                throw new CloudServer.Fail("1909011517", "no such group: " + str(r, "groupID"));
            }
            JsonArray who = arr(r, "inviteeList");
            if (g.members.size() + who.size() > 20) {   // the group's member limit (the app's default, GroupSysCfgRepository)
                throw new CloudServer.Fail("1909011519", "too many members");
            }
            Map<String, String> sent = new LinkedHashMap<>();
            for (JsonElement e : who) {
                String id = "M" + s.ids.incrementAndGet();
                invitations.put(id, new String[]{g.id, u.account});
                sent.put(str(e.getAsJsonObject(), "accountName"), id);
            }
            return ok("invitationResultMap", sent);
        });
        isbo.put("deletMembers", (u, r) -> {
            Space g = owned(groups, u, str(r, "groupID"));
            for (JsonElement e : arr(r, "accountList")) {
                String name = str(e.getAsJsonObject(), "accountName");
                if (!g.owner.equals(name)) {
                    g.members.remove(name);
                }
            }
            return ok();
        });
        isbo.put("deleteMembers", (u, r) -> {   // the owner takes members out; with none named, I leave
            Space g = member(groups, u, str(r, "groupID"));
            if (!r.has("memberAccountList")) {
                if (g.owner.equals(u.account)) {
                    throw new CloudServer.Fail("1909011504", "the creator dissolves the group instead");
                }
                g.members.remove(u.account);
                return ok();
            }
            JsonObject named = new JsonObject();
            named.addProperty("groupID", g.id);
            named.add("accountList", r.get("memberAccountList"));
            return isbo.get("deletMembers").run(u, named);
        });
        isbo.put("deleteGroup", (u, r) -> {
            groups.remove(owned(groups, u, str(r, "groupID")).id);
            return ok();
        });
        isbo.put("createGroupCatalog", (u, r) -> {
            Space g = member(groups, u, str(r, "groupID"));
            CloudServer.Item parent = item(g, str(r, "parentCatalogID"));
            String name = str(r, "catalogName");
            if (name == null || name.trim().isEmpty() || !parent.dir) {
                throw new CloudServer.Fail("9471", "bad folder name");
            }
            CloudServer.Item it = new CloudServer.Item();
            it.id = s.drive.newId();
            it.dir = true;
            it.parent = parent.id;
            it.name = name.trim();
            it.owner = u.account;
            it.created = it.updated = CloudServer.now();
            g.items.put(it.id, it);
            return ok("catalogID", it.id, "catalogName", it.name);
        });
        isbo.put("modifyGroupCatalog", (u, r) -> {
            CloudServer.Item it = item(member(groups, u, str(r, "groupID")), str(r, "modifyCatalogID"));
            it.name = str(r, "modifyCatalogName");
            it.updated = CloudServer.now();
            return ok();
        });
        isbo.put("modifyGroupContent", (u, r) -> {   // a file's new name
            CloudServer.Item it = item(member(groups, u, str(r, "groupID")), str(r, "contentID"));
            it.name = str(r, "contentName");
            it.updated = CloudServer.now();
            return ok();
        });
        isbo.put("deleteGroupCatalogContent", (u, r) -> {
            Space g = member(groups, u, str(r, "groupID"));
            for (String list : new String[]{"deleteCatalogIDList", "deleteContentIDList"}) {
                for (JsonElement e : arr(r, list)) {
                    remove(g, item(g, e.getAsString()).id);
                }
            }
            return ok();
        });
        isbo.put("hideGroupCatalog", (u, r) -> {   // actionType 1 hides the folders from all but me (addHiddenCataAccessUser adds more), 2 shows them
            Space g = owned(groups, u, str(r, "groupID"));
            List<Object> done = new ArrayList<>(), failed = new ArrayList<>();
            for (JsonElement e : arr(r, "catalogIDList")) {
                CloudServer.Item it = g.items.get(e.getAsString());
                if (it == null || !it.dir || it.id.equals(CloudServer.ROOT_ID)) {
                    failed.add(CloudServer.map("id", e.getAsString(), "errorCode", "9008"));
                    continue;
                }
                if ("2".equals(str(r, "actionType"))) {
                    g.hidden.remove(it.id);
                } else {
                    g.hidden.computeIfAbsent(it.id, k -> new ArrayList<>(java.util.Collections.singletonList(u.account)));
                }
                done.add(it.id);
            }
            return ok("successList", done, "failedList", failed);
        });
        isbo.put("addHiddenCataAccessUser", (u, r) -> {   // who sees the hidden folder: these members and I
            Space g = owned(groups, u, str(r, "groupID"));
            List<String> sees = g.hidden.get(item(g, str(r, "catalogID")).id);
            if (sees == null) {
                throw new CloudServer.Fail("9008", "not hidden: " + str(r, "catalogID"));
            }
            sees.clear();
            sees.add(u.account);
            for (JsonElement e : arr(r, "accountInfoList")) {
                String name = str(e.getAsJsonObject(), "accountName");
                if (!g.members.contains(name)) {
                    throw new CloudServer.Fail("1909011503", "not a member: " + name);
                }
                if (!sees.contains(name)) {
                    sees.add(name);
                }
            }
            return ok();
        });
        isbo.put("qryHiddenCataAccessUser", (u, r) -> {
            Space g = member(groups, u, str(r, "groupID"));
            List<String> sees = g.hidden.get(item(g, str(r, "catalogID")).id);
            if (sees == null) {
                throw new CloudServer.Fail("9008", "not hidden: " + str(r, "catalogID"));
            }
            List<Object> list = new ArrayList<>();
            sees.forEach(m -> list.add(account(m)));
            return ok("accountInfoList", list);
        });
        isbo.put("queryGroupContentList", (u, r) -> {
            Space g = member(groups, u, str(r, "groupID"));
            CloudServer.Item dir = item(g, str(r, "catalogID"));
            List<Object> cats = new ArrayList<>(), cons = new ArrayList<>();
            List<CloudServer.Item> all = new ArrayList<>();   // folders first, then files; rows startNumber..endNumber of them
            g.items.values().stream().filter(i -> dir.id.equals(i.parent) && i.dir && sees(g, u, i.id)).forEach(all::add);
            g.items.values().stream().filter(i -> dir.id.equals(i.parent) && !i.dir).forEach(all::add);
            for (CloudServer.Item i : Drive.page(all, Integer.parseInt(CloudServer.first(str(r, "startNumber"), "0")),
                    Integer.parseInt(CloudServer.first(str(r, "endNumber"), "0")))) {
                if (i.dir) {
                    cats.add(CloudServer.map("catalogID", i.id, "catalogName", i.name, "parentCatalogID", i.parent,
                            "createTime", i.created, "updateTime", i.updated, "owner", g.owner, "isHide", g.hidden.containsKey(i.id) ? 1 : 0));
                } else {
                    cons.add(CloudServer.map("contentID", i.id, "contentName", i.name, "contentSize", i.size,
                            "contentType", Drive.type(i.name), "parentCatalogId", i.parent, "updateTime", i.updated,
                            "presentURL", Drive.type(i.name) == 2 || Drive.type(i.name) == 3 ? s.downloadUrl(i) : null,   // a song or video plays from it, as the drive's
                            "bigthumbnailURL", Drive.type(i.name) == 1 ? s.downloadUrl(i) : null));   // a picture shows from it
                }
            }
            return ok("getGroupContentResult", CloudServer.map("catalogList", cats, "contentList", cons,
                    "parentCatalogID", dir.parent, "nodeCount", all.size()));
        });
        isbo.put("queryGroupContentListV3", isbo.get("queryGroupContentList"));   // the group file screen's form
        isbo.put("getGroupFileUploadURLV3", (u, r) -> {   // a file into a group folder: the bytes then go to the URL
            Space g = member(groups, u, str(r, "groupID"));
            CloudServer.Item dir = item(g, str(r, "parentCatalogID"));
            JsonObject info = r.has("uploadContent") ? r.getAsJsonObject("uploadContent") : r;
            CloudServer.Upload up = s.newUpload(u.account, dir.id, str(info, "contentName"),
                    Long.parseLong(CloudServer.first(str(info, "contentSize"), "0")), str(info, "digest"), false);
            up.into = g.items;
            if (up.size == 0) {
                s.finish(up, new byte[0]);
            }
            return ok("uploadResult", CloudServer.map("uploadTaskID", up.id, "redirectionUrl", s.getUrl("up/" + up.id),
                    "newContentIDList", CloudServer.map("length", 1, "list", java.util.Collections.singletonList(CloudServer.map(
                            "contentID", up.contentId, "contentName", up.name, "isNeedUpload", up.size > 0 ? "1" : "0")))));
        });
        isbo.put("getMultipartUploadURL", isbo.get("getGroupFileUploadURLV3"));
        isbo.put("getGroupFileDownLoadURL", (u, r) -> {
            CloudServer.Item it = item(member(groups, u, str(r, "groupID")), str(r, "contentID"));
            if (it.dir) {
                throw new CloudServer.Fail("9008", "not a file");
            }
            return ok("downloadURL", s.downloadUrl(it));
        });
        isbo.put("getGroupFileWatchURL", (u, r) -> {   // a group video's or song's play URLs: its download URL, as the drive and the kit give theirs
            Object url = ((Map<?, ?>) isbo.get("getGroupFileDownLoadURL").run(u, r)).get("downloadURL");
            return ok("groupContent", CloudServer.map("presentURL", url, "presentLURL", url, "presentHURL", url));
        });
        // ---- a group's batch tasks, done at once: taskType 1 copies my drive's files and folders into the group (srcType 3)
        // or the group's into a folder of my drive (destType 3), 2 deletes, 3 moves within the group; a folder with what it
        // holds. Each is named by id or id path, the target folder by the last id of destPath (the group's id: its root).
        // The task is read back here (queryBatchOprTaskDetailV2) and, as the app polls a copy into a group, from the drive.
        isbo.put("createBatchOprTask", (u, r) -> {
            Space g = member(groups, u, str(r, "srcGroupID"));
            String type = String.valueOf(str(r, "taskType"));
            boolean toDrive = "3".equals(str(r, "destType"));
            Map<String, CloudServer.Item> from = "3".equals(str(r, "srcType")) ? u.items : g.items, to = toDrive ? u.items : g.items;
            String into = type.equals("2") ? null : toDrive ? CloudServer.first(FamilyKit.last(str(r, "destPath")), CloudServer.ROOT_ID)
                    : item(g, FamilyKit.last(str(r, "destPath"))).id;
            if (!type.matches("[123]") || into != null && (to.get(into) == null || !to.get(into).dir)) {
                throw new CloudServer.Fail("9471", "bad task: type " + type + ", into " + into);
            }
            List<List<Object>> done = new ArrayList<>();
            for (String key : new String[]{"contentList", "catalogList"}) {
                done.add(new ArrayList<>());
                for (JsonElement e : arr(r, key)) {
                    CloudServer.Item i = from.get(FamilyKit.last(e.getAsString()));
                    boolean ok = i != null && i.dir == key.equals("catalogList") && !i.id.equals(CloudServer.ROOT_ID) && !i.inBin && !i.safeBox;
                    for (String p = into; ok && type.equals("3") && p != null; p = to.get(p).parent) {
                        ok = !p.equals(i.id);   // not into itself
                    }
                    String rst = !ok ? null : type.equals("1") ? copyTree(u, i, from, to, into) : i.id;
                    if (ok && type.equals("2")) {
                        remove(g, i.id);
                    } else if (ok && type.equals("3")) {
                        i.parent = into;
                        i.updated = CloudServer.now();
                    }
                    done.get(done.size() - 1).add(ok ? CloudServer.map("srcId", e.getAsString(), "rstId", rst)
                            : CloudServer.map("srcId", e.getAsString(), "reason", "9008"));
                }
            }
            String id = batch(Integer.parseInt(type), done.get(0), done.get(1));
            s.drive.task(u.account, id, xml(batches.get(id)));
            return ok("taskID", id);
        });
        isbo.put("moveGroupContentCatalog", (u, r) -> {   // the group's files and folders (by id path) moved into its folder (by id path) as the task above moves them; those not moved listed as failed
            JsonObject task = new JsonObject();
            task.addProperty("srcGroupID", str(r, "groupID"));
            task.addProperty("taskType", "3");
            task.addProperty("destPath", str(r, "moveDestCatalogID"));
            task.add("contentList", arr(r, "moveSrcContentIDList"));
            task.add("catalogList", arr(r, "moveSrcCatalogIDList"));
            Map<String, Object> done = batches.get(str(gson.toJsonTree(isbo.get("createBatchOprTask").run(u, task)).getAsJsonObject(), "taskID"));
            List<List<Object>> failed = new ArrayList<>();
            for (String key : new String[]{"contentList", "catalogList"}) {
                failed.add(new ArrayList<>());
                for (Object m : (List<?>) done.get(key)) {
                    if (((Map<?, ?>) m).containsKey("reason")) {
                        failed.get(failed.size() - 1).add(((Map<?, ?>) m).get("srcId"));
                    }
                }
            }
            return ok("failedContentIDList", failed.get(0), "failedCatalogIDList", failed.get(1));
        });
        isbo.put("copyConsToProCatalog", (u, r) -> {   // the group's files and folders (by id path) copied into a folder of my drive (the last id of its path)
            Space g = member(groups, u, str(r, "groupID"));
            String into = CloudServer.first(FamilyKit.last(str(r, "destProfileCatalogID")), CloudServer.ROOT_ID);
            if (u.items.get(into) == null || !u.items.get(into).dir) {
                throw new CloudServer.Fail("9008", "no such folder: " + into);
            }
            List<List<Object>> failed = new ArrayList<>();
            for (String key : new String[]{"contentIDList", "catalogIDList"}) {
                failed.add(new ArrayList<>());
                for (JsonElement e : arr(r, key)) {
                    CloudServer.Item i = g.items.get(FamilyKit.last(e.getAsString()));
                    if (i == null || i.dir != key.equals("catalogIDList") || i.id.equals(CloudServer.ROOT_ID) || !sees(g, u, i.id)) {
                        failed.get(failed.size() - 1).add(e.getAsString());
                    } else {
                        copyTree(u, i, g.items, u.items, into);
                    }
                }
            }
            return ok("failedContentIDList", failed.get(0), "failedCatalogIDList", failed.get(1));
        });
        // ---- phone change through the cloud: the old phone reports its backup task, the new phone reads it by id
        isbo.put("setCloudChangTask", (u, r) -> {
            JsonObject task = r.getAsJsonObject("task");
            if (task == null || str(task, "taskId") == null) {
                throw new CloudServer.Fail("9471", "task id missing");
            }
            u.extra.put("cloudChange:" + str(task, "taskId"), task);
            return ok();
        });
        isbo.put("qryCloudChangTask", (u, r) -> {
            Object task = u.extra.get("cloudChange:" + str(r, "taskID"));
            if (task == null) {
                throw new CloudServer.Fail("9008", "no such task: " + str(r, "taskID"));
            }
            return ok("qryCloudChangTask", task);
        });
        // ---- membership and benefits: none unless a test set them
        isbo.put("queryUserBenefits", (u, r) -> ok("userSubMemberList", membership(u)));
        isbo.put("queryMbBenefitInfo", (u, r) -> ok("memberShipInfoList", membership(u)));
        isbo.put("queryAvailableBenefit", (u, r) -> {
            List<Object> list = new ArrayList<>();
            for (String b : u.benefits.keySet()) {
                list.add(CloudServer.map("benefitNo", b, "benefitValue", u.benefits.get(b)));
            }
            return ok("userAvailableBenefitList", list);
        });
        psbo.put("queryUserBenefits", isbo.get("queryMbBenefitInfo"));   // the family album asks the same over psbo
        psbo.put("queryAvailableBenefit", (u, r) -> {
            Map<String, String> held = new LinkedHashMap<>();
            held.putAll(u.benefits);
            return ok("memberBenefitMap", held);
        });

        // ---- family clouds and their albums
        psbo.put("getUserInfo", (u, r) -> {   // the users asked for that exist here
            List<Object> list = new ArrayList<>();
            for (JsonElement e : arr(r, "commonAccountInfoList")) {
                CloudServer.User who = s.users.get(String.valueOf(str(e.getAsJsonObject(), "account")));
                if (who != null) {
                    list.add(CloudServer.map("userID", who.userId, "nickname", who.account, "commonAccountInfo", CloudServer.map("account", who.account, "accountType", 1)));
                }
            }
            return ok("userInfoList", list);
        });
        psbo.put("createFamilyCloud", (u, r) -> ok("cloudID", space(clouds, u, str(r, "cloudName")).id));
        psbo.put("queryFamilyCloud", (u, r) -> {
            List<Object> list = new ArrayList<>();
            for (Space c : clouds.values()) {
                if (c.members.contains(u.account)) {
                    list.add(CloudServer.map("cloudID", c.id, "cloudName", c.name, "cloudType", 0, "createTime", c.created,
                            "lastUpdateTime", c.updated, "commonAccountInfo", CloudServer.map("account", c.owner, "accountType", 1)));
                }
            }
            return ok("familyCloudList", list, "totalCount", list.size());
        });
        psbo.put("modifyFamilyCloud", (u, r) -> {
            Space c = owned(clouds, u, str(r, "cloudID"));
            c.name = str(r, "cloudName");
            c.updated = CloudServer.now();
            return ok();
        });
        psbo.put("deleteFamilyCloud", (u, r) -> {
            clouds.remove(owned(clouds, u, str(r, "cloudID")).id);
            return ok();
        });
        psbo.put("quitFamilyCloud", (u, r) -> {
            Space c = member(clouds, u, str(r, "cloudID"));
            if (c.owner.equals(u.account)) {
                throw new CloudServer.Fail("1809012301", "the creator cannot quit");
            }
            c.members.remove(u.account);
            return ok();
        });
        psbo.put("createCloudPhoto", (u, r) -> {
            Space c = member(clouds, u, str(r, "cloudID"));
            String id = "P" + s.ids.incrementAndGet();
            c.albums.put(id, CloudServer.map("photoID", id, "photoName", str(r, "photoName"), "cloudID", c.id,
                    "createTime", CloudServer.now(), "lastUpdateTime", CloudServer.now(), "contentNum", 0, "themeDate", str(r, "themeDate"),
                    "commonAccountInfo", CloudServer.map("account", u.account, "accountType", 1)));
            return ok("photoID", id);
        });
        psbo.put("queryCloudPhoto", (u, r) -> {
            Space c = member(clouds, u, str(r, "cloudID"));
            for (Map<String, Object> a : c.albums.values()) {
                a.put("contentNum", c.items.values().stream().filter(i -> a.get("photoID").equals(i.parent)).count());
            }
            return ok("cloudPhotoList", new ArrayList<>(c.albums.values()), "totalCount", c.albums.size());
        });
        psbo.put("modifyCloudPhoto", (u, r) -> {
            Map<String, Object> a = album(member(clouds, u, str(r, "cloudID")), str(r, "photoID"));
            a.put("photoName", str(r, "photoName"));
            a.put("lastUpdateTime", CloudServer.now());
            return ok();
        });
        psbo.put("deleteCloudPhoto", (u, r) -> {
            Space c = member(clouds, u, str(r, "cloudID"));
            c.albums.remove(album(c, str(r, "photoID")).get("photoID"));
            return ok();
        });
        psbo.put("getUploadFileURL", (u, r) -> {   // a photo into an album or a file into the family files: the bytes then go to the URL, as for the drive
            Space c = member(clouds, u, str(r, "cloudID"));
            String albumId = CloudServer.first(str(r, "parentCatalogID"), str(r, "path"));
            if (albumId != null && albumId.contains("/")) {
                albumId = albumId.substring(albumId.lastIndexOf('/') + 1);
            }
            boolean files = albumId != null && (albumId.equals(c.id) || c.items.containsKey(albumId) && c.items.get(albumId).dir);   // family files: the root (the family's id) or a folder
            Map<String, Object> a = files ? CloudServer.map("photoID", albumId) : album(c, albumId);
            List<Object> news = new ArrayList<>();
            String task = null;
            for (JsonElement e : arr(r, "uploadContentList")) {
                JsonObject info = e.getAsJsonObject();
                CloudServer.Upload up = s.newUpload(u.account, (String) a.get("photoID"), str(info, "contentName"),
                        Long.parseLong(CloudServer.first(str(info, "contentSize"), "0")), str(info, "digest"), false);
                up.into = c.items;
                task = up.id;
                if (up.size == 0) {
                    s.finish(up, new byte[0]);
                }
                news.add(CloudServer.map("contentID", up.contentId, "contentName", up.name, "isNeedUpload", up.size > 0 ? "1" : "0"));
            }
            if (task == null) {
                throw new CloudServer.Fail("9471", "nothing to upload");
            }
            return ok("uploadResult", CloudServer.map("uploadTaskID", task, "redirectionUrl", s.getUrl("up/" + task), "isSlice", "0",
                    "newContentIDList", news));
        });
        psbo.put("getFileUploadURLV3", psbo.get("getUploadFileURL"));
        psbo.put("feedBack", (u, r) -> {   // taken in (nobody reads it here); an empty advice is refused
            if (str(r, "advice") == null || str(r, "advice").trim().isEmpty()) {
                throw new CloudServer.Fail("9471", "advice missing");
            }
            return ok();
        });
        Op list = (u, r) -> {
            Space c = member(clouds, u, str(r, "cloudID"));
            String albumId = CloudServer.first(str(r, "catalogID"), str(r, "path"));
            if (albumId != null && albumId.contains("/")) {
                albumId = albumId.substring(albumId.lastIndexOf('/') + 1);
            }
            List<Object> out = contents(c, albumId);
            return ok("cloudContentList", out, "totalCount", out.size());
        };
        psbo.put("queryContentList", list);
        psbo.put("queryContentListV3", list);
        psbo.put("queryContentInfo", (u, r) -> {   // an album's photos by the album id alone
            for (Space c : clouds.values()) {
                if (c.members.contains(u.account) && c.albums.containsKey(str(r, "catalogID"))) {
                    List<Object> out = contents(c, str(r, "catalogID"));
                    return ok("getDiskResult", CloudServer.map("contentList", out, "nodeCount", out.size(), "parentCatalogID", str(r, "catalogID")));
                }
            }
            throw new CloudServer.Fail("1809012302", "no such album: " + str(r, "catalogID"));
        });
        // batch tasks on a family's contents, done at once: type 2 deletes files (contentList) and folders with what they hold
        // (catalogList), named by id or id path
        psbo.put("createBatchOprTaskV2", (u, r) -> {
            if (!"2".equals(str(r, "taskType"))) {
                throw new CloudServer.Fail("9999", "task type not served: " + str(r, "taskType"));
            }
            Space c = member(clouds, u, str(r, "sourceCloudID"));
            List<List<Object>> done = new ArrayList<>();
            for (String key : new String[]{"contentList", "catalogList"}) {
                done.add(new ArrayList<>());
                for (JsonElement e : arr(r, key)) {
                    CloudServer.Item i = c.items.get(FamilyKit.last(e.getAsString()));
                    boolean ok = i != null && i.dir == key.equals("catalogList") && !i.id.equals(CloudServer.ROOT_ID);
                    if (ok) {
                        remove(c, i.id);
                    }
                    done.get(done.size() - 1).add(ok ? CloudServer.map("srcID", e.getAsString()) : CloudServer.map("srcID", e.getAsString(), "reason", "1809111402"));
                }
            }
            return ok("taskID", batch(2, done.get(0), done.get(1)));
        });
        psbo.put("queryBatchOprTaskDetailV2", (u, r) -> {
            if (!batches.containsKey(str(r, "taskID"))) {
                throw new CloudServer.Fail("9008", "no such task: " + str(r, "taskID"));
            }
            Map<String, Object> out = ok();
            out.putAll(batches.get(str(r, "taskID")));
            return out;
        });
        isbo.put("queryBatchOprTaskDetailV2", psbo.get("queryBatchOprTaskDetailV2"));   // a group's task (createBatchOprTask)
        // the family album's own session, for the host app's token (dycpwd) of the same account
        psbo.put("verifyDyncPasswd", (u, r) -> {
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, u.account);
            return ok("token", token, "account", u.account);
        });
        // a family's files and folders (with what they hold), named by id path, copied at once into a folder of the same or
        // another family (destCatalogID: its id or path, the family's id its root), as the previews' and the photo screen's
        // copy to a family folder does; per item its id and the copy's, or the reason it has none
        psbo.put("copyContentCatalog", (u, r) -> {
            Space from = member(clouds, u, str(r, "sourceCloudID")), to = member(clouds, u, str(r, "destCloudID"));
            String into = FamilyKit.last(str(r, "destCatalogID"));
            if (into == null || !into.equals(to.id) && (to.items.get(into) == null || !to.items.get(into).dir)) {
                throw new CloudServer.Fail("1809012302", "no such folder: " + into);
            }
            Map<String, Object> out = ok();
            for (String key : new String[] {"sourceCatalogIDs", "sourceContentIDs"}) {
                List<Object> done = new ArrayList<>();
                for (JsonElement e : arr(r, key)) {
                    CloudServer.Item src = from.items.get(FamilyKit.last(e.getAsString()));
                    done.add(src == null || src.dir != key.equals("sourceCatalogIDs") ? CloudServer.map("srcID", e.getAsString(), "reason", "1809011607")
                            : CloudServer.map("srcID", e.getAsString(), "rstID", copyTree(u, src, from.items, to.items, into)));
                }
                out.put(key.equals("sourceCatalogIDs") ? "catalogList" : "contentList", done);
            }
            return out;
        });

        // the album kit's search of the personal drive (search.fileSearch over esbo): the user's files and folders
        // whose name holds search_name or contName (any case), under the folder that path names if it is given, of the
        // type asked if one is (the Img search: pictures), one page of them
        psbo.put("search.fileSearch", (u, r) -> {
            Map<String, String> c = FamilyKit.conditions(r);
            List<Object> rows = new ArrayList<>();
            for (CloudServer.Item it : u.items.values()) {
                String p = it.id;
                for (CloudServer.Item up = it; up.parent != null && !p.startsWith(CloudServer.ROOT_ID) && (up = u.items.get(up.parent)) != null; ) {
                    p = up.id + "/" + p;
                }
                if (!it.inBin && !it.safeBox && !it.id.equals(CloudServer.ROOT_ID) && (c.get("path") == null || p.contains(c.get("path") + "/"))
                        && FamilyKit.holds(it.name, CloudServer.first(c.get("search_name"), c.get("contName"))) && FamilyKit.typed(it, c.get("type"))) {
                    rows.add(it.dir ? CloudServer.map("catalogID", it.id, "catalogName", it.name, "path", p, "updTm", it.updated, "ownerAccount", u.account)
                            : CloudServer.map("contID", it.id, "contName", it.name, "contSize", it.size, "parentCatalogID", it.parent,
                            "path", p, "updTm", it.updated, "ownerAccount", u.account));
                }
            }
            return FamilyKit.page(r, rows);
        });
        psbo.put("search.fileImgSearch", FamilyKit.pictures(psbo.get("search.fileSearch")));
        psbo.put("search.fileTypeSearch", psbo.get("search.fileSearch"));

        // the group searches (over esbo): my groups whose name holds search_name (any case), with their members; and the files
        // and folders of my groups (of the one sharingId names, under the folder path names) whose name holds search_name, or the
        // files of a type (the app's 1 documents, 2 videos, 3 music, 4 pictures) whose name holds fileName; one page of them
        psbo.put("search.groupSearch", (u, r) -> {
            Map<String, String> c = FamilyKit.conditions(r);
            List<Object> rows = new ArrayList<>();
            for (Space g : groups.values()) {
                if (g.members.contains(u.account) && FamilyKit.holds(g.name, c.get("search_name"))) {
                    List<Object> who = new ArrayList<>();
                    for (String m : g.members) {
                        who.add(CloudServer.map("msisdn", m, "nickName", m));
                    }
                    rows.add(CloudServer.map("groupID", g.id, "groupName", g.name, "groupNum", g.members.size(), "groupMembers", who,
                            "creatorAccount", g.owner, "crtTm", g.created, "updTm", g.updated));
                }
            }
            return FamilyKit.page(r, rows);
        });
        psbo.put("search.groupFileCatalogSearch", (u, r) -> {
            Map<String, String> c = FamilyKit.conditions(r);
            List<Object> rows = new ArrayList<>();
            for (Space g : groups.values()) {
                if (!g.members.contains(u.account) || c.get("sharingId") != null && !g.id.equals(c.get("sharingId"))) {
                    continue;
                }
                String under = c.get("path") == null ? CloudServer.ROOT_ID : item(g, c.get("path")).id;
                for (CloudServer.Item i : g.items.values()) {
                    String dirs = "";   // the folders from the group's root down to the item's folder
                    boolean in = under.equals(CloudServer.ROOT_ID);
                    for (String up = i.parent; up != null && !up.equals(CloudServer.ROOT_ID) && g.items.containsKey(up); up = g.items.get(up).parent) {
                        dirs = "/" + up + dirs;
                        in |= up.equals(under);
                    }
                    if (in && !i.id.equals(CloudServer.ROOT_ID) && FamilyKit.holds(i.name, CloudServer.first(c.get("search_name"), c.get("fileName")))
                            && FamilyKit.typed(i, c.get("type"))) {
                        String path = "00019700101000000001/00019700101000000216/" + g.id + dirs;   // a folder's own, a file's folder's
                        Map<String, Object> row = i.dir ? CloudServer.map("catalogID", i.id, "catalogName", i.name, "path", path + "/" + i.id)
                                : CloudServer.map("contID", i.id, "contName", i.name, "contSize", i.size, "contSuffix", Drive.suffix(i.name),
                                "contType", Drive.type(i.name), "path", path);
                        row.putAll(CloudServer.map("parentCatalogID", i.parent, "groupID", g.id, "groupName", g.name, "creatorAccount",
                                CloudServer.first(i.owner, g.owner), "roleID", g.owner.equals(u.account) ? "1" : "3", "crtTm", i.created, "updTm", i.updated));
                        rows.add(row);
                    }
                }
            }
            return FamilyKit.page(r, rows);
        });
        psbo.put("search.groupFileTypeSearch", psbo.get("search.groupFileCatalogSearch"));
        // the personal album searches (over esbo): my albums whose name holds catalogName (any case); and the pictures
        // in my albums whose name holds LocationTag, each once; one page of them
        psbo.put("search.tagSearch", (u, r) -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> a : albums(u, FamilyKit.conditions(r).get("catalogName"))) {
                rows.add(CloudServer.map("tagID", a.get("tagID"), "tagName", a.get("tagName"), "descInfo", a.get("descInfo"),
                        "ownerAccount", u.account, "crtTm", a.get("createTime"), "updTm", a.get("updateTime")));
            }
            return FamilyKit.page(r, rows);
        });
        psbo.put("search.tagImgSearch", psbo.get("search.tagSearch"));
        psbo.put("search.specifiedCriteriaSearch", (u, r) -> {
            Map<String, Object> rows = new LinkedHashMap<>();
            for (Map<String, Object> a : albums(u, FamilyKit.conditions(r).get("LocationTag"))) {
                for (Object id : (List<?>) a.get("content")) {
                    CloudServer.Item i = u.items.get(id);
                    if (i != null && !i.inBin && Drive.type(i.name) == 1 && !rows.containsKey(i.id)) {
                        String path = i.id, url = s.downloadUrl(i);
                        for (String up = i.parent; up != null && u.items.containsKey(up); up = u.items.get(up).parent) {
                            path = up + "/" + path;
                        }
                        rows.put(i.id, CloudServer.map("contID", i.id, "contName", i.name, "contSize", i.size, "contSuffix", Drive.suffix(i.name),
                                "contType", 1, "parentCatalogID", i.parent, "path", path, "ownerAccount", u.account, "crtTm", i.created,
                                "updTm", i.updated, "smallThumbnail", url, "thumbnail", url, "largeThumbnail", url));
                    }
                }
            }
            return FamilyKit.page(r, new ArrayList<>(rows.values()));
        });
        psbo.put("search.specifiedCriteriaImgSearch", psbo.get("search.specifiedCriteriaSearch"));

        // ---- PDF tools: PDF to Word, Excel, PPT or pictures (convertType 1-4) only when bought for that file and type,
        // or paid from a quota a test gave; Office to PDF (5-7) is free. The new file goes beside the original, under
        // its name with the new suffix, holding the original's bytes (converting the document itself is not done here).
        wps.put("surplusNum", (u, r) -> wpsOk("data", CloudServer.map("benefitStatus", u.pdfQuota > 0 ? 1 : 0,
                "benefitSurplusCount", u.pdfQuota)));
        wps.put("checkFileHasBuy", (u, r) -> CloudServer.map("code", bought(u, r) ? 6000 : 6002));
        wps.put("useBenefit/convertPdf", (u, r) -> {
            source(u, r);
            if (!bought(u, r)) {
                if (u.pdfQuota <= 0) {
                    return CloudServer.map("code", 6002, "message", "no conversions left");
                }
                u.pdfQuota--;
                u.benefits.put(pdfKey(r), "1");
            }
            convert(u, r);
            return CloudServer.map("code", 6000);
        });
        wps.put("convertFile", (u, r) -> {
            source(u, r);
            if (!bought(u, r)) {
                return CloudServer.map("code", 6002, "message", "not bought");
            }
            convert(u, r);
            return wpsOk();
        });
        wps.put("convertOffice2Pdf", (u, r) -> {
            convert(u, r);
            return wpsOk();
        });
        wps.put("convertProcess", (u, r) -> wpsOk("data", CloudServer.map("fileStatus", CloudServer.map(
                "convertProgress", "100", "caiyunNewFileId", converted(u, r)))));
        wps.put("officeToPdfRet", (u, r) -> wpsOk("newFileId", converted(u, r)));
        kit = FamilyKit.serve(s, psbo, clouds);   // the album kit's members, invitations, copies, URLs, shares and feed
        DriveMore.cloudChange(isbo);
    }

    /** A family the account made, as createFamilyCloud makes one; returns its id. */
    synchronized String addFamily(String account, String name) {
        return space(clouds, s.user(account), name).id;
    }

    /** The account asks to join the group by an invitation of its owner (confirmAddMemberV2): in it, or waiting for the owner's yes. */
    synchronized void joinGroup(String account, String groupId) throws Exception {
        JsonObject r = new JsonObject();
        r.addProperty("groupID", groupId);
        r.addProperty("messageID", str(gson.toJsonTree(isbo.get("generateInvitationUrlV2").run(s.user(groups.get(groupId).owner), r)).getAsJsonObject(), "messageID"));
        isbo.get("confirmAddMemberV2").run(s.user(account), r);
    }

    /** A member's invitation by number (addCloudMember) of an account into the family; returns its message id. */
    synchronized String inviteToFamily(String inviter, String cloudId, String invitee) {
        return kit.invite(member(clouds, s.user(inviter), cloudId), inviter, invitee);
    }

    /**
     * A batch task done at once, kept for queryBatchOprTaskDetailV2 with the result per file and folder (a "reason" where it
     * failed; taskResultCode 1 all done, 2 some, 3 none); returns its id.
     */
    String batch(int type, List<?> contents, List<?> catalogs) {
        int all = contents.size() + catalogs.size();
        long failed = java.util.stream.Stream.concat(contents.stream(), catalogs.stream()).filter(m -> ((Map<?, ?>) m).containsKey("reason")).count();
        String id = "T" + s.ids.incrementAndGet();
        batches.put(id, CloudServer.map("batchOprTask", CloudServer.map("taskID", id, "taskType", type, "taskStatus", 2, "progress", 100,
                "resultCode", failed == 0 ? 0 : failed < all ? 1 : 2, "taskResultCode", failed == 0 ? 1 : failed < all ? 2 : 3),
                "contentList", contents, "catalogList", catalogs));
        return id;
    }

    /** The orders an account has made, oldest first (status "0": unpaid). */
    synchronized List<Map<String, Object>> orders(String account) {
        return new ArrayList<>(orders.getOrDefault(account, new ArrayList<>()));
    }

    String handle(HttpExchange ex, String path, byte[] body) throws Exception {
        if (path.equals("/open-mpplatform/api/v1/mpplatform/mp/getDomainWhitelist")) {   // a mini-program's domains: setConfig("mpWhitelist." + id, "a,b")
            JsonObject req = body.length == 0 ? new JsonObject() : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String domains = s.config.get("mpWhitelist." + str(req, "mpAppId"));
            return gson.toJson(domains == null ? CloudServer.map("code", "1", "message", "no such mini-program")
                    : CloudServer.map("code", "0", "data", CloudServer.map("requestDomains", java.util.Arrays.asList(domains.split(",")),
                    "bussinessDomains", new ArrayList<>())));
        }
        if (path.equals("/marketPlat/caiyun/klcodeinfo/showKlCodeInfo.action")) {   // a share command's activity: setConfig("klcode." + code, "desc|url")
            JsonObject req = body.length == 0 ? new JsonObject() : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            String kl = s.config.get("klcode." + str(req, "encryptKlCode"));
            return gson.toJson(kl == null ? CloudServer.map("code", 1, "msg", "no such command")
                    : CloudServer.map("code", 0, "result", CloudServer.map("activityDesc", kl.split("\\|", -1)[0], "activityUrl", kl.contains("|") ? kl.substring(kl.indexOf('|') + 1) : "")));
        }
        if (path.equals("/mcmm/appConfig")) {   // the account's app settings (the recommendation switch): method appConfig keeps key=val, queryConfig reads key
            JsonObject req = body.length == 0 ? new JsonObject() : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            CloudServer.User u = s.users.get(String.valueOf(str(req, "account")));
            if (u == null || str(req, "key") == null) {
                return gson.toJson(CloudServer.map("resultCode", "1", "desc", "no such account or key"));
            }
            if ("appConfig".equals(CloudServer.query(ex.getRequestURI().getRawQuery()).get("method"))) {
                u.extra.put("appConfig." + str(req, "key"), String.valueOf(str(req, "val")));
                return gson.toJson(CloudServer.map("resultCode", "0"));
            }
            Object value = u.extra.get("appConfig." + str(req, "key"));
            return gson.toJson(CloudServer.map("resultCode", "0", "items", value == null ? new ArrayList<>()
                    : java.util.Collections.singletonList(CloudServer.map("name", str(req, "key"), "value", value))));
        }
        if (path.equals("/opes/openpreview.do")) {   // a mail file's preview page
            return MailPreview.answer(s, ex, body);
        }
        if (path.startsWith("/ccopapi/") || path.equals("/mcmm/api/IReportClick") || path.equals("/mcmm/api/ISection")) {   // the discovery tab's calls
            return s.discovery.handle(ex, path, body);
        }
        if (path.startsWith("/openApi/")) {   // the older ISBO requests: addr_isbo (this host) + "/openApi/..."
            path = "/isbo" + path;
        }
        if (path.startsWith("/esbo/fwdApi/")) {   // the album kit's search gateway: its calls stand with the album's
            path = "/andAlbum/openApi/" + path.substring("/esbo/fwdApi/".length());
        }
        String[] prefixes = {"/isbo/openApi/", "/andAlbum/openApi/", "/wps/", "/cloudSEE/openApi/", "/mcmm/api/"};
        for (int k = 0; k < prefixes.length; k++) {
            if (!path.startsWith(prefixes[k])) {
                continue;
            }
            String op = path.substring(prefixes[k].length());
            if (k >= 3) {
                return xml(k == 3, op, body, ex);
            }
            Map<String, Op> table = k == 0 ? isbo : k == 1 ? psbo : wps;
            JsonObject req = body.length == 0 ? new JsonObject() : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, String> q : CloudServer.query(ex.getRequestURI().getRawQuery()).entrySet()) {
                req.addProperty(q.getKey(), q.getValue());
            }
            Object out;
            try {
                CloudServer.User u = s.user(k == 1 && op.equals("verifyDyncPasswd") ? hostAccount(req)
                        : k == 1 && FamilyKit.signIn(op) ? FamilyKit.account(req) : s.authorized(ex));
                Op o = table.get(op);
                if (o == null) {
                    throw new CloudServer.Fail("9999", "not served: " + op);
                }
                synchronized (this) {
                    out = o.run(u, req);
                }
            } catch (CloudServer.Fail f) {
                out = k == 2 ? CloudServer.map("code", Integer.parseInt(f.code), "message", f.getMessage())
                        : CloudServer.map("result", CloudServer.map("resultCode", f.code, "resultDesc", f.getMessage()),
                        "resultCode", Long.parseLong(f.code), "desc", f.getMessage());
            }
            return gson.toJson(out);
        }
        return null;
    }

    /** Orders and rights (VSBO) and marketing, XML: nothing bought, no ads or messages. */
    private String xml(boolean vsbo, String op, byte[] body, HttpExchange ex) throws Exception {
        Element r = CloudServer.parse(body);
        String code = "0", out = "";
        if (!vsbo && op.equals("IAdvert") && s.config.containsKey("advert." + text(r, "advertPos"))) {   // setConfig("advert." + pos, "title|content|link")
            String[] a = s.config.get("advert." + text(r, "advertPos")).split("\\|", -1);
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + tags("resultCode", 0, "totalCount", 1) + "<advertInfos><advertInfo>"
                    + tags("id", 1, "title", a[0], "content", a.length > 1 ? a[1] : "", "linkUrl", a.length > 2 ? a[2] : "") + "</advertInfo></advertInfos></result>";
        }
        String market = vsbo ? null : s.account.market(r);   // push messages and missions a test gave the user
        if (market != null) {
            return market;
        }
        if (!vsbo) {   // adverts: none are configured here unless a test set one
            return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + tags("resultCode", 0, "totalCount", 0) + "</result>";
        }
        try {
            CloudServer.User u = s.user(s.authorized(ex));
            List<Map<String, Object>> mine = orders.computeIfAbsent(u.account, a -> new ArrayList<>());
            switch (op) {
                case "queryRights":
                    out = "<queryRightsResp/>";
                    break;
                case "queryFlowPrecondition": {   // free data traffic only with the benefit "freeFlow" a test granted
                    String ok = u.benefits.containsKey("freeFlow") ? "0000" : "1001";
                    out = "<queryFlowPreconditionResp><numberStateCheckResult>" + tag("bizCode", "0000")
                            + "</numberStateCheckResult><bizQualificationResult>" + tag("bizCode", ok) + "</bizQualificationResult></queryFlowPreconditionResp>";
                    break;
                }
                case "querySubscribeRelation":
                case "querySubscribeRelationV1":
                    out = "<querySubscribeRelationResp><contractAllInfoList length=\"0\"/></querySubscribeRelationResp>";
                    break;
                case "createOrder": {
                    String id = "O" + s.ids.incrementAndGet();
                    mine.add(CloudServer.map("orderID", id, "status", "0", "totalAmount", text(r, "totalAmount"), "createTime", CloudServer.now()));
                    out = "<createOrderResp><order>" + tags("orderID", id, "status", 0, "totalAmount", text(r, "totalAmount")) + "</order></createOrderResp>";
                    break;
                }
                case "queryOrders": {
                    StringBuilder sb = new StringBuilder();
                    for (Map<String, Object> o : mine) {
                        sb.append("<order>").append(tags("orderID", o.get("orderID"), "status", o.get("status"),
                                "totalAmount", o.get("totalAmount"), "createTime", o.get("createTime"))).append("</order>");
                    }
                    out = "<queryOrdersResp><orders>" + sb + "</orders>" + tag("queryCount", mine.size()) + "</queryOrdersResp>";
                    break;
                }
                case "payOrder":   // payment happens outside this server: the order stays unpaid
                    throw new CloudServer.Fail("1809010504", "payment is not available");
                default:
                    throw new CloudServer.Fail("9999", "not served: " + op);
            }
        } catch (CloudServer.Fail f) {
            code = f.code;
            out = tag("resultDesc", f.getMessage());
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result>" + tag("resultCode", code) + out + "</result>";
    }

    // ---------------------------------------------------------------- helpers

    private Space space(Map<String, Space> all, CloudServer.User u, String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new CloudServer.Fail("9471", "name missing");
        }
        Space g = new Space();
        g.id = String.valueOf(s.ids.incrementAndGet());
        g.name = name.trim();
        g.owner = u.account;
        g.created = g.updated = CloudServer.now();
        g.members.add(u.account);
        CloudServer.Item root = new CloudServer.Item();
        root.id = CloudServer.ROOT_ID;
        root.name = g.name;
        root.dir = true;
        root.created = root.updated = g.created;
        g.items.put(root.id, root);
        all.put(g.id, g);
        return g;
    }

    /** A file, by its id, of a group I am in; null when none holds it. */
    CloudServer.Item groupFile(CloudServer.User u, String id) {
        return groups.values().stream().filter(g -> g.members.contains(u.account)).map(g -> g.items.get(id))
                .filter(i -> i != null && !i.dir).findFirst().orElse(null);
    }

    /** A space of mine; a group answers 1909011503 when it is not, a family 1809012303 when it is gone and 1809011501 when I am not in it. */
    Space member(Map<String, Space> all, CloudServer.User u, String id) {
        Space g = id == null ? null : all.get(id);
        if (g == null || !g.members.contains(u.account)) {
            throw new CloudServer.Fail(all != clouds ? "1909011503" : g == null ? "1809012303" : "1809011501", "not a member of " + id);
        }
        return g;
    }

    private Space owned(Map<String, Space> all, CloudServer.User u, String id) {
        Space g = member(all, u, id);
        if (!g.owner.equals(u.account)) {
            throw new CloudServer.Fail("1909011504", "only the creator may do this");
        }
        return g;
    }

    private static CloudServer.Item item(Space g, String id) {
        CloudServer.Item it = g.items.get(id == null || id.isEmpty() || id.equals(g.id) ? CloudServer.ROOT_ID : id);   // the group's id names its root too
        if (it == null) {
            throw new CloudServer.Fail("9008", "no such file or folder: " + id);
        }
        return it;
    }

    private static void remove(Space g, String id) {
        List<String> kids = new ArrayList<>();
        for (CloudServer.Item i : g.items.values()) {
            if (id.equals(i.parent)) {
                kids.add(i.id);
            }
        }
        kids.forEach(k -> remove(g, k));
        if (!id.equals(CloudServer.ROOT_ID)) {
            g.items.remove(id);
        }
    }

    /** A copy of the file or folder (with what it holds) from one folder tree into another's folder, the copier's; returns its id. */
    private String copyTree(CloudServer.User u, CloudServer.Item src, Map<String, CloudServer.Item> from, Map<String, CloudServer.Item> to, String parent) {
        CloudServer.Item c = new CloudServer.Item();
        c.id = to == u.items ? s.drive.newId(u) : s.drive.newId();
        c.parent = parent;
        c.name = src.name;
        c.dir = src.dir;
        c.data = src.data;
        c.size = src.size;
        c.digest = src.digest;
        c.owner = u.account;
        c.created = c.updated = CloudServer.now();
        List<CloudServer.Item> kids = new ArrayList<>();
        from.values().stream().filter(i -> src.id.equals(i.parent) && !i.inBin).forEach(kids::add);
        to.put(c.id, c);
        kids.forEach(k -> copyTree(u, k, from, to, c.id));
        return c.id;
    }

    /** A batch task kept by batch() as the drive's XML tells it: its results per file and folder, then the task. */
    private static String xml(Map<String, Object> task) {
        StringBuilder sb = new StringBuilder();
        for (String key : new String[]{"contentList", "catalogList"}) {
            List<String> rows = new ArrayList<>();
            ((List<?>) task.get(key)).forEach(m -> rows.add("<idRspInfo>" + fields(m) + "</idRspInfo>"));
            sb.append(CloudServer.array(key, rows));
        }
        return sb + "<batchOprTask>" + fields(task.get("batchOprTask")) + "</batchOprTask>";
    }

    private static String fields(Object map) {
        StringBuilder sb = new StringBuilder();
        ((Map<?, ?>) map).forEach((k, v) -> sb.append(tag((String) k, v)));
        return sb.toString();
    }

    private List<Object> contents(Space c, String albumId) {
        List<Object> out = new ArrayList<>();
        for (CloudServer.Item i : c.items.values()) {
            if (!i.dir && i.parent.equals(albumId)) {
                String url = Drive.type(i.name) == 1 ? s.downloadUrl(i) : null;   // a picture shows from it
                out.add(CloudServer.map("contentID", i.id, "contentName", i.name, "contentSize", String.valueOf(i.size),
                        "contentType", Drive.type(i.name), "contentSuffix", i.name.substring(i.name.lastIndexOf('.') + 1),
                        "parentCatalogID", i.parent, "parentCatalogId", i.parent, "cloudID", c.id, "createTime", i.created,   // the list's and the album detail's names
                        "uploadTime", i.created, "lastUpdateTime", i.updated, "uploader", CloudServer.first(i.owner, c.owner),
                        "modifier", CloudServer.first(i.owner, c.owner), "contentDesc", i.desc, "thumbnailURL", url, "bigthumbnailURL", url));
            }
        }
        return out;
    }

    /** The account whose host token a verifyDyncPasswd request carries; 1809010036 when it is not that account's. */
    private String hostAccount(JsonObject r) {
        String account = s.tokens.get(String.valueOf(str(r, "dycpwd")));
        if (account == null || !account.equals(str(r.getAsJsonObject("commonAccountInfo"), "account"))) {
            throw new CloudServer.Fail("1809010036", "token invalid");
        }
        return account;
    }

    private static Map<String, Object> album(Space c, String id) {
        Map<String, Object> a = id == null ? null : c.albums.get(id);
        if (a == null) {
            throw new CloudServer.Fail("1809012302", "no such album: " + id);
        }
        return a;
    }

    private static Map<String, Object> group(Space g, CloudServer.User u) {
        return CloudServer.map("groupID", g.id, "groupName", g.name, "accountInfo", account(g.owner), "membersCount", g.members.size(),
                "createTime", g.created, "lastUpdateTime", g.updated, "roleID", g.role, "auditSwitch", g.audit);
    }

    /** The page of the rows the request's pageParameter asks for (pageNum from 1); all without one. */
    private static List<Object> paged(List<Object> all, JsonObject r) {
        JsonObject page = r.getAsJsonObject("pageParameter");
        int size = page == null || str(page, "pageSize") == null ? all.size() : Integer.parseInt(str(page, "pageSize"));
        int from = page == null || str(page, "pageNum") == null ? 0 : (Integer.parseInt(str(page, "pageNum")) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** A member's role in the group: the owner's all rights, else the member's own or the group's (view only for one who joins while each has his own). */
    private static int role(Space g, String member) {
        return member.equals(g.owner) ? 1 : g.roles.getOrDefault(member, g.role == 0 ? 3 : g.role);
    }

    /** Whether the member sees the group's folder: all but a hidden one that is not shown to the member. */
    private static boolean sees(Space g, CloudServer.User u, String id) {
        return !g.hidden.containsKey(id) || g.hidden.get(id).contains(u.account);
    }

    private static Map<String, Object> account(String name) {
        return CloudServer.map("accountName", name, "accountType", "1");
    }

    private static List<Object> membership(CloudServer.User u) {
        List<Object> list = new ArrayList<>();
        if (u.memberLevel > 0) {
            String start = CloudServer.now(), end = String.valueOf(Long.parseLong(start) + 10000000000L);   // a year on
            list.add(CloudServer.map("memberLevel", u.memberLevel, "memberLvName", "会员" + u.memberLevel, "memberBenefitList", new ArrayList<>(),
                    "chargingPolicyList", java.util.Collections.singletonList(CloudServer.map("contractID", "C" + u.userId,
                            "orderID", "O" + u.userId, "prodName", "会员" + u.memberLevel, "chargeType", 1,
                            "effectiveTime", start, "expiredTime", end))));
        }
        return list;
    }

    private static String pdfKey(JsonObject r) {
        return "pdf:" + str(r, "fileId") + ":" + str(r, "convertType");
    }

    private static boolean bought(CloudServer.User u, JsonObject r) {
        return u.benefits.containsKey(pdfKey(r));
    }

    /** The file to convert; 9149 when it is not (or no longer) in the drive. */
    private static CloudServer.Item source(CloudServer.User u, JsonObject r) {
        CloudServer.Item it = str(r, "fileId") == null ? null : u.items.get(str(r, "fileId"));
        if (it == null || it.dir || it.inBin) {
            throw new CloudServer.Fail("9149", "the file was deleted");
        }
        return it;
    }

    /** Puts the converted file beside the original (once per file and type). */
    private void convert(CloudServer.User u, JsonObject r) {
        CloudServer.Item src = source(u, r);
        u.extra.computeIfAbsent("conv:" + pdfKey(r), k -> {
            String[] suffix = {"pdf", "docx", "xlsx", "pptx", "zip", "pdf", "pdf", "pdf"};
            int type = Integer.parseInt(CloudServer.first(str(r, "convertType"), "0"));
            CloudServer.Item it = new CloudServer.Item();
            it.id = s.drive.newId();
            it.parent = CloudServer.first(CloudServer.first(str(r, "filePath"), str(r, "catalogId")), src.parent);
            it.name = src.name.replaceAll("\\.[^.]*$", "") + "." + suffix[type >= 0 && type < suffix.length ? type : 0];
            it.data = src.data;
            it.size = src.size;
            it.digest = src.digest;
            it.created = it.updated = CloudServer.now();
            u.items.put(it.id, it);
            return it.id;
        });
    }

    /** The id of the file a conversion made; 9008 when none was started. */
    private static String converted(CloudServer.User u, JsonObject r) {
        Object id = u.extra.get("conv:" + pdfKey(r));
        if (id == null) {
            throw new CloudServer.Fail("9008", "no conversion of this file");
        }
        return (String) id;
    }

    /** My personal albums (the drive's user tags) whose name holds the word (any case). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> albums(CloudServer.User u, String word) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : ((Map<String, Map<String, Object>>) u.extra.getOrDefault("albums", new LinkedHashMap<>())).values()) {
            if (FamilyKit.holds(a.get("tagName"), word)) {
                out.add(a);
            }
        }
        return out;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = CloudServer.map(kv);
        m.put("result", CloudServer.map("resultCode", "0", "resultDesc", ""));
        return m;
    }

    private static Map<String, Object> wpsOk(Object... kv) {
        Map<String, Object> m = CloudServer.map(kv);
        m.put("code", 200);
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
